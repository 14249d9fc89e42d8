/*
 * Turns a list of completed consultancy questions into rows that show the message, answer, price,
 * user name and sub-admin name. Tapping a row's container opens CompletedQuestion with the
 * question's details and two fixed marker extras. Tapping its history label opens
 * ClientPreviousQuestions with the ids of the client and sub-admin. Rows are bound and counted
 * from the caller's list, not from the copy made in the constructor, so later changes to that list
 * show up after a refresh.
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

public class SubAdminQuestionsinAdminCompletedAdapter extends RecyclerView.Adapter<SubAdminQuestionsinAdminCompletedAdapter.MyViewHolder> {

    LayoutInflater inflater;
    Activity activity;
    private Context mContext;
    /**
     * Caller's list, read directly by binding, by both click handlers and by the item count.
     */
    private List<ConsultancyQuestionsBean> albumList;
    /**
     * A separate list filled once in the constructor with the same element references; it keeps
     * that size and order even if albumList later changes.
     */
    private ArrayList<ConsultancyQuestionsBean> arraylist;


    public SubAdminQuestionsinAdminCompletedAdapter(Context mContext, List<ConsultancyQuestionsBean> albumList, Activity activity) {
        this.mContext = mContext;
        this.albumList = albumList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<ConsultancyQuestionsBean>();
        arraylist.addAll(albumList);
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The row takes layout params from the parent, but attachToRoot is false because
        // RecyclerView adds the row itself later.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.admin_questions_single, viewGroup, false);


        return new SubAdminQuestionsinAdminCompletedAdapter.MyViewHolder(itemView);
    }

    //* Implented bindinG DatA*/
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {


        // Every field shown comes from the bean at the bound position, read straight from
        // albumList.
        holder.title.setText(albumList.get(position).getMessage());
        holder.tv_answer.setText(albumList.get(position).getAnswer());
        holder.price.setText(albumList.get(position).getPrice());
        holder.tv_username.setText(albumList.get(position).getUserNmae());
        holder.tv_sname.setText(albumList.get(position).getSuidName());
        // Both listeners capture the position passed to this bind and look up albumList at that
        // index when clicked.
        holder.rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent etIntent = new Intent(mContext, CompletedQuestion.class);
                etIntent.putExtra("question", albumList.get(position).getMessage());
                etIntent.putExtra("answer", albumList.get(position).getAnswer());
                etIntent.putExtra("date", albumList.get(position).getCompleteddate());
                etIntent.putExtra("subadmin", albumList.get(position).getSuidName());
                etIntent.putExtra("language", albumList.get(position).getLanguage());
                etIntent.putExtra("uid", albumList.get(position).getUid());
                etIntent.putExtra("cid", albumList.get(position).getCid());

                etIntent.putExtra("suid", albumList.get(position).getSuid());
                // Two fixed strings go with the bean fields so the details screen receives
                // "subadmin" and "SubAdminQuestionsinAdmin" along with the question data.
                etIntent.putExtra("intenQid", "subadmin");
                etIntent.putExtra("intenBackid", "SubAdminQuestionsinAdmin");

                etIntent.putExtra("audio", albumList.get(position).getAudioAttchment());
                view.getContext().startActivity(etIntent);
            }
        });
        holder.tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent etIntent = new Intent(mContext, ClientPreviousQuestions.class);
                etIntent.putExtra("question", albumList.get(position).getMessage());
                etIntent.putExtra("suid", albumList.get(position).getSuid());
                etIntent.putExtra("cid", albumList.get(position).getCid());
                etIntent.putExtra("uid", albumList.get(position).getUid());
                etIntent.putExtra("intentid", "subAdminInAdmin");
                // The sub-admin id here comes from getSubAdminIdTemp, not from getSuid, which is
                // sent separately as "suid".
                etIntent.putExtra("subAdminId", albumList.get(position).getSubAdminIdTemp());

                view.getContext().startActivity(etIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Follows albumList, so an empty list shows no rows.
        return albumList.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        RecyclerView recyclerView;
        public TextView tv_answer;
        public TextView tv_history;
        public TextView tv_date;
        public TextView tv_username;
        public TextView tv_sname;
        private final TextView price;
        private final RelativeLayout rl2;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_message);

            recyclerView = (RecyclerView) view.findViewById(R.id.rv_consultancyQuestions);

            tv_answer = (TextView) view.findViewById(R.id.tv_answer);
            price = (TextView) view.findViewById(R.id.tv_price);

            // The delete icon is found only to be hidden, and no listener is set on it, so rows in
            // this list offer no delete action.
            ImageView delete = (ImageView) view.findViewById(R.id.iv_delete);
            delete.setVisibility(View.GONE);

            tv_history = (TextView) view.findViewById(R.id.tv_history);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            tv_sname = (TextView) view.findViewById(R.id.tv_sname);
            // rl2 is the tap target that opens the completed-question details.
            rl2 = view.findViewById(R.id.rl2);


        }
    }
}
