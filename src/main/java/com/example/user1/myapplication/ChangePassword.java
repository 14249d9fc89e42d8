/*
 * One tap builds a changePassword task. Its field initializers read both password fields on the UI
 * thread, then the task posts them with the stored userId. The JSON "status" decides the outcome:
 * "200" passes SampleActivity to Validations.MyAlertBoxIntent, "400" shows the server's message,
 * and a parse failure shows "Data not found".
 */
package com.example.user1.myapplication;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the old and the new password of the stored user to api/changepassword; on success OK
 * leads back to the main menu.
 */
public class ChangePassword extends AppCompatActivity {
    private EditText et_oldpassword, et_newpassword;
    private Button btn_submit;
    /**
     * Read from LoginDetails; empty when no user is stored.
     */
    private String userId;
    private boolean laungauge;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        et_oldpassword = (EditText) findViewById(R.id.et_oldpassword);
        et_newpassword = (EditText) findViewById(R.id.et_newpassword);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        SharedPreferences loginPrefs = getApplicationContext().getSharedPreferences("LoginDetails", MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "");
        SharedPreferences MyPrefs = getApplicationContext().getSharedPreferences("laungauge", MODE_PRIVATE);
        laungauge = MyPrefs.getBoolean("laungauge", false);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task for each tap, since an AsyncTask instance can run only once.
                new changePassword().execute();
            }
        });
    }

    private class changePassword extends AsyncTask<Object, Object, String> {
        /**
         * These initializers run when the task is constructed on the UI thread, so doInBackground
         * never touches the EditTexts. Leading and trailing spaces are dropped from both
         * passwords.
         */
        final String oldpassword = et_oldpassword.getText().toString().trim();
        final String newpassword = et_newpassword.getText().toString().trim();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // Made non-cancelable after show(), so the dialog stays until onPostExecute dismisses
            // it.
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Object... voids) {
            RequestHandler requestHandler = new RequestHandler();
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", userId);
            params.put("oldpassword", oldpassword);
            params.put("newpassword", newpassword);
            return requestHandler.sendPostRequest(ApiUrl.BASE_URL + "api/changepassword", params);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            try {
                JSONObject obj = new JSONObject(response);
                // A status other than "200" or "400" only dismisses the dialog and shows nothing.
                switch (obj.getString("status")) {
                    case "200":
                        if (laungauge) {
                            Validations.MyAlertBoxIntent(ChangePassword.this, "تم تغيير كلمة المرور بنجاح", SampleActivity.class);
                        } else {
                            Validations.MyAlertBoxIntent(ChangePassword.this, "Password changed successfully", SampleActivity.class);
                        }
                        break;
                    case "400":
                        Validations.MyAlertBox(ChangePassword.this, obj.getString("message"));
                        break;
                }
            } catch (JSONException e) {
                // This also catches the "" that RequestHandler returns when the request fails.
                Validations.MyAlertBox(ChangePassword.this, "Data not found");
            }
        }
    }
}
