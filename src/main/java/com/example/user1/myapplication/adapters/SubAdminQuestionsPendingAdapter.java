/*
 * Shows pending questions in a RecyclerView using the consultancyquestion_single layout, with only
 * the message and price for each row. Tapping the message text opens AdminPendingQuestions with
 * the question, the ids and the assign date, all read from the caller's list at click time. No
 * preferences are read, so every user sees the same rows.
 */
package com.example.user1.myapplication.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.user1.myapplication.AdminPendingQuestions;
import com.example.user1.myapplication.R;
import com.example.user1.myapplication.javaBean.ConsultancyQuestionsBean;

import java.util.ArrayList;
import java.util.List;

public class SubAdminQuestionsPendingAdapter extends RecyclerView.Adapter<SubAdminQuestionsPendingAdapter.MyViewHolder> {
    Activity activity;
    private Context mContext;
    /**
     * The list passed in by the caller; bind, click and count all read it directly.
     */
    private List<ConsultancyQuestionsBean> albumList;
    LayoutInflater inflater;
    /**
     * A shallow copy taken once at construction; it is not updated when albumList changes.
     */
    private ArrayList<ConsultancyQuestionsBean> arraylist;


    /**
     * Holds only the title and price views, matching the two values bound per row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        private final TextView price;
        RecyclerView recyclerView;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_message);
            price = (TextView) view.findViewById(R.id.tv_price);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_consultancyQuestions);
            ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            // The delete icon is hidden in every row and not kept in the holder.
            iv_delete.setVisibility(View.GONE);
        }
    }

    // Class constructor

    public SubAdminQuestionsPendingAdapter(Context context, List<ConsultancyQuestionsBean> albumList, Activity activity) {
        // The context is kept for the inflater and for the click intent.
        this.mContext = context;
        this.albumList = albumList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<ConsultancyQuestionsBean>();
        this.arraylist.addAll(albumList);
        this.activity = activity;
    }


    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.consultancyquestion_single, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {


        String value = albumList.get(position).getMessage();
        holder.title.setText(value);

        holder.price.setText(albumList.get(position).getPrice());

        // Only the title text is clickable, not the whole row; the listener reads albumList at the
        // bound position when clicked.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AdminPendingQuestions.class);
                intent.putExtra("question", albumList.get(position).getMessage());
                // Here "subadmin" holds getSuid(), whereas SubAdminQuestionsInAdminPendingAdapter
                // puts getSuidName() under the same key for AdminPendingQuestions.
                intent.putExtra("subadmin", albumList.get(position).getSuid());
                intent.putExtra("cid", albumList.get(position).getCid());
                intent.putExtra("uid", albumList.get(position).getUid());
                intent.putExtra("date", albumList.get(position).getAssignDate());
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of albumList, so an empty list shows nothing.
        return albumList.size();
    }


}
