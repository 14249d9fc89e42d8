/*
 * Lists a sub-admin's questions that are still pending, for viewing from the admin side, in a
 * RecyclerView using the admin_questions_single layout. Each row shows the question, price, user
 * name and sub-admin name. Tapping rl2 opens AdminPendingQuestions with the question details, the
 * assign date and the audio. Tapping the history label opens ClientPreviousQuestions tagged
 * "subAdminInAdmin" and passes the value of getSubAdminIdTemp().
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

public class SubAdminQuestionsInAdminPendingAdapter extends RecyclerView.Adapter<SubAdminQuestionsInAdminPendingAdapter.MyViewHolder> {
    Activity activity;
    private Context mContext;
    /**
     * The caller's list is used as is, so all binding and click reads follow its current contents.
     */
    private List<ConsultancyQuestionsBean> albumList;
    LayoutInflater inflater;
    /**
     * A shallow copy made in the constructor; it does not follow later changes to albumList.
     */
    private ArrayList<ConsultancyQuestionsBean> arraylist;

    /**
     * Looks up views once per inflated row; unlike the other admin_questions_single adapter, it
     * keeps no ll2, so no part of the row is hidden by user type.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, price, tv_history, tv_date, tv_username, tv_sname;
        RecyclerView recyclerView;
        private final RelativeLayout rl2;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_message);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_consultancyQuestions);
            price = (TextView) view.findViewById(R.id.tv_price);
            ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            // Every row hides the delete icon, and the icon is not kept for later use.
            iv_delete.setVisibility(View.GONE);
            tv_history = (TextView) view.findViewById(R.id.tv_history);

            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            tv_sname = (TextView) view.findViewById(R.id.tv_sname);

            rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
        }
    }

    // Class constructor
    public SubAdminQuestionsInAdminPendingAdapter(Context context, List<ConsultancyQuestionsBean> albumList, Activity activity) {
        // The context is used for the inflater and as the source of the click intents.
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
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Binding reads no preferences, so every row is shown the same way whatever the stored
        // user type.
        String value = albumList.get(position).getMessage();
        holder.title.setText(value);
        holder.price.setText(albumList.get(position).getPrice());
        holder.tv_username.setText(albumList.get(position).getUserNmae());
        holder.tv_sname.setText(albumList.get(position).getSuidName());
        // On click the listener reads albumList at the position captured when the row was bound,
        // so the adapter must be notified whenever the list changes.
        holder.rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AdminPendingQuestions.class);
                intent.putExtra("question", albumList.get(position).getMessage());
                // The detail screen gets the assign date under "date", together with the
                // sub-admin's display name under "subadmin".
                intent.putExtra("date", albumList.get(position).getAssignDate());
                intent.putExtra("subadmin", albumList.get(position).getSuidName());
                intent.putExtra("language", albumList.get(position).getLanguage());
                intent.putExtra("uid", albumList.get(position).getUid());
                intent.putExtra("audio", albumList.get(position).getAudioAttchment());
                view.getContext().startActivity(intent);
            }
        });

        // The history intent passes the sub-admin id from getSubAdminIdTemp(), and
        // "subAdminInAdmin" under "intentid" sets this caller apart from the "subadmin" adapters.
        holder.tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ClientPreviousQuestions.class);
                intent.putExtra("question", albumList.get(position).getMessage());
                intent.putExtra("suid", albumList.get(position).getSuid());
                intent.putExtra("cid", albumList.get(position).getCid());
                intent.putExtra("uid", albumList.get(position).getUid());
                intent.putExtra("subAdminId", albumList.get(position).getSubAdminIdTemp());
                intent.putExtra("intentid", "subAdminInAdmin");
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from albumList; an empty list produces no rows.
        return albumList.size();
    }
}
