/*
 * Shows pending payments as rows and lets the user retake each one through a button. A
 * "consultancy" category opens QuestionSubmit with the reference and amount, and any other
 * category opens TestQuestions with the test id and reference. Binding fills four text views from
 * the caller's list, reads userId and gender from the "LoginDetails" preferences into fields, and
 * attaches the retake listener. The screen is chosen from the category text shown in the row,
 * while the extras come from the list entry at the position captured at bind time.
 */
package com.example.user1.myapplication.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.user1.myapplication.QuestionSubmit;
import com.example.user1.myapplication.R;
import com.example.user1.myapplication.TestQuestions;
import com.example.user1.myapplication.javaBean.PaymentHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class PaymentsHistoryPendingAdapter extends RecyclerView.Adapter<PaymentsHistoryPendingAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * The caller's list, read live for the count, binding and tap handling.
     */
    private List<PaymentHistoryBean> albumList;
    private SharedPreferences loginPrefs;
    LayoutInflater inflater;
    private ArrayList<PaymentHistoryBean> arraylist;
    Activity activity;
    private String testId;
    private String userId;
    private String gender;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView referanceId, payDate, category, amount;
        Button retake;

        RecyclerView recyclerView;

        public MyViewHolder(View view) {
            super(view);
            referanceId = (TextView) view.findViewById(R.id.referanceId);
            payDate = (TextView) view.findViewById(R.id.payDate);
            category = (TextView) view.findViewById(R.id.category);
            amount = (TextView) view.findViewById(R.id.amount);
            retake = (Button) view.findViewById(R.id.retake);

        }
    }


    public PaymentsHistoryPendingAdapter(Context mContext, List<PaymentHistoryBean> albumList, Activity activity) {
        this.mContext = mContext;
        this.albumList = albumList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<PaymentHistoryBean>();
        arraylist.addAll(albumList);
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_payment_pendings_single, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);


        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.referanceId.setText(albumList.get(position).getReference());
        holder.payDate.setText(albumList.get(position).getPayDate());
        holder.category.setText(albumList.get(position).getCategory());
        holder.amount.setText(albumList.get(position).getAmount());
        // Read again on every bind; a missing key yields an empty string.
        loginPrefs = mContext.getSharedPreferences("LoginDetails",
                Context.MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "");
        gender = loginPrefs.getString("gender", "");

        holder.retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the category text shown in the row, set from getCategory at bind time.
                // The match is exact and case-sensitive, so "Consultancy" or an empty category
                // goes to the test screen.
                if (holder.category.getText().toString().equals("consultancy")) {
                    Intent intent = new Intent(mContext, QuestionSubmit.class);
                    // The receiving screens read these values by key, so the key strings must stay
                    // identical on both sides.
                    intent.putExtra("ref", albumList.get(position).getReference());
                    intent.putExtra("Amount", albumList.get(position).getAmount());
                    intent.putExtra("history", "history");
                    view.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, TestQuestions.class);
                    intent.putExtra("testId", albumList.get(position).getTestId());
                    intent.putExtra("ref", albumList.get(position).getReference());
                    // Every test row passes the fixed name "Test", not a name from the record.
                    intent.putExtra("testName", "Test");
                    view.getContext().startActivity(intent);

                }

            }
        });


    }


    @Override
    public int getItemCount() {
        // Counts the shared list, so an empty list shows no rows.
        return albumList.size();


    }


}
