/*
 * Shows the user's earlier results for one test. onCreate takes userId from the stored login and
 * testId from the intent, then starts getData. The task fetches
 * api/gettestdetails/{userId}/{testId}, folds each row into a TipsList and binds
 * TipsRecycleAdapter. This screen shows no progress dialog while loading.
 */
package com.example.user1.myapplication;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.example.user1.myapplication.adapters.TipsRecycleAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

/**
 * The user's earlier results of one test (intent extra testId): name, result and date per row.
 */
public class TestDetails extends AppCompatActivity {

    RecyclerView rv_testResults;
    /**
     * Is filled on the background thread and read in onPostExecute, which runs only after
     * doInBackground returns.
     */
    private ArrayList<TipsList> resultsList;
    private String userId, testId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_details);
        SharedPreferences loginPrefs = getApplicationContext().getSharedPreferences("LoginDetails", MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "");
        testId = getIntent().getStringExtra("testId");
        rv_testResults = (RecyclerView) findViewById(R.id.rv_testResults);
        rv_testResults.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        resultsList = new ArrayList<>();
        new getData().execute();
    }

    private class getData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // TAG here comes from the static import of ContentValues.TAG, not from a constant of
            // this class.
            String jsonStr = new HttpHandler().makeServiceCall(ApiUrl.BASE_URL + "api/gettestdetails/" + userId + "/" + testId);
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONArray jsonArray = new JSONObject(jsonStr).getJSONArray("data:");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        TipsList row = new TipsList();
                        row.setId(c.getString("TestId"));
                        // Joins three fields with newlines; for example, TestName "A", TestResult
                        // "B" and TestDate "C" give "A\nB\nC", shown as three lines in one item.
                        row.setDescription(c.getString("TestName") + "\n" + c.getString("TestResult") + "\n" + c.getString("TestDate"));
                        resultsList.add(row);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Is set even when the response was null, in which case the list is empty.
            rv_testResults.setAdapter(new TipsRecycleAdapter(TestDetails.this, resultsList));
        }
    }
}
