package com.example.user1.myapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Opens Login when no login is stored, else the home screen of the stored UserType, as Login does.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences loginPrefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        String userId = loginPrefs.getString("userId", "");
        String UserType = loginPrefs.getString("UserType", "");
        Intent i = new Intent(SplashActivity.this, Login.class);
        if (userId.isEmpty()) {
            // no login stored: stays Login
        } else if (UserType.equals("Admin")) {
            i = new Intent(SplashActivity.this, Admin.class);
        } else if (UserType.equals("SubAdmin")) {
            i = new Intent(SplashActivity.this, SubAdminMainActivity.class);
        } else if (UserType.equals("User")) {
            i = new Intent(SplashActivity.this, SampleActivity.class);
        }
        startActivity(i);
        finish();
    }
}
