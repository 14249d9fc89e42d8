/*
 * A tap checks the eight text fields in turn and stops at the first blank one with a single alert.
 * If none is blank, userSignUp runs. Its onPreExecute reads every view into the parameter map on
 * the UI thread, and doInBackground posts the map. The reply's "status" then picks between the
 * Login hand-off and the server's message.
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
import android.widget.Spinner;

import com.example.user1.myapplication.adapters.GenderSpinnerAdapter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks that every field is filled, posts the new user's details to api/signup and, on success,
 * leads back to Login.
 */
public class SignUp extends AppCompatActivity implements View.OnClickListener {
    private EditText et_name, et_emailid, et_password, et_mobile, et_country, et_language, et_dob, et_tob;
    private Spinner sp_gender;
    private Button btn_signup;
    /**
     * Spinner positions index this array: position 0 is "Male" and 1 is "Female". The spinner
     * adapter gets the same array, so the labels and the sent values line up.
     */
    private String[] genders = {"Male", "Female"};
    private boolean laungauge;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        et_name = (EditText) findViewById(R.id.et_name);
        et_emailid = (EditText) findViewById(R.id.et_emailid);
        et_password = (EditText) findViewById(R.id.et_password);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_country = (EditText) findViewById(R.id.et_country);
        et_language = (EditText) findViewById(R.id.et_language);
        et_dob = (EditText) findViewById(R.id.et_dob);
        et_tob = (EditText) findViewById(R.id.et_tob);
        sp_gender = (Spinner) findViewById(R.id.sp_gender);
        sp_gender.setAdapter(new GenderSpinnerAdapter(getApplicationContext(), genders));
        btn_signup = (Button) findViewById(R.id.btn_signup);
        btn_signup.setOnClickListener(this);

        SharedPreferences MyPrefs = getApplicationContext().getSharedPreferences("laungauge", MODE_PRIVATE);
        laungauge = MyPrefs.getBoolean("laungauge", false);
    }

    @Override
    public void onClick(View view) {
        // A field holding only spaces counts as empty, because each value is trimmed first.
        for (EditText field : new EditText[]{et_name, et_emailid, et_password, et_mobile, et_country, et_language, et_dob, et_tob}) {
            if (field.getText().toString().trim().length() == 0) {
                if (laungauge) {
                    Validations.MyAlertBox(SignUp.this, "يرجى تعبئة جميع الحقول");
                } else {
                    Validations.MyAlertBox(SignUp.this, "Please fill all the fields");
                }
                return;
            }
        }
        new userSignUp().execute();
    }

    private class userSignUp extends AsyncTask<Object, Object, String> {
        /**
         * Filled in onPreExecute, which runs on the UI thread before doInBackground, so the
         * background step reads only this map.
         */
        final HashMap<String, String> params = new HashMap<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            params.put("name", et_name.getText().toString().trim());
            params.put("email", et_emailid.getText().toString().trim());
            params.put("password", et_password.getText().toString().trim());
            params.put("mobile", et_mobile.getText().toString().trim());
            params.put("country", et_country.getText().toString().trim());
            params.put("language", et_language.getText().toString().trim());
            // The gender is sent as the string from genders at the selected position, not as the
            // position number.
            params.put("gender", genders[sp_gender.getSelectedItemPosition()]);
            params.put("dob", et_dob.getText().toString().trim());
            params.put("tob", et_tob.getText().toString().trim());
            // Every account created here gets UserType "User".
            params.put("UserType", "User");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Object... voids) {
            RequestHandler requestHandler = new RequestHandler();
            // Returns "" if the request fails or the code is not 200.
            return requestHandler.sendPostRequest(ApiUrl.BASE_URL + "api/signup", params);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            try {
                JSONObject obj = new JSONObject(response);
                // A status other than "200" or "400" only dismisses the dialog.
                switch (obj.getString("status")) {
                    case "200":
                        if (laungauge) {
                            Validations.MyAlertBoxIntent(SignUp.this, "تم التسجيل بنجاح", Login.class);
                        } else {
                            Validations.MyAlertBoxIntent(SignUp.this, "Registered successfully, please login", Login.class);
                        }
                        break;
                    case "400":
                        Validations.MyAlertBox(SignUp.this, obj.getString("message"));
                        break;
                }
            } catch (JSONException e) {
                // This also catches the "" returned on a failed request.
                Validations.MyAlertBox(SignUp.this, "Data not found");
            }
        }
    }
}
