/*
 * Shows completed consultancy questions to the admin in a RecyclerView. Each row is inflated from
 * admin_questions_single and filled from one ConsultancyQuestionsBean in albumList. Each row has
 * two tap targets. Tapping the row body (rl2) opens CompletedQuestion with the question, answer,
 * completion date, sub-admin name, language, ids and audio attachment as string-keyed extras.
 * Tapping the history label opens ClientPreviousQuestions with the question and three ids.
 * albumList is held by reference and is the only source for the row count, binding and clicks, so
 * the adapter must be notified whenever the caller changes that list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.user1.myapplication.ClientPreviousQuestions;
import com.example.user1.myapplication.CompletedQuestion;
import com.example.user1.myapplication.R;
import com.example.user1.myapplication.javaBean.ConsultancyQuestionsBean;

import java.util.ArrayList;
import java.util.List;

public class AdminQuestionsCompletedAdapter extends RecyclerView.Adapter<AdminQuestionsCompletedAdapter.MyViewHolder> {
    /**
     * Used only as the source component for the intents; the activities are started from the
     * clicked view's context.
     */
    private Context mContext;
    /**
     * The caller's list, kept by reference; positions passed to bind and to the click listeners
     * index straight into it.
     */
    private List<ConsultancyQuestionsBean> albumList;
    LayoutInflater inflater;
    /**
     * A separate list holding the items albumList had at construction; later additions or removals
     * in albumList do not reach it.
     */
    private ArrayList<ConsultancyQuestionsBean> arraylist;
    Activity activity;

    /**
     * Looks up the row's views once, when the row is inflated; the delete icon is hidden for every
     * row this adapter creates.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, tv_history, tv_sname, tv_answer, tv_date, tv_username;
        private final TextView price;
        RecyclerView recyclerView;
        private final RelativeLayout rl2;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_message);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_consultancyQuestions);
            tv_answer = (TextView) view.findViewById(R.id.tv_answer);
            price = (TextView) view.findViewById(R.id.tv_price);
            ImageView delete = (ImageView) view.findViewById(R.id.iv_delete);
            // Hiding the icon here rather than in bind keeps it gone however often the row is
            // rebound.
            delete.setVisibility(View.GONE);
            tv_history = (TextView) view.findViewById(R.id.tv_history);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            tv_sname = (TextView) view.findViewById(R.id.tv_sname);
            rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
        }
    }

    /**
     * Stores albumList by reference and takes the arraylist snapshot from it, so albumList must
     * already be filled or be filled later through the same reference.
     */
    public AdminQuestionsCompletedAdapter(Context mContext, List<ConsultancyQuestionsBean> albumList, Activity activity) {
        this.mContext = mContext;
        this.albumList = albumList;
        inflater = LayoutInflater.from(mContext);
        arraylist = new ArrayList<ConsultancyQuestionsBean>();
        this.arraylist.addAll(albumList);
        this.activity = activity;
    }

    @NonNull
    @Override
    public AdminQuestionsCompletedAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.admin_questions_single, parent, false);

        return new AdminQuestionsCompletedAdapter.MyViewHolder(itemView);
    }


    /**
     * Copies six bean fields into the row and registers fresh listeners, which replace those set
     * when the row showed an earlier position.
     */
    @Override
    public void onBindViewHolder(@NonNull AdminQuestionsCompletedAdapter.MyViewHolder holder, final int position) {
        holder.title.setText(albumList.get(position).getMessage());
        holder.tv_answer.setText(albumList.get(position).getAnswer());
        holder.price.setText(albumList.get(position).getPrice());
        holder.tv_username.setText(albumList.get(position).getUserNmae());
        holder.tv_sname.setText(albumList.get(position).getSuidName());
        holder.tv_date.setText(albumList.get(position).getAssignDate());

        // The listener looks up albumList when it is clicked, using the position captured in this
        // bind, so the row bound at position 3 sends the fields of albumList.get(3).
        holder.rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CompletedQuestion.class);
                intent.putExtra("question", albumList.get(position).getMessage());
                intent.putExtra("answer", albumList.get(position).getAnswer());
                // The date forwarded is the completion date, while the row itself shows the assign
                // date.
                intent.putExtra("date", albumList.get(position).getCompleteddate());
                intent.putExtra("subadmin", albumList.get(position).getSuidName());
                intent.putExtra("language", albumList.get(position).getLanguage());
                intent.putExtra("uid", albumList.get(position).getUid());
                intent.putExtra("cid", albumList.get(position).getCid());
                intent.putExtra("suid", albumList.get(position).getSuid());
                intent.putExtra("audio", albumList.get(position).getAudioAttchment());
                // Unlike the extras above, these two keys carry constant tags that are identical
                // for every row.
                intent.putExtra("intenBackid", "AdminQuestionsCompleted");
                intent.putExtra("intenQid", "subadmin");
                view.getContext().startActivity(intent);

            }
        });


        // History forwards only the question and the suid, cid and uid ids, plus the constant
        // intentid tag admin.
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
     * The count follows albumList's current size, not the arraylist snapshot.
     */
    @Override
    public int getItemCount() {
        return albumList.size();
    }


}
