/*
 * Shows one row per sub-admin with its name. Tapping the name opens SubadminQuestionStatusInAdmin
 * with that sub-admin's id as "subAdminId". Names and the row count come from the caller's list,
 * while ids come from a copy taken in the constructor, so the two line up by index only while the
 * caller's list keeps the contents it had at construction.
 */
package com.example.user1.myapplication.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.user1.myapplication.R;
import com.example.user1.myapplication.SubadminQuestionStatusInAdmin;
import com.example.user1.myapplication.javaBean.SubAdminBean;

import java.util.ArrayList;
import java.util.List;

public class SubadminAdapter extends RecyclerView.Adapter<SubadminAdapter.MyViewHolder> {

    LayoutInflater inflater;
    Activity activity;
    private Context mContext;
    /**
     * Caller's list, used for the shown name and for getItemCount.
     */
    private List<SubAdminBean> subAdminBeans;
    /**
     * Copy made once in the constructor; the click handler reads the id from here at the bound
     * position.
     */
    private ArrayList<SubAdminBean> subAdminBeanList;

    public SubadminAdapter(Context mContext, List<SubAdminBean> subAdminBeans, Activity activity) {
        this.mContext = mContext;
        this.subAdminBeans = subAdminBeans;
        inflater = LayoutInflater.from(mContext);
        this.subAdminBeanList = new ArrayList<SubAdminBean>();
        subAdminBeanList.addAll(subAdminBeans);


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subadmin_single, viewGroup, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The listener is attached to the name text itself, so only taps on the name open the
        // status screen.
        holder.subadminName.setText(subAdminBeans.get(position).getName());

        holder.subadminName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent etIntent = new Intent(view.getContext(), SubadminQuestionStatusInAdmin.class);
                // Position is the one given to this bind; the id is taken from the
                // constructor-time copy at that index.
                etIntent.putExtra("subAdminId", subAdminBeanList.get(position).getId());
                view.getContext().startActivity(etIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return subAdminBeans.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView subadminName;
        RecyclerView recyclerView;

        public MyViewHolder(View view) {
            super(view);
            subadminName = (TextView) view.findViewById(R.id.subadminName);
            recyclerView = (RecyclerView) view.findViewById(R.id.subadmins_list);
            // Holders are marked not recyclable, so RecyclerView does not put them back in its
            // pool for reuse by other positions.
            setIsRecyclable(false);
        }
    }

}
