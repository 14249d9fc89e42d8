/*
 * Shows the signed-in user's stored details, read from the "LoginDetails" preferences, in a
 * read-only profile screen. Its back button opens a home screen chosen by the "type" intent extra.
 */
package com.example.user1.myapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MyProfile extends AppCompatActivity {
    private ImageView iv_backbutton;
    TextView tv_roll, tv_name, tv_username, tv_mobile, tv_country, tv_laungauge, tv_gender, tv_dob, tv_tob;
    private SharedPreferences loginPrefs;
    private String name, country, mobile, userName, language, gender, roll, dob, tob;
    private SharedPreferences    MyPrefs;
    private boolean laungauge;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar title is copied into a custom TextView and the action bar's own title is
        // hidden, so the text appears only once.
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbar_title.setText(toolbar.getTitle());
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tv_roll = (TextView) findViewById(R.id.tv_roll);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_laungauge = (TextView) findViewById(R.id.tv_laungauge);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        iv_backbutton = findViewById(R.id.iv_backbutton);
        tv_dob = findViewById(R.id.tv_dob);
        tv_tob = findViewById(R.id.tv_tob);
        try {
            // The extra is stored here and read later in the back-button click handler.
            type=getIntent().getStringExtra("type");

        }  catch (Exception e) {
        }
        iv_backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only the exact value "user" opens SampleActivity. Any other non-null value opens
                // SubAdminMainActivity.
                if (type.equals("user")){
                    Intent homeIntent = new Intent(getBaseContext(), SampleActivity.class);
                    startActivity(homeIntent);
                }else
                {
                    Intent homeIntent = new Intent(getBaseContext(), SubAdminMainActivity.class);
                    startActivity(homeIntent);                }

            }
        });

        //get language from shared preferences
        MyPrefs = getApplicationContext().getSharedPreferences("laungauge", MODE_PRIVATE);
        laungauge= MyPrefs.getBoolean("laungauge",false);

        // to display user details
        loginPrefs = getApplicationContext().getSharedPreferences("LoginDetails", MODE_PRIVATE);
        // Each key defaults to "", so a missing value shows an empty field rather than failing.
        name = loginPrefs.getString("name", "");
        userName = loginPrefs.getString("email", "");
        mobile = loginPrefs.getString("phone", "");
        country = loginPrefs.getString("country", "");
        language = loginPrefs.getString("laungauge", "");
        gender = loginPrefs.getString("gender", "");
        // The role row shows the stored "UserType" value as it is.
        roll = loginPrefs.getString("UserType", "");
        tob = loginPrefs.getString("tob", "");
        dob = loginPrefs.getString("dob", "");

        tv_name.setText(name);
        tv_gender.setText(gender);
        tv_username.setText(userName);
        tv_mobile.setText(mobile);
        tv_country.setText(country);
        tv_laungauge.setText(language);
        tv_roll.setText(roll);
        tv_dob.setText(dob);
        tv_tob.setText(tob);
    }
}
