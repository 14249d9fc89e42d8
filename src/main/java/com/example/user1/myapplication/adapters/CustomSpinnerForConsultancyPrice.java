/*
 * Supplies spinner rows for SubAdminBean entries, showing name, id, two descriptions and a
 * consultancy type, with the price row's direction following a stored language flag. getView reads
 * that flag from the "laungauge" preferences file on every call and reuses a recycled view through
 * the ViewHolder kept in its tag. It then sets the direction and every text each time, so a
 * recycled view never keeps another entry's values.
 */
package com.example.user1.myapplication.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.user1.myapplication.R;
import com.example.user1.myapplication.javaBean.SubAdminBean;

import java.util.ArrayList;

public class CustomSpinnerForConsultancyPrice extends BaseAdapter {
    /**
     * Held without copying; getCount and getItem read it live, so the caller must keep it
     * unchanged while the spinner shows it, or notify the adapter.
     */
    private ArrayList<SubAdminBean> asr;
    private final Activity activity;
    private LayoutInflater inflater;
    private SharedPreferences MyPrefs;
    private boolean laungauge;

    public CustomSpinnerForConsultancyPrice(Activity activity, ArrayList<SubAdminBean> asr) {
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
        // Read on each call, so a change to the stored flag shows on the next redraw without
        // building a new adapter.
        MyPrefs = activity.getSharedPreferences("laungauge",
                Context.MODE_PRIVATE);
        laungauge = MyPrefs.getBoolean("laungauge",
                false);
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            // Inflated with no parent, so the row's root layout params are not resolved against
            // the spinner.
            view = inflater.inflate(R.layout.consultancy_chooseprice_singe, null);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.id = (TextView) view.findViewById(R.id.id);
            holder.descEnglish = (TextView) view.findViewById(R.id.descEnglish);
            holder.descArabic = (TextView) view.findViewById(R.id.descArabic);
            holder.consultancyType = (TextView) view.findViewById(R.id.consultancyType);
            holder.ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
            view.setTag(holder);
        } else {


            holder = (ViewHolder) view.getTag();
        }

        // True gives right-to-left; false, or no stored value (default false), gives
        // left-to-right. Both branches set it because a reused view may carry the other direction.
        if(laungauge==true){

            holder.ll_price.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        } else {
            holder.ll_price.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
        }

        holder.name.setText(asr.get(position).getName());
        holder.id.setText(asr.get(position).getId());
        holder.descEnglish.setText(asr.get(position).getDescEnglish());
        holder.descArabic.setText(asr.get(position).getDescArabic());
        holder.consultancyType.setText(asr.get(position).getConsultancyType());

        return view;
    }

    /**
     * Caches the findViewById results, so a reused view skips the lookups.
     */
    class ViewHolder {
        TextView name;
        TextView id;
        TextView descEnglish;
        TextView descArabic;
        TextView consultancyType;

        LinearLayout ll_price;
    }
}
