/*
 * Shows pending questions as rows of a RecyclerView using the sunadmin_pending_questions_single
 * layout, filled from a list of ConsultancyQuestionsBean. The UserType value from the
 * "LoginDetails" preferences is read when a holder is created and then used during binding to hide
 * ll2 for sub-admins. Tapping a row opens SubAdminAnwerQusetion, and tapping the history label
 * opens ClientPreviousQuestions. Both carry the item's question text, ids and user name as intent
 * extras.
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
import com.example.user1.myapplication.R;
import com.example.user1.myapplication.SubAdminAnwerQusetion;
import com.example.user1.myapplication.javaBean.ConsultancyQuestionsBean;

import java.util.ArrayList;
import java.util.List;

public class SubAdminMainactivityQuestionsPendingAdapter extends RecyclerView.Adapter<SubAdminMainactivityQuestionsPendingAdapter.MyViewHolder> {
    Activity activity;
    private Context mContext;
    /**
     * This is the caller's own list, not a copy; item count, binding and clicks all read it, so
     * edits by the caller show up once the adapter is notified.
     */
    private List<ConsultancyQuestionsBean> albumList;
    LayoutInflater inflater;
    /**
     * A shallow copy made at construction, so later additions or removals in albumList are not
     * reflected here.
     */
    private ArrayList<ConsultancyQuestionsBean> arraylist;
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder; RecyclerView creates a holder before
     * it binds one, so the value is present by the first bind.
     */
    private String userType;


    /**
     * Looks up the row's views once per inflated item so binding does not search the view tree
     * again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, price, tv_history, tv_username, tv_sname, tv_date;
        RecyclerView recyclerView;
        RelativeLayout rl;
        LinearLayout ll2;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_message);
            price = (TextView) view.findViewById(R.id.tv_price);
            tv_history = (TextView) view.findViewById(R.id.tv_history);

            recyclerView = (RecyclerView) view.findViewById(R.id.rv_consultancyQuestions);

            tv_date = (TextView) view.findViewById(R.id.tv_date);
            ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);

            // The delete icon is hidden in every row and kept only as a local, so nothing in this
            // adapter can show it again.
            iv_delete.setVisibility(View.GONE);

            tv_username = (TextView) view.findViewById(R.id.tv_username);
            tv_sname = (TextView) view.findViewById(R.id.tv_sname);

            rl = (RelativeLayout) view.findViewById(R.id.rl);
            ll2 = (LinearLayout) view.findViewById(R.id.ll2);
        }
    }

    // Class constructor

    public SubAdminMainactivityQuestionsPendingAdapter(Context context, List<ConsultancyQuestionsBean> albumList, Activity activity) {
        // The context is kept for the inflater, the preferences lookup and as the source for the
        // click intents.
        this.mContext = context;
        this.albumList = albumList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<ConsultancyQuestionsBean>();
        this.arraylist.addAll(albumList);
        this.activity = activity;
    }


    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // If "UserType" is missing, the default "" is returned, so the check in onBindViewHolder
        // fails and ll2 stays visible.
        SharedPreferences mPrefs = mContext.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
         userType = mPrefs.getString("UserType", "");

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sunadmin_pending_questions_single, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The comparison is exact and case-sensitive, so only the value "SubAdmin" hides ll2.
        if (userType.equals("SubAdmin")) {
            holder.ll2.setVisibility(View.GONE);
        }
        String value = albumList.get(position).getMessage();
        holder.title.setText(value);

        holder.price.setText(albumList.get(position).getPrice());
        holder.tv_date.setText(albumList.get(position).getAssignDate());
        holder.tv_username.setText(albumList.get(position).getUserNmae());
        holder.tv_sname.setText(albumList.get(position).getSuidName());
        // The listener keeps the bind-time position and reads albumList at that index only when
        // clicked, so after the list changes the rows must be rebound to stay aligned.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SubAdminAnwerQusetion.class);
                intent.putExtra("question", albumList.get(position).getMessage());
                intent.putExtra("suid", albumList.get(position).getSuid());
                intent.putExtra("cid", albumList.get(position).getCid());
                intent.putExtra("uid", albumList.get(position).getUid());
                intent.putExtra("suid", albumList.get(position).getSuid());
                // The audio attachment is passed only to the answer screen; the history intent
                // below does not carry it.
                intent.putExtra("audio", albumList.get(position).getAudioAttchment());
                intent.putExtra("username", albumList.get(position).getUserNmae());
                intent.putExtra("intenQid", "subadmin");
                view.getContext().startActivity(intent);
            }
        });

        // Opens the client's question history with the same ids and user name, plus "subadmin"
        // under both "intenQid" and "intentid".
        holder.tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ClientPreviousQuestions.class);
                intent.putExtra("question", albumList.get(position).getMessage());
                intent.putExtra("suid", albumList.get(position).getSuid());
                intent.putExtra("cid", albumList.get(position).getCid());
                intent.putExtra("uid", albumList.get(position).getUid());
                intent.putExtra("suid", albumList.get(position).getSuid());
                intent.putExtra("username", albumList.get(position).getUserNmae());
                intent.putExtra("intenQid", "subadmin");
                intent.putExtra("intentid", "subadmin");
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows; a null list already fails in the constructor's addAll.
        return albumList.size();
    }
}
