/*
 * Shows consultancy questions as RecyclerView rows and opens an answer screen when the text of an
 * answered question is tapped. The constructor keeps the caller's list as albumList, which
 * binding, counting and delete() all read or change directly, and also copies it into arraylist.
 * onBindViewHolder fills four text views and attaches a click listener that looks up the row by
 * its current place. delete() removes an entry from the shared list and tells the RecyclerView, so
 * later rows shift without a full rebind.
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
import android.widget.TextView;

import com.example.user1.myapplication.CompletedQuestion;
import com.example.user1.myapplication.R;
import com.example.user1.myapplication.UserquestionsCompletedTotalAnswers;
import com.example.user1.myapplication.javaBean.ConsultancyQuestionsBean;

import java.util.ArrayList;
import java.util.List;

public class ConsultancyQuestionsAdapter extends RecyclerView.Adapter<ConsultancyQuestionsAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * The caller's own list, not a copy, so the caller's later changes appear here only after a
     * notify call on this adapter.
     */
    private List<ConsultancyQuestionsBean> albumList;

    LayoutInflater inflater;
    /**
     * Snapshot taken at construction; delete() does not touch it, so it still holds rows removed
     * afterwards.
     */
    private ArrayList<ConsultancyQuestionsBean> arraylist;
    Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, tv_answer, tv_date;
        private final TextView price;
        ImageButton btnPlay;
        boolean song = false;
        ImageView iv_delete;
        RecyclerView recyclerView;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_message);
            tv_answer = (TextView) view.findViewById(R.id.tv_answer);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_consultancyQuestions);
            price = (TextView) view.findViewById(R.id.tv_price);
            tv_date = (TextView) view.findViewById(R.id.tv_date);


        }
    }


    public ConsultancyQuestionsAdapter(Context mContext, List<ConsultancyQuestionsBean> albumList, Activity activity) {
        this.mContext = mContext;
        this.albumList = albumList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<ConsultancyQuestionsBean>();
        arraylist.addAll(albumList);
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.consultancyquestion_single, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);


        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.title.setText(albumList.get(position).getMessage());
        holder.tv_answer.setText(albumList.get(position).getAnswer());
        holder.price.setText(albumList.get(position).getPrice());
        holder.tv_date.setText(albumList.get(position).getSubmittedate());

        // Only the question text reacts to taps, not the whole row.
        holder.title.setOnClickListener(new View.OnClickListener() {
            private Intent intent;

            @Override
            public void onClick(View view) {
                // The row's place now, not at bind time: delete() moves the rows below it up.
                final int position = holder.getAdapterPosition();
                // A question with a null answer ignores the tap, so only answered questions open a
                // detail screen.
                if(albumList.get(position).getAnswer()!=null) {
                    // A user type of exactly "user" opens UserquestionsCompletedTotalAnswers; any
                    // other value opens CompletedQuestion.
                    if (albumList.get(position).getUserType().equals("user")) {
                        intent = new Intent(mContext, UserquestionsCompletedTotalAnswers.class);
                    } else {
                        intent = new Intent(mContext, CompletedQuestion.class);
                    }
                    // The receiving screen reads these values by key, so the key strings must stay
                    // identical on both sides.
                    intent.putExtra("question", albumList.get(position).getMessage());
                    intent.putExtra("answer", albumList.get(position).getAnswer());
                    intent.putExtra("date", albumList.get(position).getCompleteddate());
                    intent.putExtra("subadmin", albumList.get(position).getSuidName());
                    intent.putExtra("cid", albumList.get(position).getCid());
                    intent.putExtra("username", albumList.get(position).getUserNmae());
                    intent.putExtra("audio", albumList.get(position).getAudioAttchment());
                    intent.putExtra("uid", albumList.get(position).getUid());
                    intent.putExtra("language", albumList.get(position).getLanguage());
                    intent.putExtra("intenBackid", "ConsultancyQuestions");
                    intent.putExtra("intentid", "fromUser");
                    // Started from the tapped view's context rather than the stored mContext.
                    view.getContext().startActivity(intent);
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return albumList.size();


    }

    /**
     * The position must be a current adapter index; an index outside the list makes List.remove
     * throw IndexOutOfBoundsException.
     */
    public void delete(int position) { //removes the row
        albumList.remove(position);
        notifyItemRemoved(position);
    }

}
