/*
 * Shows completed questions in a RecyclerView using the admin_questions_single layout, including
 * each question's answer. While creating a holder it reads UserType from the "LoginDetails"
 * preferences, and during binding that value hides ll2 for "SubAdmin". Tapping rl2 opens
 * CompletedQuestion with the question, the answer, the completion date, the language, the ids and
 * the audio. Tapping the history label opens ClientPreviousQuestions with a smaller set of extras.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.user1.myapplication.ClientPreviousQuestions;
import com.example.user1.myapplication.CompletedQuestion;
import com.example.user1.myapplication.R;
import com.example.user1.myapplication.javaBean.ConsultancyQuestionsBean;

import java.util.ArrayList;
import java.util.List;

public class SubAdminQuestionsCompletedAdapter extends RecyclerView.Adapter<SubAdminQuestionsCompletedAdapter.MyViewHolder> {
    Activity activity;
    private Context mContext;
    /**
     * The adapter works directly on the caller's list, so the caller's changes appear only after
     * notifying the adapter.
     */
    private List<ConsultancyQuestionsBean> albumList;
    LayoutInflater inflater;
    /**
     * A shallow copy taken at construction; later changes to albumList do not reach it.
     */
    private ArrayList<ConsultancyQuestionsBean> arraylist;
    /**
     * Written in onCreateViewHolder before any bind, then read in onBindViewHolder.
     */
    private String userType;

    /**
     * Finds the row's views once per inflated item; the answer text view is what sets this holder
     * apart from the pending-question holders.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, tv_answer, tv_history, tv_date, tv_username,tv_sname;
        private final TextView price;
        RecyclerView recyclerView;
        RelativeLayout rl2;

        private final LinearLayout ll2;


        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_message);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_consultancyQuestions);
            tv_answer = (TextView) view.findViewById(R.id.tv_answer);
            price = (TextView) view.findViewById(R.id.tv_price);
            ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            // The delete icon is hidden for every row and not stored, so binding never changes it.
            iv_delete.setVisibility(View.GONE);
            tv_history = (TextView) view.findViewById(R.id.tv_history);

            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            tv_sname = (TextView) view.findViewById(R.id.tv_sname);

            rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
            ll2 = (LinearLayout) view.findViewById(R.id.ll2);


        }
    }

    // Class constructor

    public SubAdminQuestionsCompletedAdapter(Context context, List<ConsultancyQuestionsBean> albumList, Activity activity) {
        // The context serves the inflater, the preferences read and the intents started on click.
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
                .inflate(R.layout.admin_questions_single, parent, false);
        // A missing "UserType" entry gives "", which does not match "SubAdmin", so ll2 then stays
        // visible.
        SharedPreferences mPrefs = mContext.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        userType = mPrefs.getString("UserType", "");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Only the exact, case-sensitive value "SubAdmin" hides ll2.
        if (userType.equals("SubAdmin")) {
            holder.ll2.setVisibility(View.GONE);
        }
        String value = albumList.get(position).getMessage();
        holder.title.setText(value);

        holder.tv_answer.setText(albumList.get(position).getAnswer());
        holder.price.setText(albumList.get(position).getPrice());
        holder.tv_username.setText(albumList.get(position).getUserNmae());
        holder.tv_sname.setText(albumList.get(position).getSuidName());
        // The row shows the assign date, while the detail intent below sends the completion date
        // under "date".
        holder.tv_date.setText(albumList.get(position).getAssignDate());
        // The listener holds the bound position and reads albumList at that index only when
        // clicked, so the list and the rows must be kept in step through notify calls.
        holder.rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CompletedQuestion.class);
                intent.putExtra("question", albumList.get(position).getMessage());
                intent.putExtra("answer", albumList.get(position).getAnswer());
                intent.putExtra("date", albumList.get(position).getCompleteddate());
                intent.putExtra("subadmin", albumList.get(position).getSuidName());
                intent.putExtra("language", albumList.get(position).getLanguage());
                intent.putExtra("uid", albumList.get(position).getUid());
                intent.putExtra("cid",albumList.get(position).getCid());
                intent.putExtra("suid",albumList.get(position).getSuid());
                intent.putExtra("username", albumList.get(position).getUserNmae());
                // The fixed "intenBackid" value and the "subadmin" value under "intenQid" are
                // passed as constants, not item data, so every row sends the same ones.
                intent.putExtra("intenBackid", "SubAdminQuestionsCompleted");
                intent.putExtra("audio", albumList.get(position).getAudioAttchment());
                intent.putExtra("intenQid", "subadmin");
                view.getContext().startActivity(intent);
            }
        });
        // The history intent carries only the question, suid, cid, uid and "subadmin" under
        // "intentid", without the user name or audio.
        holder.tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ClientPreviousQuestions.class);
                intent.putExtra("question", albumList.get(position).getMessage());
                intent.putExtra("suid", albumList.get(position).getSuid());
                intent.putExtra("cid", albumList.get(position).getCid());
                intent.putExtra("uid", albumList.get(position).getUid());
                intent.putExtra("intentid", "subadmin");
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows albumList, so an empty list gives an empty view.
        return albumList.size();
    }
}
