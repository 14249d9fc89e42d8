/*
 * Shows one completed question with its answer, the answering sub-admin, the date, the asker's
 * name and language, and lets the viewer stream an attached audio clip and send a private message
 * to the asker in English and Arabic. onCreate reads the question details from the launching
 * Intent and the login and language preferences, then starts two background tasks: one looks up
 * the asker's name by uid, the other loads the answers for cid into the RecyclerView. Playback
 * shares one MediaPlayer, one Handler and one Runnable that refreshes the time labels and seek bar
 * every 100 ms until its callbacks are removed in onDestroy or onBackPressed. The message panel is
 * opened and closed by contactUser and submitted through SendNotificationUser, which posts both
 * texts and reports the server status in a dialog.
 */
package com.example.user1.myapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.user1.myapplication.adapters.AnswersCompletedRecycleAdapter;
import com.example.user1.myapplication.javaBean.SubAdminBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

/**
 * The activity is its own click and seek-bar listener, so the play button, the contact buttons and
 * the seek bar all route into onClick and the tracking callbacks below.
 */
public class CompletedQuestion extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
                        {

    /**
     * Filled from Intent extras in onCreate; completedDate is later overwritten by getData with
     * the date of the last answer the server returns.
     */
    String question, subadmin, completedDate, answered, intentid , cid;
    /**
     * uid is the asker: it keys the name lookup and is the recipient of the private notification.
     * suid is only passed on to the answering screen.
     */
    private String uid, suid, username;
    TextView tv_question, answer, subadminName, date, contactUser;
    private TextView tv_subhint, tv_langhint, tv_userName, tv_name, tv_laungauge;
    ImageView iv_back;
    TextInputLayout tv_message, tv_messageArabic;
    /**
     * Converts between milliseconds, timer text and the 0–100 seek-bar percentage for the playback
     * display.
     */
    private Utilities utils;

    EditText et_message, et_messageArabic;
    private ProgressDialog progressDialog;
    RecyclerView.LayoutManager tipsLayoutManager;
    private SharedPreferences loginPrefs;
    /**
     * nEng and nArb are the final message texts that SendNotificationUser reads on its background
     * thread; userId is the logged-in sender, an empty string when no login is stored.
     */
    private String userMessage, nEng, nArb, userMessageArabic, userId;

    RecyclerView rv_notificationsPublic;
    private ArrayList<TipsList> tipsLists;
    private SharedPreferences MyPrefs;
    /**
     * True selects the Arabic alert texts; read from the "laungauge" preferences with false as the
     * default.
     */
    private boolean laungauge;
    private String intenBackid;
    Button contact, addanswer;
    private AnswersCompletedRecycleAdapter answersCompletedRecycleAdapter;
    private MediaPlayer mp;
    private SeekBar songProgressBar;
    private TextView songTotalDurationLabel;
    /**
     * Set by getData's background step when there is no connection, then read and reset to false
     * in its onPostExecute.
     */
    private boolean data = false;
    private TextView songCurrentDurationLabel;
    private ImageButton btnPlay;
    private ProgressDialog pDialog;
    /**
     * Starts as an empty string and is replaced by the "language" extra in onCreate.
     */
    private String language = "";
    private String audiourl, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_question);
        loginPrefs = getApplicationContext().getSharedPreferences("LoginDetails",
                Context.MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "");
        MyPrefs= getApplicationContext().getSharedPreferences("laungauge", Context.MODE_PRIVATE);
        laungauge = MyPrefs.getBoolean("laungauge",
                false);
        // Shared by getData and SendNotificationUser: each shows it before its work and dismisses
        // it in onPostExecute.
        progressDialog = new ProgressDialog(CompletedQuestion.this);
        progressDialog.setMessage("please wait..");

        rv_notificationsPublic = (RecyclerView) findViewById(R.id.rv_answersTotal);
        tipsLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_notificationsPublic.setLayoutManager(tipsLayoutManager);
        tipsLists= new ArrayList<>();
        tv_question = (TextView) findViewById(R.id.tv_question);
        answer = (TextView) findViewById(R.id.answer);
        subadminName = (TextView) findViewById(R.id.subadminName);
        date = (TextView) findViewById(R.id.date);
        tv_subhint = (TextView) findViewById(R.id.tv_subhint);
        tv_langhint = (TextView) findViewById(R.id.tv_langhint);
        iv_back = (ImageView)findViewById(R.id.iv_backbutton);
        iv_back.setVisibility(View.GONE);
        tv_userName = (TextView)findViewById(R.id.tv_userName);
        tv_name = (TextView) findViewById(R.id.tv_name);
        contactUser = (TextView) findViewById(R.id.contactUser);
        tv_message = (TextInputLayout) findViewById(R.id.tv_message);
        et_message = (EditText) findViewById(R.id.et_message);
        contact =(Button) findViewById(R.id.contact);
        addanswer =(Button) findViewById(R.id.addanswer);
        addanswer.setOnClickListener(this);
        contact.setOnClickListener(this);
        tv_laungauge = (TextView) findViewById(R.id.tv_laungauge);
        // The message panel, both text fields with their layouts and the send button, starts
        // hidden; the contactUser case in onClick toggles all five views together.
        contact.setVisibility(View.GONE);
        et_message.setVisibility(View.GONE);
        tv_message.setVisibility(View.GONE);
        contactUser.setOnClickListener(this);
        et_messageArabic =(EditText)findViewById(R.id.et_messageArabic);
        tv_messageArabic =(TextInputLayout)findViewById(R.id.tv_messageArabic);
        tv_messageArabic.setVisibility(View.GONE);
        et_messageArabic.setVisibility(View.GONE);
        songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        btnPlay = (ImageButton) findViewById(R.id.btnPlay);
        songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
        // The single player for this screen; playSong resets and reloads it, and onDestroy and
        // onBackPressed release it.
        mp = new MediaPlayer();
        utils = new Utilities();

        btnPlay.setOnClickListener(CompletedQuestion.this);
        songProgressBar.setOnSeekBarChangeListener(CompletedQuestion.this);
        
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mp.isPlaying()){
                    mp.pause();
                }
                // intenBackid picks the screen to return to; a value matching none of the four
                // names starts nothing, and a null value makes equals throw.
                if(intenBackid.equals("SubAdminQuestionsinAdmin")){
                    Intent i = new Intent(CompletedQuestion.this.getBaseContext(), SubadminQuestionStatusInAdmin.class);
                    startActivity(i);
                }
                else  if(intenBackid.equals("SubAdminQuestionsCompleted")){
                    Intent i = new Intent(CompletedQuestion.this.getBaseContext(), SubAdminMainActivity.class);
                    startActivity(i);
                }
                else  if(intenBackid.equals("ConsultancyQuestions")){
                    Intent i = new Intent(CompletedQuestion.this.getBaseContext(), ClientQuestionsStatus.class);
                    startActivity(i);

                }
                else if (intenBackid.equals("AdminQuestionsCompleted")){
                    Intent i = new Intent(CompletedQuestion.this.getBaseContext(), Admin.class);
                    startActivity(i);

                }
            }

        });
        // Every extra is read inside one try whose catch is empty, so an exception at any step,
        // such as a missing "audio" extra making equals throw, skips all later assignments and
        // text updates without any message.
        try{
            question = getIntent().getStringExtra("question");
            subadmin = getIntent().getStringExtra("subadmin");
            answered = getIntent().getStringExtra("answer");
            completedDate= getIntent().getStringExtra("date");
            intentid = getIntent().getStringExtra("intentid");
            cid = getIntent().getStringExtra("cid");
            uid = getIntent().getStringExtra("uid");
            suid = getIntent().getStringExtra("suid");
            username = getIntent().getStringExtra("username");
            language = getIntent().getStringExtra("language");
            audiourl = getIntent().getStringExtra("audio");
            // The literal "empty" in the audio extra means no clip exists, so the whole playback
            // row is hidden.
            if(audiourl.equals("empty")){
                LinearLayout ll_audio = (LinearLayout) findViewById(R.id.ll_audio);
                ll_audio.setVisibility(View.GONE);
            }
            intenBackid = getIntent().getStringExtra("intenBackid");
            tv_name.setText(username);
            tv_question.setText(question);
            tv_laungauge.setText(language);
            tv_question.setText(question);
            answer.setText(answered);
            subadminName.setText(subadmin);
            date.setText(completedDate);
            // When intentid is "1" the contact link and its hints are hidden, so this viewer
            // cannot open the message panel at all.
            if(intentid.equals("1")){
                contactUser.setVisibility(View.GONE);
                tv_subhint.setVisibility(View.GONE);
                tv_langhint.setVisibility(View.GONE);
            }
        }catch(Exception e){

        }
        // Both tasks are created only after the extras are read because GetUserName builds its URL
        // from uid in a field initializer and getData reads cid when it runs.
        new GetUserName().execute();
        new getData().execute();


    }

    /**
     * Dispatches by view id between opening the answering screen, toggling playback, sending a
     * message and showing or hiding the message panel.
     */
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.addanswer:
                // Hands the question, ids, audio and asker name on to the answering screen,
                // tagging the launch with intenQid "other".
                Intent intent = new Intent(CompletedQuestion.this, SubAdminAnwerQusetion.class);
                intent.putExtra("question", question);
                intent.putExtra("suid", suid);
                intent.putExtra("cid", cid);
                intent.putExtra("uid", uid);
                intent.putExtra("audio", audiourl);
                intent.putExtra("username", username);
                intent.putExtra("intenQid", "other");
                v.getContext().startActivity(intent);
                break;
            case R.id.btnPlay:
                // Playback toggles only when the connectivity check passes; otherwise only the
                // alert is shown and the player is untouched.
                if (Validations.internetConnectionAvailable(2000)) {
                    /**
                     * Play button click event
                     * plays a song and changes button to pause image
                     * pauses a song and changes button to play image
                     * */
                    if (mp.isPlaying()) {
                        if (mp != null) {
                            mp.pause();
                            // Changing button image to play button
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                btnPlay.setBackgroundDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.play32));
                            } else {
                                btnPlay.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.play32));
                            }
                        }
                    } else {
                        // Resume song
                        pDialog = new ProgressDialog(this);
                        pDialog.setMessage("Please wait...");
                        pDialog.setCancelable(false);
                        pDialog.show();
                        if (mp != null) {
                            // song is false until the first onPrepared callback, so the first
                            // press goes through playSong, which resets and prepares the player
                            // from audiourl; later presses only resume the already prepared
                            // player.
                            if (!song) {
                                mp.start();
                                playSong();
                            } else {
                                mp.start();
                            }
                        }
                        // Changing button image to pause button
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            btnPlay.setBackgroundDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.pause32));
                            pDialog.cancel();
                        } else {
                            btnPlay.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.pause32));
                            pDialog.cancel();
                        }
                    }
                }else {
                    Validations.MyAlertBox(CompletedQuestion.this, "Please connect to the Internet");
                }

                break;
            case R.id.contact:
                userMessage=et_message.getText().toString();
                userMessageArabic =  et_messageArabic.getText().toString();

                // At least one of the two fields must have text; with both empty only the alert
                // appears, in Arabic or English according to laungauge.
                if(userMessage.length() == 0 && userMessageArabic.length()==0)
                {
                    if(laungauge) {
                        Validations.MyAlertBox(CompletedQuestion.this, "\u064a\u0631\u062c\u0649 \u0627\u062f\u062e\u0627\u0644 \u0646\u0635 \u0627\u0644\u0631\u0633\u0627\u0644\u0629 ");
                    }else {
                        Validations.MyAlertBox(CompletedQuestion.this, "Please enter the Message");
                    }
                }
                else {
                    // An empty field is replaced by a fixed note so both texts are sent non-empty;
                    // for example English "Hi" with Arabic empty sends emessage "Hi" and amessage
                    // "Message sent in English".
                    if(userMessage.length() == 0){
                        userMessage="Message sent in Arabic";
                    }
                    if(userMessageArabic.length() == 0){
                        userMessageArabic="Message sent in English";
                    }
                    nArb = userMessageArabic;
                    nEng = userMessage;
                    new SendNotificationUser().execute();
                }

                break;
            case R.id.contactUser:
                // The English field's visibility stands for the whole panel, so one tap opens all
                // five views and the next tap closes them.
                if(et_message.getVisibility() == View.VISIBLE){
                    et_message.setVisibility(View.GONE);
                    contact.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    tv_messageArabic.setVisibility(View.GONE);
                    et_messageArabic.setVisibility(View.GONE);
                }else{
                    et_message.setVisibility(View.VISIBLE);
                    contact.setVisibility(View.VISIBLE);
                    tv_message.setVisibility(View.VISIBLE);
                    tv_messageArabic.setVisibility(View.VISIBLE);
                    et_messageArabic.setVisibility(View.VISIBLE);
                }
                break;
        }

    }
    /**
     * Becomes true in onPrepared and decides whether a play press loads the stream or only resumes
     * it.
     */
    boolean song = false;

    /**
     * Created when the activity is constructed on the main thread, so mUpdateTimeTask runs on the
     * main thread and may update the views.
     */
    private Handler mHandler = new Handler();

    /**
     * Left empty because the seek is applied only once the user lets go of the thumb, in
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // Stops the periodic refresh while dragging so the runnable does not
                            // pull the thumb back to the playing position.
                            mHandler.removeCallbacks(mUpdateTimeTask);
                        }
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            mHandler.removeCallbacks(mUpdateTimeTask);
                            // The thumb's 0–100 value is turned into a millisecond position within
                            // the clip's total duration before seeking.
                            int totalDuration = mp.getDuration();
                            int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
                            // forward or backward to certain seconds
                            mp.seekTo(currentPosition);
                            // update timer progress again
                            updateProgressBar();
                        }
                        // Hides the keyboard when a touch lands outside the focused EditText
                        @Override
                        public boolean dispatchTouchEvent(MotionEvent event) {
                            View view = getCurrentFocus();

                            // Only handled when an EditText has focus and the finger lifts or
                            // moves; inputs whose class name starts with android.webkit. are
                            // excluded.
                            if (view != null
                                    && (event.getAction() == MotionEvent.ACTION_UP
                                    || event.getAction() == MotionEvent.ACTION_MOVE)
                                    && view instanceof EditText
                                    && !view.getClass().getName()
                                    .startsWith("android.webkit.")) {
                                int scrcoords[] = new int[2];
                                view.getLocationOnScreen(scrcoords);
                                // Turns raw screen coordinates into the view's parent space so
                                // they can be compared with getLeft and getRight; for example a
                                // view at screen x 100 with left 20 and a tap at raw x 90 gives 90
                                // + 20 - 100 = 10, which is below 20, so the tap is outside.
                                float x = event.getRawX() + view.getLeft() - scrcoords[0];
                                float y = event.getRawY() + view.getTop() - scrcoords[1];

                                if (x < view.getLeft() || x > view.getRight()
                                        || y < view.getTop() || y > view.getBottom()) {
                                    Validations.hideKeyboard(this);
                                }

                            }
                            // The event is always passed on, so hiding the keyboard never consumes
                            // the touch.
                            return super.dispatchTouchEvent(event);
                        }

                        public void playSong() {
                            try {
                                // reset returns the player to the idle state, which setDataSource
                                // requires before a new source can be set.
                                mp.reset();
                                mp.setDataSource(audiourl);
                                // Prepared off the UI thread; it plays, and counts as loaded, once ready.
                                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer player) {
                                        song = true;
                                        player.start();
                                        // Changing Button Image to pause image
                                        btnPlay.setImageResource(R.drawable.pause);

                                        // set Progress bar values
                                        songProgressBar.setProgress(0);
                                        // A maximum of 100 matches the percentage that
                                        // mUpdateTimeTask writes into the bar.
                                        songProgressBar.setMax(100);
                                        // Updating progress bar
                                        updateProgressBar();
                                    }
                                });
                                // Preparation runs off the UI thread; if setDataSource throws, the
                                // exception is only printed, no listener fires and song stays
                                // false, so the next press calls playSong again.
                                mp.prepareAsync();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        public void updateProgressBar() {
                            // The first refresh comes 100 ms later; after that the runnable keeps
                            // rescheduling itself.
                            mHandler.postDelayed(mUpdateTimeTask, 100);
                        }
                        /**
                         * Each run reads the duration and position, writes both labels and the
                         * percentage, then posts itself again, so the loop only ends when
                         * removeCallbacks is called with this same instance.
                         */
                        private Runnable mUpdateTimeTask = new Runnable() {
                            public void run() {
                                long totalDuration = mp.getDuration();
                                long currentDuration = mp.getCurrentPosition();
                                // Displaying Total Duration time
                                songTotalDurationLabel.setText(" "+ utils.milliSecondsToTimer(totalDuration));
                                // Displaying time completed playing
                                songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));
                                // Updating progress bar
                                int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                                songProgressBar.setProgress(progress);
                                mHandler.postDelayed(this, 100);
                            }
                        };

                        @Override
                        protected void onDestroy() {
                            // Pending refreshes are removed before release so no queued run reads
                            // the position of a released player.
                            if (mUpdateTimeTask != null) {
                                mHandler.removeCallbacks(mUpdateTimeTask);
                            }
                            mp.release();
                            super.onDestroy();
                        }

                        /**
                         * Loads the answers for cid: the JSON array is read under the key "data:"
                         * (colon included), each element's "id" and "Answer" become one TipsList,
                         * and its "CompletedDate" overwrites completedDate.
                         */
                        private class getData extends AsyncTask<Void, Void, Void> {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                progressDialog.show();
                            }

                            @Override
                            protected Void doInBackground(Void... arg0) {
                                HttpHandler sh = new HttpHandler();
                                // With no connection no request is made; the data flag makes
                                // onPostExecute show the alert instead of an adapter.
                                if (Validations.internetConnectionAvailable(2000)) {
                                    // Making a request to url and getting response
                                    String jsonStr = sh.makeServiceCall("http://api.example/app/api/getanswers/"+cid);

                                    Log.e(TAG, "Response from url: " + jsonStr);

                                    // A null response and a parse failure are both reported by
                                    // toasts posted with runOnUiThread, since doInBackground runs
                                    // off the main thread.
                                    if (jsonStr != null) {
                                        try {
                                            JSONObject jsonObj = new JSONObject(jsonStr);

                                            // Getting JSON Array node
                                            JSONArray notes = jsonObj.getJSONArray("data:");
                                            // Clearing first keeps a repeated load from
                                            // duplicating entries in the shared list.
                                            tipsLists.clear();
                                            // looping through all answers
                                            for (int i = 0; i < notes.length(); i++) {
                                                JSONObject c = notes.getJSONObject(i);

                                                TipsList tips = new TipsList();

                                                String id = c.getString("id");
                                                String description = c.getString("Answer");
                                                // Overwritten on every element, so with three
                                                // answers the date shown afterwards is the third
                                                // answer's.
                                                completedDate = c.getString("CompletedDate");
                                                tips.setId(id);
                                                tips.setDescription(description);

                                                tipsLists.add(tips);
                                            }
                                        } catch (final JSONException e) {
                                            // A parse failure part-way through leaves the items
                                            // added before it in the list, and those are still
                                            // shown.
                                            Log.e(TAG, "Json parsing error: " + e.getMessage());
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getApplicationContext(),
                                                            "Json parsing error: " + e.getMessage(),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            });

                                        }
                                    } else {
                                        Log.e(TAG, "Couldn't get json from server.");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getApplicationContext(),
                                                        "Couldn't get json from server. Check LogCat for possible errors!",
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        });

                                    }
                                } else {
                                    data = true;
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                super.onPostExecute(result);
                                progressDialog.dismiss();
                                // Outside the offline case the adapter is always set, even after a
                                // failed or null response, showing whatever tipsLists holds,
                                // possibly nothing.
                                if(data){
                                    Validations.MyAlertBox(CompletedQuestion.this, "Please connect to the Internet");
                                    data= false;
                                }else {
                                    answersCompletedRecycleAdapter = new AnswersCompletedRecycleAdapter(CompletedQuestion.this, tipsLists);
                                    rv_notificationsPublic.setAdapter(answersCompletedRecycleAdapter);
                                    date.setText(completedDate);
                                }
                            }

                        }

    /**
     * Looks up the asker's display name by uid and, when one is found, replaces the name that came
     * with the Intent.
     */
    private class GetUserName extends AsyncTask<Void, Void, Void> {
        ArrayList<SubAdminBean> specialitiesName = new ArrayList<>();
        /**
         * Built once, when the task object is created, so uid must already be set at that point.
         */
        String url = ApiUrl.BASE_URL + "api/usernamebyid/"+uid;


        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            String jsonStr = sh.makeServiceCall(url);
            if (jsonStr != null) {
                try {
                    JSONObject c = null;
                    // Every "[" is removed so that a response wrapped in an array begins with "{"
                    // and can be read as a JSONObject.
                    jsonStr = jsonStr.replace("[", "");
                    c = new JSONObject(jsonStr);
                    // Writes the activity's name field; on a null response or a parse error it
                    // keeps its previous value.
                    name = c.getString("name");
                } catch (final JSONException e) {

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Without a name from the server, the one the screen was opened with stays.
            if (name != null) tv_name.setText(name);
        }
    }
                        /**
                         * Posts a private notification to the asker carrying both message texts
                         * and the sender id, then reports the server's status in a dialog.
                         */
                        private class SendNotificationUser extends AsyncTask<Object, Object, String> {
                            String response;
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                progressDialog.show();
                                progressDialog.setCancelable(false);
                            }

                            @Override
                            protected String doInBackground(Object... arg0) {
                                RequestHandler sh = new RequestHandler();

                                HashMap<String, String> data = new HashMap<>();
                                // The form keys are uid (recipient), emessage, amessage and
                                // senderid; the texts come from nEng and nArb, set in onClick just
                                // before the task starts.
                                data.put("uid", uid);
                                data.put("emessage", nEng);
                                data.put("amessage", nArb);
                                data.put("senderid", userId);
                                System.out.println("answers params" + data);

                                // make POST request to the given URL
                                response = sh.sendPostRequest(ApiUrl.BASE_URL + "api/privatenotifications", data);

                                return response;
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                progressDialog.dismiss();

                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    System.out.println("PRINT S:"+s);

                                    // Only "200" and "400" are handled; any other status closes
                                    // the progress dialog and shows nothing.
                                    switch (jsonObject.getString("status")) {
                                        case "200":

                                            AlertDialog.Builder builder = new AlertDialog.Builder(CompletedQuestion.this);
                                            if(laungauge) {
                                                builder.setMessage("\u062a\u0645 \u0627\ufef9\u0631\u0633\u0627\u0644 \u064a\u0646\u062c\u0627\u062d \u0648 \u0633\u064a\u0635\u0644\u0643 \u0627\u0644\u0631\u062f \u0642\u0631\u064a\u0628\u0627");
                                            }else {
                                                builder.setMessage("Message Sent Successfully");
                                            }

                                            // Not cancellable, so the panel is reset only through
                                            // the Ok button below.
                                            builder.setCancelable(false);
                                            builder.setPositiveButton("Ok",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Clears both texts and collapses the panel, so the
                                                            // next open starts with empty fields.
                                                            et_message.setText("");
                                                            et_messageArabic.setText("");
                                                            et_message.setVisibility(View.GONE);
                                                            contact.setVisibility(View.GONE);
                                                            tv_message.setVisibility(View.GONE);
                                                            tv_messageArabic.setVisibility(View.GONE);
                                                            et_messageArabic.setVisibility(View.GONE);
                                                        }
                                                    }).show();
                                            break;
                                        case "400":
                                            // The alert text for status "400" is fixed; the
                                            // response's other fields are not shown.
                                            Validations.MyAlertBox(CompletedQuestion.this, "Invalid Login");
                                            break;
                                    }

                                } catch (JSONException e) {
                                    // Any response that cannot be parsed or has no "status" key
                                    // ends here.
                                    Validations.MyAlertBox(CompletedQuestion.this, "Data not found");
                                }

                            }
                        }
                        /**
                         * Stops and releases the player, then clears the reference so the null
                         * checks around mp treat it as gone.
                         */
                        private void backPressed() {
                            if (mp != null) {
                                mp.stop();
                                mp.release();
                                mp = null;
                            }

                        }
                        private void dismissProgressDialog() {
                            // Dismisses only when the dialog exists and is showing, so calling it
                            // more than once has no effect.
                            if (pDialog != null && pDialog.isShowing())
                                pDialog.dismiss();
                        }

                        @Override
                        public void onBackPressed() {
                            // The refresh loop is stopped before the player is released so no
                            // pending run touches it.
                            if (mUpdateTimeTask != null) {
                                mHandler.removeCallbacks(mUpdateTimeTask);
                            }
                            mp.release();

                            // finish closes this screen and returns to whatever is beneath it in
                            // the task, not to the screens chosen by intenBackid.
                            finish();
                        }


                    }
