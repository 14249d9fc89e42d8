/*
 * Retrofit service declarations: a JSON-body signup post and a multipart audio upload, with paths
 * resolved against the client's base URL.
 */
package com.example.user1.myapplication;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiConfig {

    @POST("queenofsport/playerinfo.php?action=signup")
    Call<ServerResponse> addfile(@Body ServerResponse fileModel);

    /**
     * Sends one multipart part and returns the server's reply body unparsed.
     */
    @Multipart
    @POST("audioupload")
    Call<ResponseBody> uploadFile(@Part MultipartBody.Part file);
}
