/*
 * Lists pending consultancy questions for the admin in a RecyclerView. It uses the same
 * admin_questions_single row as the completed list but shows no answer. Each row is bound from one
 * ConsultancyQuestionsBean in albumList. Tapping the row body opens AdminPendingQuestions with the
 * question, assign date, sub-admin name, language, uid and audio attachment. Tapping the history
 * label opens ClientPreviousQuestions with the question, ids and audio attachment. albumList is
 * held by reference, so its size decides the rows and each click reads it again.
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

import com.example.user1.myapplication.AdminPendingQuestions;
import com.example.user1.myapplication.ClientPreviousQuestions;
import com.example.user1.myapplication.R;
import com.example.user1.myapplication.javaBean.ConsultancyQuestionsBean;

import java.util.ArrayList;
import java.util.List;

public class AdminQuestionsPendingAdapter extends RecyclerView.Adapter<AdminQuestionsPendingAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * The caller's list, kept by reference; every bind and click indexes into it by adapter
     * position.
     */
    private List<ConsultancyQuestionsBean> albumList;
    LayoutInflater inflater;
    /**
     * Filled once in the constructor from albumList's items at that moment; it does not follow
     * later changes.
     */
    private ArrayList<ConsultancyQuestionsBean> arraylist;
    Activity activity;

    /**
     * Resolves the row views once per inflated row and hides the delete icon for all of them; no
     * answer view is looked up here.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, tv_history, tv_sname, price, tv_date, tv_username;
        RecyclerView recyclerView;
        private final RelativeLayout rl2;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_message);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_consultancyQuestions);
            price = (TextView) view.findViewById(R.id.tv_price);
            ImageView delete = (ImageView) view.findViewById(R.id.iv_delete);
            delete.setVisibility(View.GONE);
            tv_history = (TextView) view.findViewById(R.id.tv_history);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            tv_sname = (TextView) view.findViewById(R.id.tv_sname);
            rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
        }
    }

    public AdminQuestionsPendingAdapter(Context mContext, List<ConsultancyQuestionsBean> albumList, Activity activity) {
        this.mContext = mContext;
        this.albumList = albumList;
        inflater = LayoutInflater.from(mContext);
        arraylist = new ArrayList<ConsultancyQuestionsBean>();
        this.arraylist.addAll(albumList);
        this.activity = activity;
    }

    @NonNull
    @Override
    public AdminQuestionsPendingAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.admin_questions_single, parent, false);

        return new AdminQuestionsPendingAdapter.MyViewHolder(itemView);
    }


    /**
     * Fills five text views from the bean at position and re-registers both listeners on every
     * bind, so a reused row never keeps the previous item's listeners.
     */
    @Override
    public void onBindViewHolder(@NonNull AdminQuestionsPendingAdapter.MyViewHolder holder, final int position) {
        holder.title.setText(albumList.get(position).getMessage());
        holder.price.setText(albumList.get(position).getPrice());
        holder.tv_username.setText(albumList.get(position).getUserNmae());
        holder.tv_sname.setText(albumList.get(position).getSuidName());
        holder.tv_date.setText(albumList.get(position).getAssignDate());

        // The row click looks up albumList again at click time with the position captured in this
        // bind.
        holder.rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AdminPendingQuestions.class);
                intent.putExtra("question", albumList.get(position).getMessage());
                // The forwarded date is the assign date, the same value shown in tv_date.
                intent.putExtra("date", albumList.get(position).getAssignDate());
                intent.putExtra("subadmin", albumList.get(position).getSuidName());
                intent.putExtra("language", albumList.get(position).getLanguage());
                intent.putExtra("uid", albumList.get(position).getUid());
                intent.putExtra("audio", albumList.get(position).getAudioAttchment());
                view.getContext().startActivity(intent);

            }
        });


        // Compared with the row click, this one sends suid and cid but no date, language or
        // sub-admin name, and adds the constant intentid tag admin.
        holder.tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ClientPreviousQuestions.class);
                intent.putExtra("question", albumList.get(position).getMessage());
                intent.putExtra("suid", albumList.get(position).getSuid());
                intent.putExtra("cid", albumList.get(position).getCid());
                intent.putExtra("uid", albumList.get(position).getUid());
                intent.putExtra("audio", albumList.get(position).getAudioAttchment());
                intent.putExtra("intentid", "admin");
                view.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Row count is albumList's live size, so removing items without notifying the adapter leaves
     * it out of step with the list.
     */
    @Override
    public int getItemCount() {
        return albumList.size();
    }


}
