/*
 * Shows one question passed in through the launching Intent, plays its attached audio clip with a
 * seek bar, and lets the admin send a private message in two languages to the question's user.
 * onCreate reads the stored login and language preferences, fills the labels from Intent extras,
 * and starts GetUserName, which looks up the user's name by uid and writes it into tv_name.
 * Tapping contactUser shows or hides the message fields, and tapping contact fills in placeholder
 * text for an empty language before SendNotificationUser posts both texts with the sender id.
 * Playback state is shared by onClick, playSong, mUpdateTimeTask and the seek bar callbacks
 * through the single MediaPlayer mp, the song flag and mHandler.
 */
package com.example.user1.myapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.user1.myapplication.javaBean.SubAdminBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminPendingQuestions extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    TextView tv_question;
    TextView date;
    TextView answer;
    private ProgressDialog progressDialog;
    ImageView iv_back;
    TextView contactUser;
    TextInputLayout tv_message;
    EditText et_message;
    /**
     * These values come straight from Intent extras and are only displayed.
     */
    String question, subadmin, completedDate, answered;
    /**
     * uid keys both server requests; nEng and nArb are copied from the inputs just before
     * SendNotificationUser runs, and its doInBackground reads them.
     */
    private String audiourl, uid, language = "1", userMessage, userId, userMessageArabic, nEng, nArb;
    Button contact;
    private TextView tv_name;
    private String name;
    /**
     * When true, the validation and success alerts use their Arabic-script text instead of
     * English.
     */
    private boolean laungauge;
    private ProgressDialog pDialog;
    private String gender;
    private TextView tv_laungauge, tv_langhint;
    private SharedPreferences MyPrefs;
    private SharedPreferences loginPrefs;
    private ImageButton btnPlay;
    private SeekBar songProgressBar;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    // Media Player
    private MediaPlayer mp;
    // Handler to update UI timer, progress bar etc,.
    private Handler mHandler = new Handler();
    private Utilities utils;
    /**
     * Stays false until onPrepared runs, and decides whether a play tap must load audiourl through
     * playSong or can just resume the already loaded clip.
     */
    boolean song = false;
    TextInputLayout tv_messageArabic;
    EditText et_messageArabic;
    TextView subadminName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_pending_questions);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait..");
        // userId is later sent as senderid in the notification POST.
        loginPrefs = getApplicationContext().getSharedPreferences("LoginDetails", MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "");
        gender = loginPrefs.getString("gender", "");
        MyPrefs = getApplicationContext().getSharedPreferences("laungauge", MODE_PRIVATE);
        laungauge = MyPrefs.getBoolean("laungauge", false);
        tv_question = (TextView) findViewById(R.id.tv_question);
        answer = (TextView) findViewById(R.id.answer);
        subadminName=(TextView)findViewById(R.id.subadminName);
        date = (TextView) findViewById(R.id.date);
        tv_langhint = (TextView) findViewById(R.id.tv_langhint);
        iv_back = (ImageView) findViewById(R.id.iv_backbutton);
        contactUser = (TextView) findViewById(R.id.contactUser);
        tv_message = (TextInputLayout) findViewById(R.id.tv_message);
        et_message = (EditText) findViewById(R.id.et_message);
        contact = (Button) findViewById(R.id.contact);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_messageArabic = (EditText) findViewById(R.id.et_messageArabic);
        tv_messageArabic = (TextInputLayout) findViewById(R.id.tv_messageArabic);
        // All message inputs start hidden; only the contactUser toggle reveals them.
        et_messageArabic.setVisibility(View.GONE);
        tv_messageArabic.setVisibility(View.GONE);
        contact.setOnClickListener(this);
        tv_laungauge = (TextView) findViewById(R.id.tv_laungauge);
        contact.setVisibility(View.GONE);
        et_message.setVisibility(View.GONE);
        tv_message.setVisibility(View.GONE);
        contactUser.setOnClickListener(this);
        songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        // Mediaplayer
        btnPlay = (ImageButton) findViewById(R.id.btnPlay);
        songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
        // One player serves the whole activity; nothing is loaded into it until the first play
        // tap.
        mp = new MediaPlayer();
        utils = new Utilities();
        btnPlay.setOnClickListener(this);
        // Listeners
        songProgressBar.setOnSeekBarChangeListener(this);
        // The back arrow starts Admin without finishing this activity, unlike the system back key,
        // which finishes it.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getBaseContext(), Admin.class);
                startActivity(i);
            }
        });
        // Any exception while reading the extras is swallowed, so a throw here leaves the later
        // labels unset.
        try {
            question = getIntent().getStringExtra("question");
            subadmin = getIntent().getStringExtra("subadmin");
            completedDate = getIntent().getStringExtra("date");
            audiourl = getIntent().getStringExtra("audio");
            // "empty" is the value the caller passes when there is no clip, and it hides the whole
            // audio row.
            if (audiourl.equals("empty")) {
                LinearLayout ll_audio=(LinearLayout) findViewById(R.id.ll_audio);
                ll_audio.setVisibility(View.GONE);
            }
            uid = getIntent().getStringExtra("uid");
            language = getIntent().getStringExtra("language");
            tv_laungauge.setText(language);
            tv_question.setText(question);
            subadminName.setText(subadmin);
            date.setText(completedDate);
        } catch (Exception e) {

        }
        // GetUserName builds its URL when it is constructed, so uid must already be read from the
        // Intent before this line.
        new GetUserName().execute();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contactUser:
                // The visibility of et_message serves as the toggle state, and all five views are
                // switched together so they never get out of step.
                if (et_message.getVisibility() == View.VISIBLE) {
                    et_message.setVisibility(View.GONE);
                    contact.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    tv_messageArabic.setVisibility(View.GONE);
                    et_messageArabic.setVisibility(View.GONE);
                } else {
                    et_message.setVisibility(View.VISIBLE);
                    contact.setVisibility(View.VISIBLE);
                    tv_message.setVisibility(View.VISIBLE);
                    tv_messageArabic.setVisibility(View.VISIBLE);
                    et_messageArabic.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.contact:
                userMessage = et_message.getText().toString();
                userMessageArabic = et_messageArabic.getText().toString();
                // An alert appears only when both fields are empty; for example English "hi" with
                // Arabic left blank sends "hi" as emessage and the English placeholder as
                // amessage.
                if (userMessage.length() == 0 && userMessageArabic.length() == 0) {
                    if (laungauge) {
                        Validations.MyAlertBox(AdminPendingQuestions.this, "يرجى ادخال نص الرسالة ");
                    } else {
                        Validations.MyAlertBox(AdminPendingQuestions.this, "Please enter the Message");
                    }
                } else {
                    if (userMessage.length() == 0) {
                        userMessage = "Message sent in Arabic";
                    }
                    if (userMessageArabic.length() == 0) {
                        userMessageArabic = "Message sent in English";
                    }
                    // The background task reads these copies rather than the EditTexts.
                    nArb = userMessageArabic;
                    nEng = userMessage;
                    new SendNotificationUser().execute();
                }
                break;
            case R.id.btnPlay:
                // check for already playing
                if (!Validations.internetConnectionAvailable(2000)) {
                    Validations.MyAlertBox(this, "Please connect to the Internet");
                } else if (mp.isPlaying()) {
                    if (mp != null) {
                        mp.pause();
                        // Changing button image to play button
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                            btnPlay.setBackgroundDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.play32));
                        else
                            btnPlay.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.play32));
                    }
                } else {
                    // prepareAsync returns at once, so this dialog is cancelled within the same
                    // tap rather than when loading finishes.
                    pDialog = new ProgressDialog(this);
                    pDialog.setMessage("Please wait...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                    if (mp != null) {
                        // Before the first successful prepare, playSong loads and starts the clip;
                        // afterwards start simply resumes from the paused position.
                        if (!song) {
                            mp.start();
                            playSong();
                        } else {
                            mp.start();
                        }

                    }
                    // setBackground exists only from Jelly Bean on, so older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        btnPlay.setBackgroundDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.pause32));
                        pDialog.cancel();
                    } else {
                        btnPlay.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.pause32));
                        pDialog.cancel();
                    }
                }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }


    /**
     * Stops the periodic updater while dragging so it does not move the thumb out from under the
     * user's finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Repeats the removal so only the updateProgressBar call below leaves one update loop
        // running.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        // Utilities turns the bar's progress into a position within totalDuration, which seekTo
        // then jumps to.
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
        // forward or backward to certain seconds
        mp.seekTo(currentPosition);
        // update timer progress again
        updateProgressBar();
    }

    /**
     * Fetches the user's display name for uid on a background thread and shows it when done.
     */
    private class GetUserName extends AsyncTask<Void, Void, Void> {
        /**
         * Built from uid at construction time, not when the task runs.
         */
        String url = ApiUrl.BASE_URL + "api/usernamebyid/" + uid;
        ArrayList<SubAdminBean> specialitiesName = new ArrayList<SubAdminBean>();

        @Override
        protected Void doInBackground(Void... voids) {
            String jsonStr = new HttpHandler().makeServiceCall(url);
            if (jsonStr != null) {
                try {
                    // Removing '[' lets a response wrapped in a JSON array be parsed as an object.
                    jsonStr = jsonStr.replace("[", "");
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // On a null response or parse failure, name keeps its previous value, which is
                    // null on first load.
                    name = jsonObj.getString("name");

                } catch (JSONException e) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread, so the view can be touched here.
            tv_name.setText(name);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the soft keyboard when a finger lifts or moves outside the focused EditText.
        View v = getCurrentFocus();
        // hide the keyboard when touching outside the focused EditText
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen coordinates into the view's parent coordinate space, so they
            // can be compared with getLeft, getTop, getRight and getBottom.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            // The event is still passed on below whether or not the keyboard was hidden.
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                Validations.hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Function to play a song
     */
    public void playSong() {
        // Play song
        try {
            // reset returns the player to its idle state, which setDataSource requires.
            mp.reset();
            mp.setDataSource(audiourl);
            // Prepared off the UI thread; it plays, and counts as loaded, once ready.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // Marks the clip as loaded so later play taps resume instead of reloading.
                    song = true;
                    player.start();
                    // Changing Button Image to pause image
                    btnPlay.setImageResource(R.drawable.pause);
                    // set Progress bar values
                    songProgressBar.setProgress(0);
                    // A maximum of 100 makes the bar's progress a percentage, matching
                    // getProgressPercentage in the updater.
                    songProgressBar.setMax(100);
                    // Updating progress bar
                    updateProgressBar();
                }
            });
            // Preparation finishes later in onPrepared; only errors thrown synchronously reach the
            // catches below.
            mp.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // Starts the loop with its first tick after 100 ms; each tick reposts itself, so only
        // removeCallbacks stops it.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }


    /**
     * Updates the playback labels and progress bar every 100 milliseconds
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread through mHandler, so reading the player and updating views
            // need no extra synchronisation.
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();
            // Displaying Total Duration time
            songTotalDurationLabel.setText(" " + utils.milliSecondsToTimer(totalDuration));
            // Displaying time completed playing
            songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));
            // Updating progress bar
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            // For example, 30 s played of a 120 s clip gives a progress of 25 of 100, if
            // getProgressPercentage returns a plain percentage.
            songProgressBar.setProgress(progress);
            // Running again after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the update loop so it doesn't keep running after the activity is destroyed, then
        // frees the player.
        if (mUpdateTimeTask != null) {
            // Without this, the self-reposting tick would keep calling the released player.
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
        mp.release();
        super.onDestroy();
    }

    private void backPressed() {
        // Setting mp to null makes later mp != null checks skip the released player.
        if (mp != null) {
            // Stops the player and frees the resources.
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    private void dismissProgressDialog() {
        // Dismissing only while showing avoids acting on a dialog that was never created or is
        // already closed.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

    }

    @Override
    public void onBackPressed() {
        // The update loop is stopped before the player is released and the activity finishes.
        if (mUpdateTimeTask != null) {
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
        mp.release();
        finish();
    }

    /**
     * Posts the English and Arabic texts for uid with the sender id, then reports the server's
     * status.
     */
    private class SendNotificationUser extends AsyncTask<Object, Object, String> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks further taps until the POST returns.
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Object... arg0) {
            RequestHandler rh = new RequestHandler();
            // The server expects these form keys: emessage holds the English text and amessage the
            // Arabic text.
            HashMap<String, String> param = new HashMap();
            param.put("uid", uid);
            param.put("emessage", nEng);
            param.put("amessage", nArb);
            param.put("senderid", userId);
            System.out.println("answers params" + param);
            // The raw response body is handed to onPostExecute as s.
            response = rh.sendPostRequest(ApiUrl.BASE_URL + "api/privatenotifications", param);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Dismissed before parsing, so a malformed response still closes the dialog.
            progressDialog.dismiss();
            try {
                JSONObject json = new JSONObject(s);
                System.out.println("PRINT S:" + s);
                // A status of "200" shows the success dialog, "400" shows an alert, and any other
                // value does nothing.
                String status = json.getString("status");
                switch (status) {
                    case "200":
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(AdminPendingQuestions.this);
                        if (laungauge) {
                            // The success text follows the stored language flag.
                            builder1.setMessage("\u062a\u0645 \u0627\ufef9\u0631\u0633\u0627\u0644 \u064a\u0646\u062c\u0627\u062d \u0648 \u0633\u064a\u0635\u0644\u0643 \u0627\u0644\u0631\u062f \u0642\u0631\u064a\u0628\u0627");
                        } else {
                            builder1.setMessage("Message Sent Successfully");
                        }
                        builder1.setCancelable(false);
                        builder1.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    // Confirming clears both inputs and hides the form, leaving
                                    // the same state as a closed toggle, so the next contactUser
                                    // tap opens it empty.
                                    public void onClick(DialogInterface dialog, int id) {
                                        et_message.setText("");
                                        et_messageArabic.setText("");
                                        et_message.setVisibility(View.GONE);
                                        contact.setVisibility(View.GONE);
                                        tv_message.setVisibility(View.GONE);
                                        tv_messageArabic.setVisibility(View.GONE);
                                        et_messageArabic.setVisibility(View.GONE);
                                    }
                                });
                        builder1.show();
                        break;
                    case "400":
                        Validations.MyAlertBox(AdminPendingQuestions.this, "Invalid Login");
                        break;
                    default:
                        break;
                }
            } catch (JSONException e1) {
                // A body that cannot be parsed as JSON ends here.
                Validations.MyAlertBox(AdminPendingQuestions.this, "Data not found");
            }
        }
    }

}
