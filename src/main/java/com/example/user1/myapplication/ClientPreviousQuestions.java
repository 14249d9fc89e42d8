/*
 * Fetches api/consultations/<uid> once, from onCreate. Each row is parsed with Admin.questionBean
 * and stamped with the "intentid" extra as its user type. The list is handed to
 * ConsultancyQuestionsAdapter on the UI thread once the task ends.
 */
package com.example.user1.myapplication;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.user1.myapplication.adapters.ConsultancyQuestionsAdapter;
import com.example.user1.myapplication.javaBean.ConsultancyQuestionsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The questions the asking user ("uid" extra) has sent, with their answers.
 */
public class ClientPreviousQuestions extends AppCompatActivity {
    RecyclerView rv_consultancyQuestions;
    /**
     * Filled on the background thread, and given to the adapter only in onPostExecute, after
     * filling is finished.
     */
    private ArrayList<ConsultancyQuestionsBean> consultancyQuestionsBeansList = new ArrayList<>();
    private ProgressDialog progressDialog;
    private String uid, intentid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_previous_questions);
        uid = getIntent().getStringExtra("uid");
        intentid = getIntent().getStringExtra("intentid");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        rv_consultancyQuestions = (RecyclerView) findViewById(R.id.rv_consultancyQuestions);
        rv_consultancyQuestions.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        new getData().execute();
    }

    private class getData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // uid is appended as it is, so a missing extra produces the path ".../null".
            String jsonStr = new HttpHandler().makeServiceCall(ApiUrl.BASE_URL + "api/consultations/" + uid);
            if (jsonStr != null) {
                try {
                    // Same "data:" key as the admin lists.
                    JSONArray rows = new JSONObject(jsonStr).getJSONArray("data:");
                    for (int i = 0; i < rows.length(); i++) {
                        ConsultancyQuestionsBean consultancyQuestionsBean = Admin.questionBean(rows.getJSONObject(i));
                        // not "user", so a tapped row opens CompletedQuestion
                        consultancyQuestionsBean.setUserType(intentid);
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
            // Runs even when nothing was read, so an empty list is set.
            rv_consultancyQuestions.setAdapter(new ConsultancyQuestionsAdapter(ClientPreviousQuestions.this, consultancyQuestionsBeansList, ClientPreviousQuestions.this));
        }
    }
}
