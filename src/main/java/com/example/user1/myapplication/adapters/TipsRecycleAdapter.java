/*
 * Binds a list of TipsList items to RecyclerView rows, one row per item; each row is the platform
 * simple_list_item_1 layout, whose only TextView shows the item's description. The list is used by
 * reference, so a caller that changes it must call one of the notify methods. The activity
 * argument is not kept.
 */
package com.example.user1.myapplication.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.user1.myapplication.TipsList;

import java.util.ArrayList;

/**
 * Lists the texts of notifications, tips or answers, one row each.
 */
public class TipsRecycleAdapter extends RecyclerView.Adapter<TipsRecycleAdapter.MyViewHolder> {

    private ArrayList<TipsList> tipsLists;

    public TipsRecycleAdapter(Activity activity, ArrayList<TipsList> tipsLists) {
        this.tipsLists = tipsLists;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row gets the right layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A null description shows as empty text.
        holder.description.setText(tipsLists.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return tipsLists.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView description;

        public MyViewHolder(View view) {
            super(view);
            // text1 is the id of the single TextView inside simple_list_item_1.
            description = (TextView) view.findViewById(android.R.id.text1);
        }
    }
}
