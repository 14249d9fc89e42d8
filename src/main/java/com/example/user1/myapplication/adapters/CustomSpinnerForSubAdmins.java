/*
 * Spinner adapter that shows each SubAdminBean by name and id, inflating a row only when no
 * recycled view is given and otherwise reusing the ViewHolder stored in that view's tag.
 */
package com.example.user1.myapplication.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.user1.myapplication.R;
import com.example.user1.myapplication.javaBean.SubAdminBean;

import java.util.ArrayList;

public class CustomSpinnerForSubAdmins extends BaseAdapter {
    private ArrayList<SubAdminBean> asr;
    private final Activity activity;
    private LayoutInflater inflater;

    public CustomSpinnerForSubAdmins(Activity activity, ArrayList<SubAdminBean> asr) {
        this.asr = asr;
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
    }


    @Override
    public int getCount() {
        return asr.size();
    }

    @Override
    public Object getItem(int i) {
        return asr.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A recycled view is assumed to be one this adapter created, since its tag is cast
        // straight to ViewHolder.
        if (view == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.subadmin_spinner_singleview, null);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.id = (TextView) view.findViewById(R.id.id);


            view.setTag(holder);
        } else {


            holder = (ViewHolder) view.getTag();
        }

        // Both texts are set on every call so a reused view shows this position's entry, not the
        // last one.
        holder.name.setText(asr.get(position).getName());
        holder.id.setText(asr.get(position).getId());


        return view;
    }

    class ViewHolder {
        TextView name;
        TextView id;

    }
}
