/*
 * Shows completed payment records as read-only rows of reference, date, category and amount. The
 * caller's list is kept as albumList and read directly for the count and for binding, so a change
 * to it needs a notify call before it appears. The constructor also copies the list into
 * arraylist.
 */
package com.example.user1.myapplication.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.user1.myapplication.R;
import com.example.user1.myapplication.javaBean.PaymentHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class PaymentsHistoryAdapter extends RecyclerView.Adapter<PaymentsHistoryAdapter.MyViewHolder> {
    private Context mContext;
    private List<PaymentHistoryBean> albumList;

    LayoutInflater inflater;
    /**
     * Copy taken at construction; the count and binding read albumList instead.
     */
    private ArrayList<PaymentHistoryBean> arraylist;
    Activity activity;
    private String testId;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView referanceId, payDate, category, amount;

        RecyclerView recyclerView;

        public MyViewHolder(View view) {
            super(view);
            referanceId = (TextView) view.findViewById(R.id.referanceId);
            payDate = (TextView) view.findViewById(R.id.payDate);
            category = (TextView) view.findViewById(R.id.category);
            amount = (TextView) view.findViewById(R.id.amount);


        }
    }


    public PaymentsHistoryAdapter(Context mContext, List<PaymentHistoryBean> albumList, Activity activity) {
        this.mContext = mContext;
        this.albumList = albumList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<PaymentHistoryBean>();
        arraylist.addAll(albumList);
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_payment_hitory_single, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);


        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // The four texts are reset on every bind so a recycled row never shows a previous record;
        // rows have no click handling.
        holder.referanceId.setText(albumList.get(position).getReference());
        holder.payDate.setText(albumList.get(position).getPayDate());
        holder.category.setText(albumList.get(position).getCategory());
        holder.amount.setText(albumList.get(position).getAmount());

    }


    @Override
    public int getItemCount() {
        // Counts the shared list, so an empty list shows no rows.
        return albumList.size();


    }



}
