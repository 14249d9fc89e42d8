/*
 * Downloads every consultation question from the server and lists them in a RecyclerView. onCreate
 * builds the loading dialog, the linear layout manager and an empty list, then starts getData.
 * That task runs the connectivity check and HTTP call off the UI thread, fills
 * consultancyQuestionsBeansList with one bean per JSON row, and reports parse or empty-response
 * failures as toasts. onPostExecute then either shows a connect-to-the-Internet alert or wraps the
 * list in a fresh ConsultancyQuestionsAdapter. The data flag carries the offline result from the
 * background step to the UI step.
 */
package com.example.user1.myapplication;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.user1.myapplication.adapters.ConsultancyQuestionsAdapter;
import com.example.user1.myapplication.javaBean.ConsultancyQuestionsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

public class ConsultancyAllQuestions extends AppCompatActivity {

    RecyclerView rv_consultancyQuestions;
    RecyclerView.LayoutManager layoutManager;
    private ConsultancyQuestionsAdapter consultancyQuestionsAdapter;
    private ArrayList<ConsultancyQuestionsBean> consultancyQuestionsBeansList;
    ProgressDialog progressDialog;
    private ImageView iv_backbutton;
    private SharedPreferences loginPrefs;

    private SharedPreferences MyPrefs;
    private boolean laungauge = false;

    /**
     * Set to true by doInBackground when the connectivity check fails and read by onPostExecute to
     * choose between the offline alert and showing the list; it is reset there so a later run
     * starts from false.
     */
    private boolean data = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultancy_all_questions);


        // Created once and shared with getData, which shows it in onPreExecute and dismisses it in
        // onPostExecute.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");

        iv_backbutton = (ImageView) findViewById(R.id.iv_backbutton);

        rv_consultancyQuestions = (RecyclerView) findViewById(R.id.rv_consultancyQuestions);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        rv_consultancyQuestions.setLayoutManager(layoutManager);

        // Starts empty so the adapter always gets a non-null list, even when nothing is parsed.
        consultancyQuestionsBeansList = new ArrayList<>();

        // The only place the download starts, so the list is fetched once per onCreate.
        new getData().execute();


    }

    /**
     * AsyncTask whose doInBackground fills the activity's list while only onPreExecute and
     * onPostExecute touch views; the adapter is built after the background step ends, so the list
     * is not read while it is being filled.
     */
    private class getData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpHandler sh = new HttpHandler();
            // When this check fails no request is made and only the data flag is set, so the list
            // keeps whatever it held before.
            if (Validations.internetConnectionAvailable(2000)) {
                // Making a request to url and getting response
                String url = ApiUrl.BASE_URL + "api/consultations";

                String jsonStr = sh.makeServiceCall(url);

                Log.e(TAG, "Response from url: " + jsonStr);

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);

                        // The array is read under the key exactly as written; if it is absent a
                        // JSONException goes to the catch below.
                        JSONArray consultations = jsonObj.getJSONArray("data:");
                        // Cleared before filling so that a repeated run replaces the rows instead
                        // of appending duplicates.
                        consultancyQuestionsBeansList.clear();
                        // looping through all questions
                        for (int i = 0; i < consultations.length(); i++) {
                            JSONObject consultation = consultations.getJSONObject(i);
                            ConsultancyQuestionsBean consultancyQuestionsBean = new ConsultancyQuestionsBean();

                            consultancyQuestionsBean.setUid(consultation.getString("uid"));
                            // The server's cid field is stored as the bean's question id, and
                            // Amount further down becomes its price.
                            consultancyQuestionsBean.setQid(consultation.getString("cid"));
                            consultancyQuestionsBean.setMessage(consultation.getString("Message"));
                            consultancyQuestionsBean.setAudioAttchment(consultation.getString("AudioAttachment"));
                            consultancyQuestionsBean.setFileAttachment(consultation.getString("FileAttachment"));
                            consultancyQuestionsBean.setPrice(consultation.getString("Amount"));

                            consultancyQuestionsBeansList.add(consultancyQuestionsBean);

                        }
                    } catch (final JSONException e) {
                        // Rows parsed before the failing one stay in the list, so onPostExecute
                        // still shows them.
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
                    // A null response is not treated as offline, so data stays false and
                    // onPostExecute still sets an adapter over the current list.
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
            }else {
                // Only the offline path sets this, and it is what makes onPostExecute skip the
                // adapter.
                data=true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            progressDialog.dismiss();

            // The dialog is dismissed first in both branches, so it never stays on screen after
            // the task ends.
            if (data)
            {
                Validations.MyAlertBox(ConsultancyAllQuestions.this,"Please connect to the Internet");
                data=false;
            }
            else
            {
                // A new adapter is built on every successful run; the activity is passed both as
                // the context and as the third argument.
                consultancyQuestionsAdapter = new ConsultancyQuestionsAdapter(ConsultancyAllQuestions.this, consultancyQuestionsBeansList,ConsultancyAllQuestions.this);
                rv_consultancyQuestions.setAdapter(consultancyQuestionsAdapter);
            }
        }

    }
}
