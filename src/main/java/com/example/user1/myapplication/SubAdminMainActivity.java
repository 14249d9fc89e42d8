/*
 * Shows the logged-in sub-admin's questions in one list, which switches between a pending feed and
 * a completed feed. onCreate reads the user id stored under "LoginDetails", wires the two tab
 * views plus the profile and logout views, and starts the first load. Each load is a fresh getData
 * task. The task captures the selected tab, fetches the matching endpoint with the user id
 * appended, and turns each row into a bean through Admin.questionBean. Back on the UI thread, it
 * sets the adapter that belongs to that tab.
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

import com.example.user1.myapplication.adapters.SubAdminMainactivityQuestionsPendingAdapter;
import com.example.user1.myapplication.adapters.SubAdminQuestionsCompletedAdapter;
import com.example.user1.myapplication.javaBean.ConsultancyQuestionsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sub-admin's home: the logged-in sub-admin's pending and completed questions.
 */
public class SubAdminMainActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView rv_consultancyQuestions;
    private ProgressDialog progressDialog;
    private String userId;
    /**
     * Holds the selected tab as a view id. It starts at the pending tab, so the load started in
     * onCreate fetches pending questions.
     */
    private int tab = R.id.tv_pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_admin_main);
        // Is empty when no login is stored; the request URL then ends right after the endpoint
        // path.
        userId = getSharedPreferences("LoginDetails", MODE_PRIVATE).getString("userId", "");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        rv_consultancyQuestions = (RecyclerView) findViewById(R.id.rv_consultancyQuestions);
        rv_consultancyQuestions.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        findViewById(R.id.tv_pending).setOnClickListener(this);
        findViewById(R.id.tv_completed).setOnClickListener(this);
        findViewById(R.id.item1).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
        new getData().execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item1:
                Intent intent = new Intent(getBaseContext(), MyProfile.class);
                intent.putExtra("type", "subadmin");
                startActivity(intent);
                break;
            case R.id.logout:
                // Clearing the whole prefs file also removes userId, so SplashActivity routes to
                // Login on the next launch.
                getSharedPreferences("LoginDetails", MODE_PRIVATE).edit().clear().apply();
                startActivity(new Intent(getBaseContext(), Login.class));
                finish();
                break;
            // Only the two tab views reach this branch, because they are the only other views
            // registered with this listener.
            default:
                tab = view.getId();
                new getData().execute();
        }
    }

    private class getData extends AsyncTask<Void, Void, Void> {
        ArrayList<ConsultancyQuestionsBean> consultancyQuestionsBeansList = new ArrayList<>();
        /**
         * Is copied when the task is created, so a tab tap during a running load cannot change
         * which endpoint or adapter this task uses. Whichever task finishes last decides what the
         * list shows.
         */
        int tab = SubAdminMainActivity.this.tab;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = ApiUrl.BASE_URL + (tab == R.id.tv_pending ? "api/subadminpending/" : "api/subadmincompleted/") + userId;
            String jsonStr = new HttpHandler().makeServiceCall(url);
            if (jsonStr != null) {
                try {
                    // The key includes the colon. A parse error keeps the rows added before it,
                    // and a null response leaves the list empty; in both cases onPostExecute still
                    // sets an adapter.
                    JSONArray rows = new JSONObject(jsonStr).getJSONArray("data:");
                    for (int i = 0; i < rows.length(); i++) {
                        consultancyQuestionsBeansList.add(Admin.questionBean(rows.getJSONObject(i)));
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
                // Passes the activity twice, once as the context argument and once as the third
                // argument.
                rv_consultancyQuestions.setAdapter(new SubAdminMainactivityQuestionsPendingAdapter(SubAdminMainActivity.this, consultancyQuestionsBeansList, SubAdminMainActivity.this));
            } else {
                rv_consultancyQuestions.setAdapter(new SubAdminQuestionsCompletedAdapter(SubAdminMainActivity.this, consultancyQuestionsBeansList, SubAdminMainActivity.this));
            }
        }
    }
}
