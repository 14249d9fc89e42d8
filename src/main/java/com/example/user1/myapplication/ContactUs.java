/*
 * Contact screen that sends a typed message to the server and offers a web link and an email
 * shortcut. onCreate reads the language flag and the stored userId from SharedPreferences and sets
 * up the link, email and back handlers. Pressing the contact button checks that the text is not
 * empty, copies it into mesage and starts SendMessage, which posts UserId and Message in the
 * background. The response status then chooses between a success dialog that clears the field and
 * returns to SampleActivity, a "400" alert, or a "Data not found" alert when the body does not
 * parse.
 */
package com.example.user1.myapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs extends AppCompatActivity implements View.OnClickListener {
    EditText et_text;
    Button bt_contact;
    private ImageView iv_backbutton;
    private SharedPreferences loginPrefs;
    /**
     * Read once in onCreate; defaults to an empty string when LoginDetails has no userId, and is
     * sent unchanged as UserId.
     */
    private String userId;
    private ProgressDialog progressDialog;
    private String mesage;

    private SharedPreferences MyPrefs;
    private boolean laungauge;


    TextView email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        iv_backbutton = (ImageView) findViewById(R.id.iv_backbutton);
        et_text = (EditText) findViewById(R.id.et_text);
        bt_contact = (Button) findViewById(R.id.bt_contact);
        bt_contact.setOnClickListener(this);
        email = (TextView) findViewById(R.id.email);
        email.setPaintFlags(email.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        email.setLinkTextColor(Color.BLUE);

        MyPrefs = getApplicationContext().getSharedPreferences("laungauge", MODE_PRIVATE);
        laungauge = MyPrefs.getBoolean("laungauge", false);

        loginPrefs = getApplicationContext().getSharedPreferences("LoginDetails", MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "");

        progressDialog = new ProgressDialog(this);

        TextView tv = (TextView) findViewById(R.id.link);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod, set just above, is what makes the HTML anchor respond to taps.
        tv.setText(Html.fromHtml("<a href=http://www.app-site.example >www.app-site.example</a>"));
        tv.setLinkTextColor(Color.BLUE);

        iv_backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), SampleActivity.class);
                startActivity(intent);
            }
        });

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a share chooser prefilled with the contact address and a fixed subject;
                // the empty chooser title and empty body are passed as they are.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("plain/text");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@app-site.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "subject");
                i.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(i, ""));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_contact:

                // Only an empty field is rejected; whitespace-only text passes and is sent.
                if (et_text.getText().toString().length() == 0) {
                    if (laungauge) {

                        Validations.MyAlertBox(ContactUs.this,"يرجى ادخال نص الرسالة ");
                    } else {
                        Validations.MyAlertBox(ContactUs.this, "Please enter the Message");
                    }
                } else {
                    // Copied on the UI thread before the task starts, so the background request
                    // reads this fixed text.
                    mesage = et_text.getText().toString();
                    new SendMessage().execute();

                }
                break;


        }
    }


    /**
     * Posts the message in doInBackground and handles the reply in onPostExecute on the UI thread;
     * the dialog set to non-cancelable in onPreExecute stays up until that reply is handled.
     */
    private class SendMessage extends AsyncTask<Object, Object, String> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Object... params) {

            RequestHandler rh = new RequestHandler();

            // The server receives exactly two form fields, UserId and Message.
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("UserId", userId);
            data.put("Message", mesage);
            System.out.println("answers params" + data);
            response = rh.sendPostRequest(ApiUrl.BASE_URL+"api/contactus", data);

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            // A body that is not valid JSON or has no status field raises JSONException and ends
            // in the "Data not found" alert.
            try {
                JSONObject obj = new JSONObject(s);
                System.out.println("PRINT S:" + s);

                String success = (obj.getString("status"));

                // Status is compared as a string, so "200" and "400" must arrive as those exact
                // texts; any other value shows nothing beyond dismissing the dialog.
                switch (success) {
                    case "200":
                        AlertDialog.Builder adb = new AlertDialog.Builder(ContactUs.this);
                        if (laungauge)
                        adb.setMessage("تم اﻻرسال ينجاح و سيصلك الرد قريبا");
                        else
                            adb.setMessage("Message Sent Successfully");

                        adb.setCancelable(false);
                        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The field is cleared only after the user taps Ok, and then
                                // SampleActivity is started.
                                et_text.setText("");
                                Intent i = new Intent(ContactUs.this, SampleActivity.class);
                                startActivity(i);

                            }
                        }).show();
                        break;
                    // The "400" alert is shown in English whatever the language flag is.
                    case "400":

                        Validations.MyAlertBox(ContactUs.this,"Invalid Login");
                        break;

                }
            } catch (JSONException e) {
                // Also reached when the request returns no parsable body, so a failed send and a
                // bad reply show the same alert.
                Validations.MyAlertBox(ContactUs.this,"Data not found");
            }
        }
    }
}
