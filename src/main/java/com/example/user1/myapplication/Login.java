/*
 * Signs a user in by posting the trimmed email and password to the server's api/login endpoint off
 * the main thread, then routes by the returned user type. onClick checks that both fields are
 * non-blank before starting the background task; the task shows a non-cancelable progress dialog,
 * sends the request, and parses the JSON reply back on the main thread. Status "200" copies the
 * profile fields into the "LoginDetails" preferences that other screens read, such as the userId
 * used by MyBooks, and opens the matching home screen; "400" shows the server's message. A touch
 * outside the focused text field hides the keyboard.
 */
package com.example.user1.myapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity implements View.OnClickListener {
    private Button btn_login;
    private EditText et_emailid;
    private EditText et_password;
    private TextView clickheresignup;
    private ImageView iv_backbutton;
    /**
     * Shared with the task: created once in onCreate, shown before the request and dismissed as
     * soon as the reply arrives.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        et_emailid = (EditText) findViewById(R.id.et_emailid);
        et_password = (EditText) findViewById(R.id.et_password);

        clickheresignup = (TextView) findViewById(R.id.clickheresignup);
        clickheresignup.setOnClickListener(this);


    }



    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_login:
                // The checks use the trimmed text, as it is sent, so input made only of spaces
                // is asked for again.
                if (et_emailid.getText().toString().trim().length() == 0) {
                    Validations.MyAlertBox(Login.this, "Please Enter the email");
                } else if (et_password.getText().toString().trim().length() == 0) {
                    Validations.MyAlertBox(Login.this, "Please Enter password");
                } else {
                    // A fresh task is built on each press, since an AsyncTask instance can run
                    // only once.
                    new userLogin().execute();
                }
                break;



            case R.id.clickheresignup:
                // This is the last case, so the missing break has no effect.
                Intent i = new Intent(getBaseContext(), SignUp.class);
                startActivity(i);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only touches that end or move while an EditText has focus are checked; text fields
        // inside a WebView are left alone.
        View v = getCurrentFocus();
        if (v != null &&
                (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // The screen position minus the view's on-screen origin gives an offset inside the
            // view, and adding getLeft/getTop moves it into the same parent coordinates as the
            // bounds. Example: a view at left 20 whose screen x is 120; a raw x of 300 gives 300 +
            // 20 - 120 = 200, which is tested against left 20 and right.
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                Validations.hideKeyboard(this);
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of returning to an earlier screen.
        moveTaskToBack(true);

    }
    private class userLogin extends AsyncTask<Object, Object, String>{

        /**
         * These initializers run when the task is constructed in onClick, on the main thread, so
         * the field text is captured before doInBackground reads it on a worker thread.
         */
        final String email = et_emailid.getText().toString().trim();
        final String pasword = et_password.getText().toString().trim();
        String response;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // Not cancelable, so the user cannot dismiss the dialog while the request is running.
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Object... voids) {
            //Creating request handler object
            RequestHandler requestHandler = new RequestHandler();
            //Creating request parameters
            HashMap<String, String> params = new HashMap<>();
            params.put("email", email);
            params.put("password", pasword);

            //returing the response
           response = requestHandler.sendPostRequest(ApiUrl.BASE_URL + "api/login", params);
            return response;
        }

                @Override
                protected void onPostExecute(String response) {
                    super.onPostExecute(response);
                    progressDialog.dismiss();
                    try {
                        // A reply that is not a JSON object, or a "200" reply missing any of the
                        // user fields read below, throws JSONException and ends in the "Data not
                        // found" alert.
                        JSONObject obj = new JSONObject(response);
                        System.out.println("PRINT S:" + response);
                        // getString also turns a numeric status into text, so both 200 and "200"
                        // match; any other status matches no case and no alert is shown.
                        switch (obj.getString("status")) {
                            case "200":
                                JSONObject obj1 = obj.getJSONObject("user");
                                String id = obj1.getString("id");
                                String Email = obj1.getString("email");
                                String Mobile = obj1.getString("mobile");
                                String Country = obj1.getString("country");
                                String language = obj1.getString("language");
                                String UserType = obj1.getString("UserType");
                                String Gender = obj1.getString("gender");
                                String Name = obj1.getString("name");
                                String dob = obj1.getString("dob");
                                String tob = obj1.getString("tob");

                                // Language is stored here as text under "laungauge" in the
                                // "LoginDetails" file, apart from the boolean of the same key kept
                                // in the "laungauge" file.
                                SharedPreferences loginPrefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
                                SharedPreferences.Editor loginPrefsEditor = loginPrefs.edit();
                                loginPrefsEditor.putString("name", Name);
                                loginPrefsEditor.putString("userId", id);
                                loginPrefsEditor.putString("email", Email);
                                loginPrefsEditor.putString("phone", Mobile);
                                loginPrefsEditor.putString("country", Country);
                                loginPrefsEditor.putString("laungauge", language);
                                loginPrefsEditor.putString("UserType", UserType);
                                loginPrefsEditor.putString("gender", Gender);
                                loginPrefsEditor.putString("dob", dob);
                                loginPrefsEditor.putString("tob", tob);
                                loginPrefsEditor.apply();
                                // finish() removes the login screen from the back stack; a user
                                // type other than these three leaves the user on this screen.
                                if (UserType.equals("Admin")) {
                                    Intent i = new Intent(Login.this, Admin.class);
                                    startActivity(i);
                                    finish();
                                } else if (UserType.equals("SubAdmin")) {
                                    Intent i = new Intent(Login.this, SubAdminMainActivity.class);
                                    startActivity(i);
                                    finish();
                                } else if (UserType.equals("User")) {
                                    Intent i = new Intent(Login.this, SampleActivity.class);
                                    startActivity(i);
                                    finish();
                                }
                                break;

                            case "400":
                                final String message = obj.getString("message");

                                Validations.MyAlertBox(Login.this, message);


                                break;


                        }
                    } catch (JSONException e) {
                        Validations.MyAlertBox(Login.this, "Data not found");
                    }
                }
            }

}
