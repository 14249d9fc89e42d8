/*
 * Root address onto which the activity's request paths are appended.
 */
package com.example.user1.myapplication;

public class ApiUrl {
    static String BASE_URL = "https://backend.example/app/";
}
