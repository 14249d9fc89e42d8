/*
 * Shows the stored user's payments under two tabs, all payments and pending ones, through one
 * list. showTab records the chosen tab, recolours the tab labels and starts a getData task. The
 * task captures the tab and URL, checks connectivity, and parses each "data:" row into a
 * PaymentHistoryBean. onPostExecute then shows an offline alert or binds the adapter for that tab.
 * The flags pending and data are shared between the UI thread and the task.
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

import com.example.user1.myapplication.adapters.PaymentsHistoryAdapter;
import com.example.user1.myapplication.adapters.PaymentsHistoryPendingAdapter;
import com.example.user1.myapplication.javaBean.PaymentHistoryBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's payments in two tabs: all of them, and the paid but unused ones, which can
 * be retaken.
 */
public class UserPaymentHistory extends AppCompatActivity {
    TextView tv_history, tv_pending;
    private ImageView iv_backbutton;
    private SharedPreferences loginPrefs;
    private String userId;
    /**
     * Is written by showTab before each load and copied by every task at creation.
     */
    private boolean pending;
    /**
     * Is set on the background thread when the connectivity check fails, then read and reset in
     * onPostExecute.
     */
    private boolean data;
    private ProgressDialog progressDialog;
    RecyclerView rv_payments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_payment_history);
        iv_backbutton = (ImageView) findViewById(R.id.iv_backbutton);
        tv_history = (TextView) findViewById(R.id.tv_history);
        tv_pending = (TextView) findViewById(R.id.tv_pending);
        rv_payments = (RecyclerView) findViewById(R.id.rv_payments);
        rv_payments.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        progressDialog = new ProgressDialog(this);

        loginPrefs = getApplicationContext().getSharedPreferences("LoginDetails", MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "");

        iv_backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts SampleActivity without finishing, so this screen stays on the back stack
                // beneath it.
                startActivity(new Intent(UserPaymentHistory.this, SampleActivity.class));
            }
        });
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(false);
            }
        });
        tv_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(true);
            }
        });
        // Opens on the history tab, which also starts the first load.
        showTab(false);
    }

    /**
     * For example, showTab(true) dims the history label to "#90FFFFFF" (ARGB, alpha 0x90), makes
     * the pending label full white and loads pending payments. A tap on the tab already selected
     * still reloads it.
     */
    private void showTab(boolean pendingTab) {
        pending = pendingTab;
        tv_history.setTextColor(Color.parseColor(pending ? "#90FFFFFF" : "#FFFFFF"));
        tv_pending.setTextColor(Color.parseColor(pending ? "#FFFFFF" : "#90FFFFFF"));
        new getData().execute();
    }

    private class getData extends AsyncTask<Void, Void, Void> {
        ArrayList<PaymentHistoryBean> paymentsList = new ArrayList<>();
        /**
         * Field initializers run inside the constructor on the UI thread, so the tab is fixed
         * before execute. pending is declared above url, so url is built from this snapshot and
         * not from a later value.
         */
        boolean pending = UserPaymentHistory.this.pending;
        /**
         * For example, pending true and userId "7" give BASE_URL + "api/pendingpayments/7".
         */
        String url = ApiUrl.BASE_URL + (pending ? "api/pendingpayments/" : "api/paymenthistory/") + userId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            if (Validations.internetConnectionAvailable(2000)) {
                String jsonStr = sh.makeServiceCall(url);
                Log.e(TAG, "Response from url: " + jsonStr);
                if (jsonStr != null) {
                    try {
                        JSONArray mainArray = new JSONObject(jsonStr).getJSONArray("data:");
                        for (int j = 0; j < mainArray.length(); j++) {
                            JSONObject subObj = mainArray.getJSONObject(j);
                            PaymentHistoryBean bean = new PaymentHistoryBean();
                            // getString throws when any of these thirteen keys is missing. That
                            // ends the loop, but the rows already added are kept.
                            bean.setId(subObj.getString("id"));
                            bean.setTestId(subObj.getString("testId"));
                            bean.setChargeId(subObj.getString("ChargeId"));
                            bean.setReference(subObj.getString("Reference"));
                            bean.setResult(subObj.getString("Result"));
                            bean.setPayId(subObj.getString("PayId"));
                            bean.setCardType(subObj.getString("CardType"));
                            bean.setTrackId(subObj.getString("TrackId"));
                            bean.setCard(subObj.getString("Card"));
                            bean.setHash(subObj.getString("Hash"));
                            bean.setPayDate(subObj.getString("PayDate"));
                            bean.setCategory(subObj.getString("Category"));
                            bean.setAmount(subObj.getString("Amount"));
                            paymentsList.add(bean);
                        }
                    } catch (final JSONException e) {
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                        // The toast is posted to the UI thread because this code runs on the
                        // worker thread; the partial list is still bound afterwards.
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
                // Skips the request entirely, so paymentsList stays empty.
                data = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The offline alert takes precedence and no adapter is set, so the previous list stays
            // visible.
            if (data) {
                data = false;
                Validations.MyAlertBox(UserPaymentHistory.this, "Please connect to the Internet");
            } else if (pending) {
                rv_payments.setAdapter(new PaymentsHistoryPendingAdapter(UserPaymentHistory.this, paymentsList, UserPaymentHistory.this));
            } else {
                rv_payments.setAdapter(new PaymentsHistoryAdapter(UserPaymentHistory.this, paymentsList, UserPaymentHistory.this));
            }
        }
    }

    /**
     * Is static so the inner task's Log calls can reach it.
     */
    private static final String TAG = "UserPaymentHistory";
}
