/*
 * Lists incoming questions for the admin in a RecyclerView. It uses the admin_questions_single row
 * with both the delete icon and the ll2 section hidden. Each row shows the message, price, user
 * name and submission date of one ConsultancyQuestionsBean in albumList. Tapping the row body
 * opens AdminQusetionAssinging with the question, cid, language, uid, user name, submission date,
 * price and audio attachment. Tapping the history label opens ClientPreviousQuestions with the
 * question and three ids. albumList is kept by reference and read again on every bind and click.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.user1.myapplication.AdminQusetionAssinging;
import com.example.user1.myapplication.ClientPreviousQuestions;
import com.example.user1.myapplication.R;
import com.example.user1.myapplication.javaBean.ConsultancyQuestionsBean;

import java.util.ArrayList;
import java.util.List;

public class AdminQuestionsnewAdapter extends RecyclerView.Adapter<AdminQuestionsnewAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * The caller's list by reference; positions from bind and clicks index into it directly.
     */
    private List<ConsultancyQuestionsBean> albumList;
    LayoutInflater inflater;
    /**
     * Snapshot of albumList's items taken in the constructor; not updated afterwards.
     */
    private ArrayList<ConsultancyQuestionsBean> arraylist;
    Activity activity;

    /**
     * Resolves the views once per inflated row; besides the delete icon, the ll2 container is
     * hidden, so nothing inside it is shown for any row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, price, tv_history, tv_sname, tv_date, tv_username;
        RecyclerView recyclerView;
        RelativeLayout rl2;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_message);
            price = (TextView) view.findViewById(R.id.tv_price);
            tv_history = (TextView) view.findViewById(R.id.tv_history);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            tv_sname = (TextView) view.findViewById(R.id.tv_sname);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_consultancyQuestions);
            ImageView delete = (ImageView) view.findViewById(R.id.iv_delete);
            delete.setVisibility(View.GONE);
            rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
            LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
            ll2.setVisibility(View.GONE);

        }
    }

    /**
     * albumList is stored as given and arraylist is filled from it, so albumList must not be null
     * here.
     */
    public AdminQuestionsnewAdapter(Context mContext, List<ConsultancyQuestionsBean> albumList, Activity activity) {
        this.mContext = mContext;
        this.albumList = albumList;
        inflater = LayoutInflater.from(mContext);
        arraylist = new ArrayList<ConsultancyQuestionsBean>();
        this.arraylist.addAll(albumList);
        this.activity = activity;
    }

    @NonNull
    @Override
    public AdminQuestionsnewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.admin_questions_single, parent, false);

        return new AdminQuestionsnewAdapter.MyViewHolder(itemView);
    }


    /**
     * Binds four fields and registers both click listeners again for this position.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.title.setText(albumList.get(position).getMessage());
        holder.price.setText(albumList.get(position).getPrice());
        holder.tv_date.setText(albumList.get(position).getAssignDate());
        holder.tv_username.setText(albumList.get(position).getUserNmae());
        // This replaces the assign date set two lines up, so tv_date ends up showing the
        // submission date, matching the date extra sent on click.
        holder.tv_date.setText(albumList.get(position).getSubmittedate());
        // User name, submission date and price are forwarded along with the ids, so the opened
        // screen receives the same values the row displays.
        holder.rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AdminQusetionAssinging.class);
                intent.putExtra("question", albumList.get(position).getMessage());
                intent.putExtra("cid", albumList.get(position).getCid());
                intent.putExtra("language", albumList.get(position).getLanguage());
                intent.putExtra("uid", albumList.get(position).getUid());
                intent.putExtra("name", albumList.get(position).getUserNmae());
                intent.putExtra("date", albumList.get(position).getSubmittedate());
                intent.putExtra("price", albumList.get(position).getPrice());
                intent.putExtra("audio", albumList.get(position).getAudioAttchment());
                view.getContext().startActivity(intent);

            }
        });


        // Sends the suid, cid and uid ids with the constant intentid tag admin; unlike the row
        // click, no audio or price is passed.
        holder.tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ClientPreviousQuestions.class);
                intent.putExtra("question", albumList.get(position).getMessage());
                intent.putExtra("suid", albumList.get(position).getSuid());
                intent.putExtra("cid", albumList.get(position).getCid());
                intent.putExtra("uid", albumList.get(position).getUid());
                intent.putExtra("intentid", "admin");
                view.getContext().startActivity(intent);

            }
        });
    }


    /**
     * Follows albumList's current size, not the snapshot.
     */
    @Override
    public int getItemCount() {
        return albumList.size();
    }


}
