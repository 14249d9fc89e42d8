/*
 * Lists public notifications, private notifications or subscribed tips, one tab at a time, from a
 * JSON endpoint. onCreate reads the user id and language flag from preferences and picks the first
 * tab from the "type" extra. Each tab then sets two shared fields and starts a getData task:
 * allurl, the endpoint, and notification, the JSON field holding the text in the chosen language.
 * getData downloads and parses the list in the background, then shows it through a new
 * TipsRecycleAdapter. If the device is offline it shows an alert instead.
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

import com.example.user1.myapplication.adapters.TipsRecycleAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

public class Notifications extends AppCompatActivity {

    private ImageView iv_backbutton;
    TextView tv_public, tv_private, tv_tips, tv_subscribe;
    RecyclerView rv_notificationsPublic;
    RecyclerView.LayoutManager tipsLayoutManager;
    private TipsRecycleAdapter tipsRecycleAdapter;
    private SharedPreferences loginPrefs, MyPrefs;
    private String userId;
    /**
     * Overwritten from the intent in onCreate.
     */
    private String type = "aa";

    /**
     * Default endpoint, used when the intent gives no usable type.
     */
    private String allurl = ApiUrl.BASE_URL + "api/getpublicnotifications";

    ProgressDialog progressDialog;
    private boolean data = false;

    private boolean laungauge = false;
    /**
     * Name of the JSON field read as each entry's text, such as "TipEnglish" for tips when the
     * Arabic flag is false.
     */
    private String notification = "NotificationArabic";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");

        iv_backbutton = (ImageView) findViewById(R.id.iv_backbutton);
        tv_public = (TextView) findViewById(R.id.tv_public);
        tv_private = (TextView) findViewById(R.id.tv_private);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        rv_notificationsPublic = (RecyclerView) findViewById(R.id.rv_notificationsPublic);
        tv_subscribe = (TextView) findViewById(R.id.tv_subscribe);

        tipsLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_notificationsPublic.setLayoutManager(tipsLayoutManager);


        loginPrefs = getApplicationContext().getSharedPreferences("LoginDetails", MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "");

        //get language from shared preferences
        MyPrefs = getApplicationContext().getSharedPreferences("laungauge", MODE_PRIVATE);
        laungauge = MyPrefs.getBoolean("laungauge", false);

        // Sets the text field for the public and private lists. The tip branch below replaces it
        // with a tip field.
        if (laungauge == true) {
            notification = "NotificationArabic";
        } else {
            notification = "NotificationEnglish";
        }
        try {
            // Without a "type" extra this is null and the equals call below throws, so control
            // goes to the catch, which loads public notifications. A value other than the three
            // below starts no fetch.
            type = getIntent().getStringExtra("type");


            if (type.equals("tip")) {
                if (laungauge == true) {
                    notification = "TipArabic";
                } else {
                    notification = "TipEnglish";
                }
                // The selected tab is full white and the others use the same white at partial
                // alpha (0x90).
                tv_public.setTextColor(Color.parseColor("#90FFFFFF"));
                tv_tips.setTextColor(Color.parseColor("#FFFFFF"));
                tv_private.setTextColor(Color.parseColor("#90FFFFFF"));

                // For example, with userId "42" this ends in "api/tipssubscribed/42". If no id is
                // stored, it ends in "api/tipssubscribed/".
                allurl = ApiUrl.BASE_URL + "api/tipssubscribed/" + userId;
                new getData().execute();
            } else if (type.equals("public")) {
                if (laungauge == true) {
                    notification = "NotificationArabic";
                } else {
                    notification = "NotificationEnglish";
                }
                tv_private.setTextColor(Color.parseColor("#90FFFFFF"));
                tv_public.setTextColor(Color.parseColor("#FFFFFF"));
                tv_tips.setTextColor(Color.parseColor("#90FFFFFF"));
                allurl = ApiUrl.BASE_URL + "api/getpublicnotifications";
                new getData().execute();
            } else if (type.equals("private")) {
                if (laungauge == true) {
                    notification = "NotificationArabic";
                } else {
                    notification = "NotificationEnglish";
                }
                tv_public.setTextColor(Color.parseColor("#90FFFFFF"));
                tv_private.setTextColor(Color.parseColor("#FFFFFF"));
                tv_tips.setTextColor(Color.parseColor("#90FFFFFF"));
                allurl = ApiUrl.BASE_URL + "api/getprivatenotifications/" + userId;
                new getData().execute();
            }
        } catch (Exception e) {
            // notification keeps the language-based value set above, so the public list reads the
            // right field.
            allurl = ApiUrl.BASE_URL + "api/getpublicnotifications";
            new getData().execute();

        }

        iv_backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent homeIntent = new Intent(getBaseContext(), SampleActivity.class);
                startActivity(homeIntent);

            }
        });

        // Each tab sets the field name and URL, then starts a new fetch, which fills its own list. A fetch
        // reads allurl and notification only when it runs, so these must be set before execute().
        tv_public.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (laungauge == true) {
                    notification = "NotificationArabic";
                } else {
                    notification = "NotificationEnglish";
                }

                tv_private.setTextColor(Color.parseColor("#90FFFFFF"));
                tv_public.setTextColor(Color.parseColor("#FFFFFF"));
                tv_tips.setTextColor(Color.parseColor("#90FFFFFF"));

                allurl = ApiUrl.BASE_URL + "api/getpublicnotifications";
                new getData().execute();
            }
        });
        tv_private.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (laungauge == true) {
                    notification = "NotificationArabic";
                } else {
                    notification = "NotificationEnglish";
                }
                tv_public.setTextColor(Color.parseColor("#90FFFFFF"));
                tv_private.setTextColor(Color.parseColor("#FFFFFF"));
                tv_tips.setTextColor(Color.parseColor("#90FFFFFF"));

                allurl = ApiUrl.BASE_URL + "api/getprivatenotifications/" + userId;
                new getData().execute();
            }
        });
        tv_tips.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (laungauge == true) {
                    notification = "TipArabic";
                } else {
                    notification = "TipEnglish";
                }
                tv_public.setTextColor(Color.parseColor("#90FFFFFF"));
                tv_tips.setTextColor(Color.parseColor("#FFFFFF"));
                tv_private.setTextColor(Color.parseColor("#90FFFFFF"));

                allurl = ApiUrl.BASE_URL + "api/tipssubscribed/" + userId;
                new getData().execute();
            }
        });
        tv_subscribe.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent homeIntent = new Intent(getBaseContext(), Subscribe.class);
                startActivity(homeIntent);

            }
        });
    }

    /**
     * AsyncTask.execute runs tasks one after another, so when tabs are tapped quickly the list
     * from the last tapped tab is the one left on screen.
     */
    private class getData extends AsyncTask<Void, Void, Void> {
        // Each load fills a list of its own, so the list the shown adapter holds is never changed
        // from the background thread.
        private final ArrayList<TipsList> tipsLists = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Every task shows the shared dialog and dismisses it when it finishes.
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // When offline, no request is made and only the data flag is set, for onPostExecute to
            // report.
            if (Validations.internetConnectionAvailable(2000)) {

                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(allurl);

                Log.e(TAG, "Response from url: " + jsonStr);

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);

                        // Getting JSON Array node
                        JSONArray entries = jsonObj.getJSONArray("data:");
                        // looping through all entries
                        for (int i = 0; i < entries.length(); i++) {
                            JSONObject c = entries.getJSONObject(i);
                            TipsList tipsList = new TipsList();
                            tipsList.setId(c.getString("id"));

                            // Reads the field chosen by notification when the task runs. An entry
                            // missing that field or "id" throws and ends parsing.
                            tipsList.setDescription(c.getString(notification));

                            // adding entry to the list
                            tipsLists.add(tipsList);
                        }
                    } catch (final JSONException e) {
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
                    // Empty list, so the screen shows no items after this toast.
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
                // The flag is an Activity field, cleared again in onPostExecute once the alert is
                // shown.
                data = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            progressDialog.dismiss();
            // When offline, the previous adapter stays in place and only the alert is shown.
            if (data) {
                Validations.MyAlertBox(Notifications.this, "Please connect to the Internet");
                data = false;
            } else {
                // A new adapter over this task's own list replaces the old one, so each finished
                // task fully replaces what was displayed.
                tipsRecycleAdapter = new TipsRecycleAdapter(Notifications.this, tipsLists);
                rv_notificationsPublic.setAdapter(tipsRecycleAdapter);
            }
        }
    }

}
