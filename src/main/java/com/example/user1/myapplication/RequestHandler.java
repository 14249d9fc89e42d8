/*
 * Sends a form POST with the given map and returns the body of a 200 response, or "" otherwise.
 * getPostDataString turns the map into the URL-encoded body, which sendPostRequest writes before
 * reading the reply.
 */
package com.example.user1.myapplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking form POST. Returns the response body, or "" when the request fails.
 */
public class RequestHandler {

    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        StringBuilder sb = new StringBuilder();
        try {
            // Only spaces are escaped, as %20; all other characters in the URL are used as they
            // are.
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL.replace(" ", "%20")).openConnection();
            // 15 seconds each, for reading and for connecting.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            writer.write(getPostDataString(postDataParams));
            writer.flush();
            writer.close();
            // Any code other than 200, including 201 or 400, leaves the result as "".
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String response;
                while ((response = br.readLine()) != null) {
                    // Line breaks are dropped; the lines are joined directly.
                    sb.append(response);
                }
                br.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private String getPostDataString(HashMap<String, String> params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        // HashMap iteration order is unspecified, so the order of the pairs may vary. For example,
        // {"uid":"7","Message":"a b"} gives "uid=7&Message=a+b" or the reverse order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            // String.valueOf turns a null value into the text "null".
            result.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return result.toString();
    }
}
