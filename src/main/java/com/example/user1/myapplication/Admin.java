/*
 * Loads one list at a time from the backend into a single RecyclerView and swaps the adapter to
 * match. The tab field holds the view id of the last tab tapped. Each tap on a list tab stores
 * that id and starts a new getData task. The task keeps its own copy of the id, fetches the
 * matching endpoint on a background thread, parses the "data:" array into beans, then sets the
 * matching adapter on the UI thread. The static questionBean parser is also used by
 * ClientPreviousQuestions.
 */
package com.example.user1.myapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.user1.myapplication.adapters.AdminQuestionsCompletedAdapter;
import com.example.user1.myapplication.adapters.AdminQuestionsPendingAdapter;
import com.example.user1.myapplication.adapters.AdminQuestionsnewAdapter;
import com.example.user1.myapplication.adapters.SubadminAdapter;
import com.example.user1.myapplication.javaBean.ConsultancyQuestionsBean;
import com.example.user1.myapplication.javaBean.SubAdminBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The admin's home: new, pending and completed questions and the sub-admins, one tab at a time.
 */
public class Admin extends AppCompatActivity implements View.OnClickListener {
    RecyclerView rv_consultancyQuestions;
    private ProgressDialog progressDialog;
    /**
     * Starts at R.id.tv_new, so the load started in onCreate fetches new consultations.
     */
    private int tab = R.id.tv_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        rv_consultancyQuestions = (RecyclerView) findViewById(R.id.rv_consultancyQuestions);
        rv_consultancyQuestions.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        findViewById(R.id.tv_new).setOnClickListener(this);
        findViewById(R.id.tv_pending).setOnClickListener(this);
        findViewById(R.id.tv_completed).setOnClickListener(this);
        findViewById(R.id.tv_subadmins).setOnClickListener(this);
        findViewById(R.id.tv_allquestions).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
        // The first load uses the default tab, before any tap.
        new getData().execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_allquestions:
                startActivity(new Intent(getBaseContext(), ConsultancyAllQuestions.class));
                break;
            case R.id.logout:
                // Clearing LoginDetails removes the stored "userId" that the payment, password and
                // question screens read. finish() keeps Back from returning to the admin screen.
                getSharedPreferences("LoginDetails", MODE_PRIVATE).edit().clear().apply();
                startActivity(new Intent(getBaseContext(), Login.class));
                finish();
                break;
            // Of the six ids given this listener, only tv_new, tv_pending, tv_completed and
            // tv_subadmins reach this branch.
            default:
                tab = view.getId();
                new getData().execute();
        }
    }

    /**
     * One row of the admin and sub-admin question lists.
     */
    static ConsultancyQuestionsBean questionBean(JSONObject c) throws JSONException {
        // Each key is read with getString, which throws JSONException when the key is absent. One
        // row missing any of the thirteen keys therefore stops the caller's loop. Key spellings
        // such as "SubmitteDate" must match the server exactly; "Amount" feeds the price and
        // "name" feeds the user name.
        ConsultancyQuestionsBean bean = new ConsultancyQuestionsBean();
        bean.setCid(c.getString("cid"));
        bean.setUid(c.getString("uid"));
        bean.setSuid(c.getString("suid"));
        bean.setMessage(c.getString("Message"));
        bean.setPrice(c.getString("Amount"));
        bean.setUserNmae(c.getString("name"));
        bean.setSuidName(c.getString("SubAdminName"));
        bean.setSubmittedate(c.getString("SubmitteDate"));
        bean.setAssignDate(c.getString("AssignDate"));
        bean.setCompleteddate(c.getString("CompletedDate"));
        bean.setAnswer(c.getString("Answer"));
        bean.setLanguage(c.getString("Language"));
        bean.setAudioAttchment(c.getString("AudioAttachment"));
        return bean;
    }

    private class getData extends AsyncTask<Void, Void, Void> {
        ArrayList<ConsultancyQuestionsBean> consultancyQuestionsBeansList = new ArrayList<>();
        ArrayList<SubAdminBean> subAdminBeans = new ArrayList<>();
        /**
         * This copy is taken when the task is created. A later tap that changes Admin.this.tab
         * cannot make one task's URL and adapter choice disagree.
         */
        int tab = Admin.this.tab;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // For example, tab == R.id.tv_pending gives "api/assignedconsultations". Any other id
            // falls through to "api/subadmins", and only tv_subadmins can get that far.
            String url = ApiUrl.BASE_URL + (tab == R.id.tv_new ? "api/newconsultations"
                    : tab == R.id.tv_pending ? "api/assignedconsultations"
                    : tab == R.id.tv_completed ? "api/completedconsultations" : "api/subadmins");
            String jsonStr = new HttpHandler().makeServiceCall(url);
            // A null body means the request failed. Both lists then stay empty, and onPostExecute
            // sets an adapter with no rows.
            if (jsonStr != null) {
                try {
                    // The array's key is literally "data:", with the colon.
                    JSONArray rows = new JSONObject(jsonStr).getJSONArray("data:");
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject c = rows.getJSONObject(i);
                        // Sub-admin rows keep only id and name.
                        if (tab == R.id.tv_subadmins) {
                            SubAdminBean subAdminBean = new SubAdminBean();
                            subAdminBean.setId(c.getString("id"));
                            subAdminBean.setName(c.getString("name"));
                            subAdminBeans.add(subAdminBean);
                        } else {
                            consultancyQuestionsBeansList.add(questionBean(c));
                        }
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
            // This switch mirrors the URL choice above, so the default case pairs SubadminAdapter
            // with the api/subadmins data.
            switch (tab) {
                case R.id.tv_new:
                    rv_consultancyQuestions.setAdapter(new AdminQuestionsnewAdapter(Admin.this, consultancyQuestionsBeansList, Admin.this));
                    break;
                case R.id.tv_pending:
                    rv_consultancyQuestions.setAdapter(new AdminQuestionsPendingAdapter(Admin.this, consultancyQuestionsBeansList, Admin.this));
                    break;
                case R.id.tv_completed:
                    rv_consultancyQuestions.setAdapter(new AdminQuestionsCompletedAdapter(Admin.this, consultancyQuestionsBeansList, Admin.this));
                    break;
                default:
                    rv_consultancyQuestions.setAdapter(new SubadminAdapter(Admin.this, subAdminBeans, Admin.this));
            }
        }
    }
}
