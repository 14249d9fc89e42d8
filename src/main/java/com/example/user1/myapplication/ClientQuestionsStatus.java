/*
 * Android screen that lists a user's consultation questions under two tabs, "My questions" and
 * "Answered", fetched as JSON from the server. onCreate reads the user id from the "LoginDetails"
 * preferences, picks the starting tab from the "type" intent extra, and sets the shared url and
 * key fields. It then starts one of two AsyncTasks, and tapping a tab repeats this. Each task
 * shows the shared progress dialog and fetches url on a worker thread. It parses the "data:" array
 * into beans, then on the UI thread either raises the offline alert through the shared data flag
 * or binds a fresh adapter.
 */
package com.example.user1.myapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.user1.myapplication.adapters.ConsultancyQuestionsAdapter;
import com.example.user1.myapplication.adapters.UserQuestionsAdapter;
import com.example.user1.myapplication.javaBean.ConsultancyQuestionsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

public class ClientQuestionsStatus extends AppCompatActivity {
    /**
     * Only a starting value: onCreate rebuilds it with the user id before any task reads it.
     */
    String url = ApiUrl.BASE_URL + "api/consultations/";
    TextView tv_consultancyAnswered, tv_consultancy_myquestions;
    private boolean laungauge = false;
    /**
     * Assigned only by getData; QuestionData binds its adapter without storing it.
     */
    private ConsultancyQuestionsAdapter consultancyQuestionsAdapter;
    private SharedPreferences loginPrefs;
    private ImageView iv_backbutton;
    private String userId;
    private String type;
    /**
     * One dialog shared by both tasks: each shows it in onPreExecute and dismisses it in
     * onPostExecute.
     */
    private ProgressDialog progressDialog;
    // set when no internet connection was available during a fetch
    private boolean data;
    RecyclerView rv_consultancyQuestions;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Either "Message" or "Answer". getData reads it on its worker thread, so it must be set
     * before execute() is called.
     */
    private String key = "Message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_questions_status);
        iv_backbutton = (ImageView) findViewById(R.id.iv_backbutton);
        tv_consultancy_myquestions = (TextView) findViewById(R.id.tv_consultancy_myquestions);
        tv_consultancyAnswered = (TextView) findViewById(R.id.tv_consultancyAnswered);
        progressDialog = new ProgressDialog(this);
        rv_consultancyQuestions = (RecyclerView) findViewById(R.id.rv_consultancyQuestions);

        layoutManager = new LinearLayoutManager(getApplicationContext());
        rv_consultancyQuestions.setLayoutManager(layoutManager);

