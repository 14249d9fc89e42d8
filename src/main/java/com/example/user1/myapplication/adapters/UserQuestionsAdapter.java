/*
 * Lists a user's submitted consultancy questions, with each row showing the message, answer, price
 * and submission date from the list given to the constructor. Tapping a row opens
 * UserQuestionsSingleView and passes that question's fields as intent extras. The list is shared
 * with the caller, and delete() removes an entry from it and tells RecyclerView about the removal.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.user1.myapplication.R;
import com.example.user1.myapplication.UserQuestionsSingleView;
import com.example.user1.myapplication.javaBean.ConsultancyQuestionsBean;

import java.util.ArrayList;
import java.util.List;

public class  UserQuestionsAdapter extends RecyclerView.Adapter<UserQuestionsAdapter.MyViewHolder> {
    private Context mContext;
    private List<ConsultancyQuestionsBean> albumList;
    LayoutInflater inflater;
    private ArrayList<ConsultancyQuestionsBean> arraylist;
    Activity activity;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,tv_answer,tv_date;
        RecyclerView recyclerView;
        RelativeLayout rl_user;
        private final TextView price;
        ImageButton btnPlay;
        boolean song = false;
        ImageView iv_delete;
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_message);
            tv_answer = (TextView)view.findViewById(R.id.tv_answer);
            recyclerView = (RecyclerView)view.findViewById(R.id.rv_consultancyQuestions);
            rl_user = (RelativeLayout)view.findViewById(R.id.rl_user);
            price = (TextView)view.findViewById(R.id.tv_price);
            tv_date = (TextView)view.findViewById(R.id.tv_date);
        }
    }


    /**
     * albumList is kept by reference, so delete() shrinks the caller's list as well. arraylist is
     * a snapshot taken here, and delete() leaves it unchanged.
     */
    public UserQuestionsAdapter(Context mContext, List<ConsultancyQuestionsBean> albumList, Activity activity) {
        this.mContext = mContext;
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
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // All four texts are read from albumList at the position this holder is being bound to.
        holder.title.setText(albumList.get(position).getMessage());
        holder.tv_answer.setText(albumList.get(position).getAnswer());
        holder.price.setText(albumList.get(position).getPrice());
        holder.tv_date.setText(albumList.get(position).getSubmittedate());
        // A new listener replaces the old one on every bind, so a holder that is rebound for
        // another row opens that row's question.
        holder.rl_user.setOnClickListener(new View.OnClickListener() {
            private Intent intent;
            @Override
            public void onClick(View v) {
                // The row's place now, not at bind time: delete() moves the rows below it up.
                final int position = holder.getAdapterPosition();
                Intent intent ;
                // Each extra is read from albumList at the current position and stored under a
                // fixed key: message, cid, audio attachment, date, uid and language.
                intent = new Intent(mContext, UserQuestionsSingleView.class);
                intent.putExtra("question",albumList.get(position).getMessage());
                intent.putExtra("cid",albumList.get(position).getCid());
                intent.putExtra("audio",albumList.get(position).getAudioAttchment());
                intent.putExtra("date",albumList.get(position).getSubmittedate());
                intent.putExtra("uid",albumList.get(position).getUid());
                intent.putExtra("language",albumList.get(position).getLanguage());
                // The activity is started from the clicked view's context, which is the context
                // the row was inflated with.
                v.getContext().startActivity(intent);

            }
        });

    }






    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * Removing an item shifts every later item up by one index. notifyItemRemoved lets
     * RecyclerView animate only that change and does not rebind the rows below. For example,
     * deleting index 2 from [a,b,c,d] leaves d at index 2, while d's holder was bound with 3.
     */
    public void delete(int position) {
        albumList.remove(position);
        notifyItemRemoved(position);
    }
}
