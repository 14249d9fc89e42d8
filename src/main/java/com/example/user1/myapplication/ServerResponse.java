/*
 * Gson maps a reply's "success" flag and "message" text into these fields, which the getters
 * return.
 */
package com.example.user1.myapplication;

import com.google.gson.annotations.SerializedName;

class ServerResponse {
    @SerializedName("success")
    boolean success;
    @SerializedName("message")
    String message;

    boolean getSuccess() {
        return success;
    }

    String getMessage() {
        return message;
    }
}