        iv_backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ConsultancyChoosing as a new activity on top rather than finishing this
                // one.
                Intent intent = new Intent(ClientQuestionsStatus.this, ConsultancyChoosing.class);
                startActivity(intent);
            }
        });

        loginPrefs = getApplicationContext().getSharedPreferences("LoginDetails", MODE_PRIVATE);
        // When no id is stored this is the empty string, so the urls end in the bare path with
        // nothing appended.
        userId = loginPrefs.getString("userId", "");

        url = ApiUrl.BASE_URL + "api/consultations/" + userId;
        try {
            // getStringExtra gives null when the extra is absent, which the else branch below
            // handles.
            type = getIntent().getStringExtra("type");
        } catch (Exception e) {

        }


        // Only the exact value "answer" opens the answered tab. Any other value, including null,
        // falls to "My questions", because "answer".equals(null) is false.
        if ("answer".equals(type)) {
            key = "Answer";
            url = ApiUrl.BASE_URL + "api/consultationquestionsuser/" + userId;
            new getData().execute();
            // ARGB colour, white with alpha 0x90 (144 of 255, about 56%), which dims the inactive
            // tab while the active one is full white.
            tv_consultancy_myquestions.setTextColor(Color.parseColor("#90FFFFFF"));
            tv_consultancyAnswered.setTextColor(Color.parseColor("#FFFFFF"));


        } else {
            key = "Message";
            url = ApiUrl.BASE_URL + "api/consultations/" + userId;
            // "My questions" loads through QuestionData, which reads "SubmitteDate" instead of
            // "name" and binds UserQuestionsAdapter, as a tap on that tab does.
            new QuestionData().execute();
            tv_consultancyAnswered.setTextColor(Color.parseColor("#90FFFFFF"));
            tv_consultancy_myquestions.setTextColor(Color.parseColor("#FFFFFF"));
        }


        // Each tap sets url and key first and then starts a new task, repeating the startup steps
        // for this tab.
        tv_consultancy_myquestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                key = "Message";
                url = ApiUrl.BASE_URL + "api/consultations/" + userId;
                new QuestionData().execute();
                tv_consultancyAnswered.setTextColor(Color.parseColor("#90FFFFFF"));
                tv_consultancy_myquestions.setTextColor(Color.parseColor("#FFFFFF"));

            }
        });
        tv_consultancyAnswered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                key = "Answer";
                url = ApiUrl.BASE_URL + "api/consultationquestionsuser/" + userId;
                new getData().execute();

                tv_consultancy_myquestions.setTextColor(Color.parseColor("#90FFFFFF"));
                tv_consultancyAnswered.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });

    }

    /**
     * Loads the "My questions" tab: fetches url, maps each entry with its submitted date and
     * language, and binds a UserQuestionsAdapter.
     */
    private class QuestionData extends AsyncTask<Void, Void, Void> {
        // Each load fills a list of its own, so the list the shown adapter holds is never changed
        // from the background thread.
        private final ArrayList<ConsultancyQuestionsBean> consultancyQuestionsBeansList = new ArrayList<>();

        public QuestionData() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // When this check fails, no request is made and only the data flag is set, so
            // onPostExecute shows the alert instead of a list.
            if (Validations.internetConnectionAvailable(2000)) {

                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(url);

                Log.e(TAG, "Response from url: " + jsonStr);

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        // The server's array key includes the trailing colon. If the key is
                        // absent, getJSONArray throws and the catch below shows a toast with the
                        // list still empty.
                        JSONArray mainArray = jsonObj.getJSONArray("data:");

                        // looping through all questions
                        for (int j = 0; j < mainArray.length(); j++) {


                            // getString throws when a field is missing, ending the loop at that
                            // entry. Entries before it stay in the list and are still shown. For
                            // example, with three entries where the second lacks "Amount", one row
                            // is bound and a parsing toast appears.
                            JSONObject subObj = mainArray.getJSONObject(j);

                            ConsultancyQuestionsBean consultancyQuestionsBean = new ConsultancyQuestionsBean();
                            consultancyQuestionsBean.setMessage(subObj.getString("Message"));
                            consultancyQuestionsBean.setAudioAttchment(subObj.getString("AudioAttachment"));
                            consultancyQuestionsBean.setPrice(subObj.getString("Amount"));
                            consultancyQuestionsBean.setCid(subObj.getString("cid"));
                            consultancyQuestionsBean.setSubmittedate(subObj.getString("SubmitteDate"));
                            consultancyQuestionsBean.setUid(subObj.getString("uid"));
                            consultancyQuestionsBean.setLanguage(subObj.getString("Language"));
                            consultancyQuestionsBean.setUserType("user");
                            consultancyQuestionsBeansList.add(consultancyQuestionsBean);
                        }


                    } catch (
                            final JSONException e) {
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                        // doInBackground runs off the UI thread, so the toast is posted to the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),
                                        "Json parsing error: " + e.getMessage(),
                                        Toast.LENGTH_LONG)
                                        .show();
                            }
                        });

                    }
                } else {
                    // The list stays empty and data stays false. onPostExecute therefore binds an
                    // empty adapter, clearing rows from the previous load.
                    Log.e(TAG, "Couldn't get json from server.");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Couldn't get json from server. Check LogCat for possible errors!",
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });

                }
            } else {
                // Written on the worker thread and read in onPostExecute on the UI thread.
                data = true;
            }


            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            progressDialog.dismiss();
            // Resetting the flag keeps the next fetch from being treated as offline. In this
            // branch the adapter is not replaced, so the rows from the previous load stay visible.
            if (data == true) {
                Validations.MyAlertBox(ClientQuestionsStatus.this, "Please connect to the Internet");
                data = false;
            } else {
                // Updating parsed JSON data into RecyclerView
                UserQuestionsAdapter userQuestionsAdapter = new UserQuestionsAdapter(ClientQuestionsStatus.this, consultancyQuestionsBeansList, ClientQuestionsStatus.this);

                // Replacing the adapter discards whatever the other tab had shown.
                rv_consultancyQuestions.setAdapter(userQuestionsAdapter);

            }

        }

    }
    /**
     * Loads the "Answered" tab from the consultationquestionsuser endpoint, reading a "name" field
     * instead of the date and language, and binds a ConsultancyQuestionsAdapter.
     */
    private class getData extends AsyncTask<Void, Void, Void> {
        // A list of its own, as in QuestionData.
        private final ArrayList<ConsultancyQuestionsBean> consultancyQuestionsBeansList = new ArrayList<>();

        public getData() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Same connectivity handling as QuestionData: on failure only the data flag is set.
            if (Validations.internetConnectionAvailable(2000)) {

                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(url);

                Log.e(TAG, "Response from url: " + jsonStr);

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        // Same "data:" key and error handling as QuestionData.
                        JSONArray mainArray = jsonObj.getJSONArray("data:");

                        // looping through all questions
                        for (int j = 0; j < mainArray.length(); j++) {


                            JSONObject subObj = mainArray.getJSONObject(j);

                            ConsultancyQuestionsBean consultancyQuestionsBean = new ConsultancyQuestionsBean();
                            // Both callers set key to "Answer" before starting this task, so the
                            // entry's "Message" text fills the answer as well as the message
                            // field.
                            if (key.equals("Answer")) {
                                consultancyQuestionsBean.setAnswer(subObj.getString("Message"));
                            }
                            consultancyQuestionsBean.setMessage(subObj.getString("Message"));
                            consultancyQuestionsBean.setAudioAttchment(subObj.getString("AudioAttachment"));
                            consultancyQuestionsBean.setPrice(subObj.getString("Amount"));
                            consultancyQuestionsBean.setCid(subObj.getString("cid"));
                            // The entry's "name" field is stored through setUserNmae. If the field
                            // is absent, the loop stops here as described for QuestionData.
                            consultancyQuestionsBean.setUserNmae(subObj.getString("name"));
                            // Every bean is tagged with the fixed user type "user", as in
                            // QuestionData.
                            consultancyQuestionsBean.setUserType("user");


                            consultancyQuestionsBeansList.add(consultancyQuestionsBean);
                        }


                    } catch (
                            final JSONException e) {
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),
                                        "Json parsing error: " + e.getMessage(),
                                        Toast.LENGTH_LONG)
                                        .show();
                            }
                        });

                    }
                } else {
                    Log.e(TAG, "Couldn't get json from server.");
                    // Same UI-thread toast as QuestionData, followed by an empty list being bound.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Couldn't get json from server. Check LogCat for possible errors!",
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });

                }
            } else {
                // Read and cleared again in onPostExecute below.
                data = true;
            }


            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            progressDialog.dismiss();
            // Same offline handling as QuestionData: show the alert, clear the flag, and keep the
            // old rows.
            if (data == true) {
                Validations.MyAlertBox(ClientQuestionsStatus.this, "Please connect to the Internet");
                data = false;
            } else {
                // Updating parsed JSON data into RecyclerView
                consultancyQuestionsAdapter = new ConsultancyQuestionsAdapter(ClientQuestionsStatus.this, consultancyQuestionsBeansList, ClientQuestionsStatus.this);

                rv_consultancyQuestions.setAdapter(consultancyQuestionsAdapter);

            }

        }
    }
}
