package com.example.user1.myapplication;

import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
}
