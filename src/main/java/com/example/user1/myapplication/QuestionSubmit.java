/*
 * The record button toggles a recording. With RECORD_AUDIO granted, the first tap starts a
 * MediaRecorder writing to a new .3gp file in the cache directory, and the next tap stops it.
 * Without the permission, a tap only requests it and the user must tap again. Submit needs
 * non-blank text, stops a running recording, then SubmitQuestion uploads any clip and posts the
 * question. recording, recorder, audioFile and question are shared between the click handlers and
 * the task.
 */
package com.example.user1.myapplication;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened after a paid consultancy (extras "ref" and "Amount"; from the pending payments also
 * "history"). The user writes the question and may record an audio clip; the clip is uploaded
 * and the question is stored with the payment reference.
 */
public class QuestionSubmit extends AppCompatActivity {
    EditText et_question;
    Button btn_record, btn_submit;
    private MediaRecorder recorder;
    // The recorded clip; null while nothing was recorded.
    private File audioFile;
    /**
     * True only between recorder.start() and stopRecording(). It guards stop(), which
     * MediaRecorder rejects when recording has not started.
     */
    private boolean recording = false;
    private String ref, amount, userId, question;
    private boolean laungauge;
    private ProgressDialog progressDialog;
    private SharedPreferences loginPrefs, MyPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_submit);

        et_question = (EditText) findViewById(R.id.et_question);
        btn_record = (Button) findViewById(R.id.btn_record);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        progressDialog = new ProgressDialog(this);

        loginPrefs = getApplicationContext().getSharedPreferences("LoginDetails", MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "");
        MyPrefs = getApplicationContext().getSharedPreferences("laungauge", MODE_PRIVATE);
        laungauge = MyPrefs.getBoolean("laungauge", false);

        ref = getIntent().getStringExtra("ref");
        // The extra key is "Amount" with a capital A, as CardPaymentActivity puts it.
        amount = getIntent().getStringExtra("Amount");

        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopRecording();
                } else if (ContextCompat.checkSelfPermission(QuestionSubmit.this, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Only asks for the permission with request code 1. Recording begins on a
                    // later tap, once the else branch is reached.
                    ActivityCompat.requestPermissions(QuestionSubmit.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    try {
                        // Each recording gets a new temp file, which replaces any earlier clip in
                        // audioFile.
                        audioFile = File.createTempFile("question", ".3gp", getCacheDir());
                        recorder = new MediaRecorder();
                        // MediaRecorder needs this order: source, output format, encoder, output
                        // file, prepare, start.
                        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        recorder.setOutputFile(audioFile.getAbsolutePath());
                        recorder.prepare();
                        recorder.start();
                        recording = true;
                        btn_record.setText(R.string.stop_recording);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // After a failure there is no clip, so submit sends "empty".
                        audioFile = null;
                    }
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent untrimmed; trim() is used only for the blank check.
                question = et_question.getText().toString();
                if (question.trim().length() == 0) {
                    if (laungauge) {
                        Validations.MyAlertBox(QuestionSubmit.this, "الرجاء كتابة سؤالك");
                    } else {
                        Validations.MyAlertBox(QuestionSubmit.this, "Please write your question");
                    }
                } else {
                    // Stopping first finalises the file before it is uploaded.
                    if (recording) {
                        stopRecording();
                    }
                    new SubmitQuestion().execute();
                }
            }
        });
    }

    /**
     * Called only while recording is true.
     */
    private void stopRecording() {
        recorder.stop();
        recorder.release();
        recording = false;
        btn_record.setText(R.string.record_audio);
    }

    /**
     * Uploads the clip (if any) through ApiConfig.uploadFile, then stores the question with
     * api/storeconsultation; AudioAttachment is the clip's URL or "empty".
     */
    private class SubmitQuestion extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            // "empty" is sent when there is no clip.
            String audio = "empty";
            if (audioFile != null) {
                try {
                    // A new Retrofit client is built for each submit, on the background thread.
                    ApiConfig apiConfig = new Retrofit.Builder().baseUrl(ApiUrl.BASE_URL).build().create(ApiConfig.class);
                    MultipartBody.Part file = MultipartBody.Part.createFormData("file", audioFile.getName(),
                            RequestBody.create(MediaType.parse("audio/3gpp"), audioFile));
                    // Takes the "url" field of the upload reply. body() is null for an
                    // unsuccessful HTTP response, so that case throws and is caught below.
                    audio = new JSONObject(apiConfig.uploadFile(file).execute().body().string()).getString("url");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning "" makes onPostExecute fail to parse it and show "Data not found".
                    // The question is then not stored.
                    return "";
                }
            }
            HashMap<String, String> data = new HashMap<>();
            data.put("uid", userId);
            data.put("Message", question);
            data.put("Amount", amount);
            data.put("Reference", ref);
            // Taken from the language preference: true gives "Arabic".
            data.put("Language", laungauge ? "Arabic" : "English");
            data.put("AudioAttachment", audio);
            return new RequestHandler().sendPostRequest(ApiUrl.BASE_URL + "api/storeconsultation", data);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            try {
                JSONObject json = new JSONObject(s);
                // A status other than "200" or "400" only dismisses the dialog.
                switch (json.getString("status")) {
                    case "200":
                        if (laungauge) {
                            Validations.MyAlertBoxIntent(QuestionSubmit.this, "تم إرسال سؤالك بنجاح", ClientQuestionsStatus.class);
                        } else {
                            Validations.MyAlertBoxIntent(QuestionSubmit.this, "Your question has been submitted", ClientQuestionsStatus.class);
                        }
                        break;
                    case "400":
                        Validations.MyAlertBox(QuestionSubmit.this, json.getString("message"));
                        break;
                }
            } catch (JSONException e) {
                Validations.MyAlertBox(QuestionSubmit.this, "Data not found");
            }
        }
    }
}
