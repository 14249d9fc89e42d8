/*
 * Lists the tip subscription plans for the stored user. onCreate reads the user id, sets up the
 * list and starts getData. The task first runs the connectivity check, then fetches
 * api/tipprices/{userId} and rebuilds tipsPriceBeans from the "data:" array. Afterwards it either
 * shows an offline alert or binds TipsPriceAdapter. The data flag carries a failed connectivity
 * check from the background thread to onPostExecute.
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
import android.widget.Toast;

import com.example.user1.myapplication.adapters.TipsPriceAdapter;
import com.example.user1.myapplication.javaBean.TipsPriceBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tip subscription plans, each with whether the user already holds a subscription. Tapping a
 * plan goes on through TipsPriceAdapter.
 */
public class Subscribe extends AppCompatActivity {
    private SharedPreferences loginPrefs;
    private String userId;
    /**
     * Is true only between a failed connectivity check and the onPostExecute that reports it. It
     * is reset there so a later load starts clear.
     */
    private boolean data;
    private ProgressDialog progressDialog;
    /**
     * Is created once in onCreate and refilled by the task, which clears it before adding rows.
     */
    private ArrayList<TipsPriceBean> tipsPriceBeans;
    RecyclerView rv_tipPrices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        rv_tipPrices = (RecyclerView) findViewById(R.id.rv_tipPrices);
        rv_tipPrices.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        progressDialog = new ProgressDialog(this);
        tipsPriceBeans = new ArrayList<>();
        loginPrefs = getApplicationContext().getSharedPreferences("LoginDetails", MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "");
        new getData().execute();
    }

    private class getData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // When the check fails, no request is made; only the flag is set, and the list keeps
            // its contents.
            if (Validations.internetConnectionAvailable(2000)) {
                String jsonStr = sh.makeServiceCall(ApiUrl.BASE_URL + "api/tipprices/" + userId);
                Log.e(TAG, "Response from url: " + jsonStr);
                if (jsonStr != null) {
                    try {
                        JSONArray mainArray = new JSONObject(jsonStr).getJSONArray("data:");
                        // Runs only after the array has been read, so a response that fails to
                        // parse leaves the earlier rows in place. A failure inside the loop keeps
                        // the rows added so far.
                        tipsPriceBeans.clear();
                        for (int j = 0; j < mainArray.length(); j++) {
                            JSONObject subObj = mainArray.getJSONObject(j);
                            TipsPriceBean bean = new TipsPriceBean();
                            bean.setTipPrice(subObj.getString("Price"));
                            bean.setMonths(subObj.getString("Months"));
                            // Only the exact string "true" maps to true; "True", "1" and every
                            // other value map to false.
                            bean.setSubscription(subObj.getString("Subscription").equals("true"));
                            tipsPriceBeans.add(bean);
                        }
                    } catch (final JSONException e) {
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                        // doInBackground runs off the UI thread, so the toast is posted through
                        // runOnUiThread. The adapter is still bound afterwards with whatever rows
                        // exist.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Data not available", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Data not available", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                data = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (data) {
                data = false;
                Validations.MyAlertBox(Subscribe.this, "Please connect to the Internet");
            } else {
                // Binds even after a parse or network failure, so the list may be empty or
                // partial.
                rv_tipPrices.setAdapter(new TipsPriceAdapter(Subscribe.this, tipsPriceBeans, Subscribe.this));
            }
        }
    }

    /**
     * Is static so the inner task's Log calls can use it.
     */
    private static final String TAG = "Subscribe";
}
