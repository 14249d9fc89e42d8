/*
 * Lets the admin view one sub-admin's pending or completed questions. It uses the same load
 * pattern as the sub-admin's own home, but keys it on the "subAdminId" intent extra instead of the
 * stored login. Each tab tap starts a new getData task, which captures the tab, fetches that tab's
 * endpoint and parses the rows through Admin.questionBean. The task tags every bean with the
 * sub-admin id and hands the list to the tab's adapter.
 */
package com.example.user1.myapplication;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.user1.myapplication.adapters.SubAdminQuestionsInAdminPendingAdapter;
import com.example.user1.myapplication.adapters.SubAdminQuestionsinAdminCompletedAdapter;
import com.example.user1.myapplication.javaBean.ConsultancyQuestionsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sub-admin's pending and completed questions, for the admin.
 */
public class SubadminQuestionStatusInAdmin extends AppCompatActivity implements View.OnClickListener {
    RecyclerView rv_consultancyQuestions;
    private ProgressDialog progressDialog;
    private String subAdminId;
    /**
     * Holds the selected tab as a view id and defaults to pending, which is what the first load in
     * onCreate fetches.
     */
    private int tab = R.id.tv_pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subadmin_question_status_in_admin);
        // Is null when the extra is missing; string concatenation then puts "null" at the end of
        // the URL.
        subAdminId = getIntent().getStringExtra("subAdminId");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        rv_consultancyQuestions = (RecyclerView) findViewById(R.id.rv_consultancyQuestions);
        rv_consultancyQuestions.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        findViewById(R.id.tv_pending).setOnClickListener(this);
        findViewById(R.id.tv_completed).setOnClickListener(this);
        new getData().execute();
    }

    @Override
    public void onClick(View view) {
        // Only tv_pending and tv_completed are registered, so the id is always one of those two.
        tab = view.getId();
        new getData().execute();
    }

    private class getData extends AsyncTask<Void, Void, Void> {
        ArrayList<ConsultancyQuestionsBean> consultancyQuestionsBeansList = new ArrayList<>();
        /**
         * Is fixed when the task is created, so the endpoint and the adapter always match even if
         * the tab changes mid-load.
         */
        int tab = SubadminQuestionStatusInAdmin.this.tab;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = ApiUrl.BASE_URL + (tab == R.id.tv_pending ? "api/subadminpending/" : "api/subadmincompleted/") + subAdminId;
            String jsonStr = new HttpHandler().makeServiceCall(url);
            if (jsonStr != null) {
                try {
                    // A JSONException keeps the beans parsed before it, and a null response gives
                    // an empty list; the adapter is set in either case.
                    JSONArray rows = new JSONObject(jsonStr).getJSONArray("data:");
                    for (int i = 0; i < rows.length(); i++) {
                        ConsultancyQuestionsBean consultancyQuestionsBean = Admin.questionBean(rows.getJSONObject(i));
                        // Copies the sub-admin id onto each bean so the adapters receive it
                        // together with the question data.
                        consultancyQuestionsBean.setSubAdminIdTemp(subAdminId);
                        consultancyQuestionsBeansList.add(consultancyQuestionsBean);
                    }
                } catch (JSONException e) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (tab == R.id.tv_pending) {
                rv_consultancyQuestions.setAdapter(new SubAdminQuestionsInAdminPendingAdapter(SubadminQuestionStatusInAdmin.this, consultancyQuestionsBeansList, SubadminQuestionStatusInAdmin.this));
            } else {
                rv_consultancyQuestions.setAdapter(new SubAdminQuestionsinAdminCompletedAdapter(SubadminQuestionStatusInAdmin.this, consultancyQuestionsBeansList, SubadminQuestionStatusInAdmin.this));
            }
        }
    }
}
