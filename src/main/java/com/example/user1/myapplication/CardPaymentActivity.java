/*
 * Takes card number, expiry and CVV, then charges them through CardPayments with the amount passed
 * in and a reference made from the clock. amount, months, category and id come from the intent.
 * StorePayment later reads them, together with reference and userId, so onClick must set reference
 * before the charge starts. A successful charge starts StorePayment, which posts the payment to
 * the backend and picks the next screen.
 */
package com.example.user1.myapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.user1.myapplication.api.facade.APIRequestCallback;
import com.example.user1.myapplication.api.facade.CardPayments;
import com.example.user1.myapplication.api.facade.ChargeResponse;
import com.example.user1.myapplication.api.facade.GoSellError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Charges the card for the amount Validations' confirmation passed ("amount", "months" or the
 * test's name, "category", "id"). A paid charge is stored on the backend, then the app goes on by
 * category; a failed one only shows the error.
 */
public class CardPaymentActivity extends AppCompatActivity implements View.OnClickListener {
    EditText et_cardNumber, et_expiry, et_cvv;
    Button btn_pay;
    /**
     * reference is reassigned on each pay tap. It is sent to api/storepayment and passed on as the
     * "ref" extra.
     */
    private String amount, months, category, id, reference, userId;
    private ProgressDialog progressDialog;
    private SharedPreferences loginPrefs;
    private SharedPreferences MyPrefs;
    /**
     * True selects the Arabic messages; when the preference was never set it is false, and English
     * messages are shown.
     */
    private boolean laungauge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_payment);
        et_cardNumber = (EditText) findViewById(R.id.et_cardNumber);
        et_expiry = (EditText) findViewById(R.id.et_expiry);
        et_cvv = (EditText) findViewById(R.id.et_cvv);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);

        amount = getIntent().getStringExtra("amount");
        months = getIntent().getStringExtra("months");
        category = getIntent().getStringExtra("category");
        id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.tv_amount)).setText("$" + amount);

        MyPrefs = getApplicationContext().getSharedPreferences("laungauge", MODE_PRIVATE);
        laungauge = MyPrefs.getBoolean("laungauge", false);
        loginPrefs = getApplicationContext().getSharedPreferences("LoginDetails", MODE_PRIVATE);
        // Empty when no user id is stored; this value is posted as "uid".
        userId = loginPrefs.getString("userId", "");
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void onClick(View v) {
        // Only emptiness is checked here. The card number, expiry and CVV are passed to the charge
        // call exactly as typed.
        if (et_cardNumber.getText().toString().length() == 0 || et_expiry.getText().toString().length() == 0
                || et_cvv.getText().toString().length() == 0) {
            if (laungauge)
                Validations.MyAlertBox(CardPaymentActivity.this, "يرجى ادخال بيانات البطاقة");
            else
                Validations.MyAlertBox(CardPaymentActivity.this, "Please enter the card details");
            return;
        }
        // Millisecond clock value. Taps in different milliseconds get different references.
        reference = String.valueOf(System.currentTimeMillis());
        CardPayments.get().charge(amount, reference, et_cardNumber.getText().toString(),
                et_expiry.getText().toString(), et_cvv.getText().toString(), new APIRequestCallback<ChargeResponse>() {
                    @Override
                    public void onSuccess(int responseCode, ChargeResponse response) {
                        // Only a successful charge reaches the backend store, which receives the
                        // whole charge response.
                        new StorePayment(response).execute();
                    }

                    @Override
                    public void onFailure(GoSellError error) {
                        // The error body is appended to the message as returned.
                        if (laungauge)
                            Validations.MyAlertBox(CardPaymentActivity.this, "فشلت عملية الدفع: " + error.getErrorBody());
                        else
                            Validations.MyAlertBox(CardPaymentActivity.this, "Payment failed: " + error.getErrorBody());
                    }
                });
    }

    /**
     * Records the paid charge on the backend, then opens the screen the category leads to.
     */
    private class StorePayment extends AsyncTask<Void, Void, String> {
        private final ChargeResponse charge;

        StorePayment(ChargeResponse charge) {
            this.charge = charge;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // Not cancelable while the payment is being stored, so the dialog stays up until
            // onPostExecute dismisses it.
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("uid", userId);
            data.put("Reference", reference);
            data.put("Category", category);
            data.put("Amount", amount);
            data.put("ItemId", id);
            data.put("Months", months);
            // The pattern gives a date like "2024-01-31". It uses the device's default time zone
            // and locale.
            data.put("PayDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            // The charge fields are copied as they are. A null field reaches RequestHandler, whose
            // String.valueOf sends it as the text "null".
            data.put("ChargeId", charge.chargeId);
            data.put("Result", charge.result);
            data.put("PayId", charge.payId);
            data.put("CardType", charge.cardType);
            data.put("TrackId", charge.trackId);
            data.put("Card", charge.card);
            data.put("Hash", charge.hash);
            // RequestHandler returns "" on failure or on any non-200 HTTP code. new JSONObject("")
            // then throws, which leads to the "Data not found" alert.
            return new RequestHandler().sendPostRequest(ApiUrl.BASE_URL + "api/storepayment", data);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            try {
                JSONObject obj = new JSONObject(s);
                // status is compared as a string, so only "200" counts as success.
                if (!obj.getString("status").equals("200")) {
                    Validations.MyAlertBox(CardPaymentActivity.this, obj.getString("message"));
                    return;
                }
            } catch (JSONException e) {
                Validations.MyAlertBox(CardPaymentActivity.this, "Data not found");
                return;
            }
            Intent intent;
            // Any category other than these three goes to TestQuestions, with id passed as
            // "testId".
            if (category.equals("consultancy")) {
                intent = new Intent(CardPaymentActivity.this, QuestionSubmit.class);
                intent.putExtra("ref", reference);
                intent.putExtra("Amount", amount);
            } else if (category.equals("books")) {
                intent = new Intent(CardPaymentActivity.this, MyBooks.class);
            } else if (category.equals("subscription")) {
                intent = new Intent(CardPaymentActivity.this, Notifications.class);
                intent.putExtra("type", "tip");
            } else {
                intent = new Intent(CardPaymentActivity.this, TestQuestions.class);
                intent.putExtra("testId", id);
                intent.putExtra("ref", reference);
            }
            startActivity(intent);
            // finish() keeps Back from reopening the card form for a payment that has already been
            // stored.
            finish();
        }
    }
}
