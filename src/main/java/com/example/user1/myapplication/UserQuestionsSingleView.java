/*
 * Shows one answered question passed in through Intent extras, streams its attached audio from a
 * URL through a MediaPlayer, and lets the viewer send the asker a private notification with an
 * AsyncTask POST. onCreate reads the extras and wires up the views. onClick handles the play
 * button, the message toggle, the send button and the add-answer button. Playback state is shared
 * by onClick, playSong, the seek-bar callbacks and mUpdateTimeTask: the song flag records that the
 * source has been prepared, and mHandler reposts the timer task every 100 ms until the seek,
 * destroy or back path removes it.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the click and the seek-bar listener interfaces, so the play, contact-user,
 * contact and add-answer buttons and the seek bar all call back into this activity rather than
 * into separate listener objects.
 */
public class UserQuestionsSingleView extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private ProgressDialog progressDialog;
    private TextView tv_name,tv_laungauge,tv_subhint,tv_langhint,tv_userName;
    private String username;
    EditText et_message;
    Button contact,addanswer;
    TextInputLayout tv_message;
    /**
     * nEng and nArb hold the outgoing message split by language; one carries the text and the
     * other is set to the literal string "null" before SendNotificationUser reads both.
     */
    private String userId,nEng,nArb,userMessage;
    private SharedPreferences loginPrefs;
    /**
     * Filled from the "language" extra; only the exact value "English" sends a message to nEng,
     * and any other value sends it to nArb.
     */
    private String language = "";
    private boolean data = false;
    /**
     * Separate from progressDialog: this one is created anew on each play press, while the
     * notification task reuses progressDialog.
     */
    private ProgressDialog pDialog;

    private ImageButton btnPlay;
    private SeekBar songProgressBar;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    /**
     * Created once in onCreate and left idle until playSong sets a data source; it is released in
     * onDestroy and onBackPressed and must not be used after that.
     */
    private MediaPlayer mp;

    /**
     * Created while the activity is constructed on the main thread, so mUpdateTimeTask runs on the
     * UI thread and may touch views directly.
     */
    private Handler mHandler = new Handler();
    private Utilities utils;
    /**
     * Set true in onPrepared; after that a play press resumes the prepared stream with start()
     * instead of calling playSong to reset and reload it.
     */
    boolean song=false;

    TextView tv_question,answer,subadminName,date,contactUser;
    String question,subadmin,answered,completedDate,intentid,cid,uid,suid;
    /**
     * audiourl is the stream source, or the literal "empty" when the question has no recording;
     * intenBackid selects the screen the back arrow opens.
     */
    private String audiourl,intenBackid;
    ImageView iv_back;
    RecyclerView.LayoutManager tipsLayoutManager;
    RecyclerView rv_notificationsPublic;
    private ArrayList<TipsList> tipsLists;

    private AnswersCompletedRecycleAdapter answersCompletedRecycleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_questions_single_view);

        // The logged-in user's id, or an empty string when none is saved, becomes the senderid of
        // outgoing notifications.
        loginPrefs = getApplicationContext().getSharedPreferences("LoginDetails", MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait..");

        rv_notificationsPublic = (RecyclerView) findViewById(R.id.rv_answersTotal);
        tipsLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_notificationsPublic.setLayoutManager(tipsLayoutManager);
        tipsLists = new ArrayList<>();


        tv_question=(TextView)findViewById(R.id.tv_question);
        answer=(TextView)findViewById(R.id.answer);
        subadminName=(TextView)findViewById(R.id.subadminName);
        date=(TextView)findViewById(R.id.date);

        tv_subhint=(TextView)findViewById(R.id.tv_subhint);
        tv_langhint=(TextView)findViewById(R.id.tv_langhint);

        iv_back=(ImageView)findViewById(R.id.iv_backbutton);

        // The back arrow starts hidden, so its listener below only matters if something makes the
        // arrow visible.
        iv_back.setVisibility(View.GONE);

        tv_userName=(TextView)findViewById(R.id.tv_userName);
        tv_name=(TextView) findViewById(R.id.tv_name);
        contactUser=(TextView)findViewById(R.id.contactUser);
        tv_message=(TextInputLayout)findViewById(R.id.tv_message);
        et_message=(EditText)findViewById(R.id.et_message);
        contact=(Button)findViewById(R.id.contact);
        addanswer=(Button)findViewById(R.id.addanswer);
        addanswer.setOnClickListener(this);
        contact.setOnClickListener(this);

        tv_laungauge=(TextView)findViewById(R.id.tv_laungauge);

        // The message box, its input layout and the send button start hidden and are shown
        // together by the contactUser toggle.
        contact.setVisibility(View.GONE);
        et_message.setVisibility(View.GONE);
        tv_message.setVisibility(View.GONE);
            contactUser.setOnClickListener(this);

        songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        // Mediaplayer
        btnPlay=(ImageButton)findViewById(R.id.btnPlay);
        songProgressBar=(SeekBar)findViewById(R.id.songProgressBar);
        mp = new MediaPlayer();
        utils = new Utilities();

        btnPlay.setOnClickListener(this);
        songProgressBar.setOnSeekBarChangeListener(this);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mp.isPlaying()) {
                    mp.pause();
                }
                // Each known origin tag opens its own screen with a fresh Intent; an unrecognised
                // tag leaves the activity where it is, although playback has already been paused.
                if (intenBackid.equals("SubAdminQuestionsinAdmin")) {
                    Intent intent = new Intent(UserQuestionsSingleView.this.getBaseContext(), SubadminQuestionStatusInAdmin.class);
                    startActivity(intent);
                } else if (intenBackid.equals("SubAdminQuestionsCompleted")) {
                    Intent intent = new Intent(UserQuestionsSingleView.this.getBaseContext(), SubAdminMainActivity.class);
                    startActivity(intent);
                } else if (intenBackid.equals("ConsultancyQuestions")) {
                    Intent intent = new Intent(UserQuestionsSingleView.this.getBaseContext(), ClientQuestionsStatus.class);
                    startActivity(intent);
                }else if (intenBackid.equals("AdminQuestionsCompleted")) {
                    Intent intent = new Intent(UserQuestionsSingleView.this.getBaseContext(), Admin.class);
                    startActivity(intent);
                }

            }
        });

        // Any exception while reading the extras ends this block silently; for example, a missing
        // "audio" extra makes audiourl.equals throw, and every text field set after it stays
        // unset.
        try {
            question=getIntent().getStringExtra("question");
            subadmin=getIntent().getStringExtra("subadmin");
            answered=getIntent().getStringExtra("answer");
            completedDate=getIntent().getStringExtra("date");
            intentid=getIntent().getStringExtra("intentid");
            cid=getIntent().getStringExtra("cid");
            uid=getIntent().getStringExtra("uid");
            suid=getIntent().getStringExtra("suid");
            username=getIntent().getStringExtra("username");
            language=getIntent().getStringExtra("language");
            audiourl=getIntent().getStringExtra("audio");
            // The value "empty" hides the whole audio row, so no play controls appear for
            // questions without a recording.
            if (audiourl.equals("empty")){
                LinearLayout audliLaout=(LinearLayout)findViewById(R.id.ll_audio);
                audliLaout.setVisibility(View.GONE);
            }
            intenBackid=getIntent().getStringExtra("intenBackid");
            tv_name.setText(username);
            tv_question.setText(question);
            tv_laungauge.setText(language);
            tv_question.setText(question);
            answer.setText(answered);
            subadminName.setText(subadmin);
            date.setText(completedDate);
            // An intentid of "1" hides the contact link and both hints, so that viewer cannot
            // start a message.
            if (intentid.equals("1")){
                contactUser.setVisibility(View.GONE);
                tv_subhint.setVisibility(View.GONE);
                tv_langhint.setVisibility(View.GONE);
            }
        }catch (Exception e){}

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnPlay:
                // The connectivity check comes first, so with no connection neither pause nor play
                // is attempted.
                if (!Validations.internetConnectionAvailable(2000)) {
                    Validations.MyAlertBox(UserQuestionsSingleView.this, "Please connect to the Internet");
                } else if (mp.isPlaying()) {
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
                    // The dialog is non-cancelable, but it is cancelled a few lines later in the
                    // same call, before asynchronous preparation finishes.
                    pDialog = new ProgressDialog(UserQuestionsSingleView.this);
                    pDialog.setMessage("Please wait...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                    if (mp != null){
                        // On the first press, playSong resets the player, sets the URL and
                        // prepares it asynchronously, and onPrepared then starts playback. On
                        // later presses song is already true, so the player only resumes.
                        if(!song) {
                            mp.start();
                            playSong();
                        }else {
                            mp.start();
                        }
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        btnPlay.setBackgroundDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.pause32));
                        pDialog.cancel();
                    } else {
                        btnPlay.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.pause32));
                        pDialog.cancel();
                    }
                }

                break;
            case R.id.contactUser:
                // The visibility of et_message decides the toggle, and the other two views follow
                // it, so all three always show or hide together.
                if (et_message.getVisibility() == View.VISIBLE) {
                    et_message.setVisibility(View.GONE);
                    contact.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                } else {
                    et_message.setVisibility(View.VISIBLE);
                    contact.setVisibility(View.VISIBLE);
                    tv_message.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.contact:
                userMessage = et_message.getText().toString();
                if (userMessage.length() == 0) {
                    Toast.makeText(this, "Please enter Message", Toast.LENGTH_SHORT).show();
                } else {
                    // Only one language slot gets the text; for example, language "English" and
                    // message "hi" send emessage "hi" and amessage "null".
                    if (language.equals("English")){
                        nEng=userMessage;
                        nArb="null";
                    }else {
                        nArb=userMessage;
                        nEng="null";
                    }
                    new SendNotificationUser().execute();
                }
                break;
            case R.id.addanswer:
                // Passes on the question and its ids so the answer screen can attach a new answer;
                // intenQid "other" marks where that screen was opened from.
                Intent asw = new Intent(UserQuestionsSingleView.this, SubAdminAnwerQusetion.class);
                asw.putExtra("question", question);
                asw.putExtra("suid", suid);
                asw.putExtra("cid", cid);
                asw.putExtra("uid", uid);
                asw.putExtra("intenQid", "other");
                v.getContext().startActivity(asw);
                break;
        }
    }

    /**
     * Runs the POST off the UI thread; onPreExecute and onPostExecute run on the UI thread and
     * show and dismiss the shared progressDialog around it.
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
        protected String doInBackground(Object... params) {
            RequestHandler rh = new RequestHandler();
            HashMap<String, String> postDataParams = new HashMap<>();
            // uid is the asker, taken from the extras, and senderid is the logged-in user, taken
            // from preferences; both message fields are always sent, one of them as "null".
            postDataParams.put("uid", uid);
            postDataParams.put("emessage", nEng);
            postDataParams.put("amessage", nArb);
            postDataParams.put("senderid", userId);
            System.out.println("answers params"+postDataParams);
            response = rh.sendPostRequest(ApiUrl.BASE_URL+"api/privatenotifications", postDataParams);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            try {
                JSONObject json1 = new JSONObject(s);
                System.out.println("PRINT S:" + s);
                String status_str = json1.getString("status");

                // Only statuses "200" and "400" produce a reply; any other status just dismisses
                // the progress dialog with no message.
                switch (status_str) {
                    case "200":
                        AlertDialog.Builder builder= new AlertDialog.Builder(UserQuestionsSingleView.this);
                        builder.setMessage("Notification Sent Successfully");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Clearing and hiding the box after a successful send means the
                                // next use of the toggle starts from an empty message.
                                et_message.setText("");
                                contact.setVisibility(View.GONE);
                                et_message.setVisibility(View.GONE);
                                tv_message.setVisibility(View.GONE);
                            }
                        }).show();
                        break;
                    case "400":
                        Validations.MyAlertBox(UserQuestionsSingleView.this, "Invalid Login");
                        break;
                }
            } catch (JSONException e) {
                Validations.MyAlertBox(UserQuestionsSingleView.this, "Data not found");
            }
        }
    }

    /**
     * Stopping the timer while the user drags keeps mUpdateTimeTask from overwriting the thumb
     * position being moved.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removing the task first and then reposting it through updateProgressBar keeps only one
        // timer loop alive after a seek.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        // Seek-bar progress runs from 0 to 100 (the max is set in onPrepared); progressToTimer
        // turns it into a position in the same millisecond units as getDuration, for seekTo.
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mp.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    /**
     * Hides the soft keyboard when a finger lifts or moves outside the focused EditText; web views
     * are skipped by their class-name prefix.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (v != null
                && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText
                && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the EditText's parent coordinates so it can be
            // compared with getLeft and getRight. For example, a view at screen x 100 with left 20
            // and a rawX of 50 gives 50 + 20 - 100 = -30, which is left of 20, so the keyboard
            // hides.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop()
                    || y > v.getBottom())
                Validations.hideKeyboard(UserQuestionsSingleView.this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * reset returns the player to idle so setDataSource is allowed even after earlier use;
     * failures are only printed, which leaves song false so the next press tries again.
     */
    public void playSong() {
        // Play song
        try {
            mp.reset();
            mp.setDataSource(audiourl);
            // Prepared off the UI thread; it plays, and counts as loaded, once ready.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    song = true;
                    player.start();
                    // setImageResource changes the foreground image, while the click handler swaps
                    // the background drawable; both end up showing a pause icon.
                    btnPlay.setImageResource(R.drawable.pause);
                    songProgressBar.setProgress(0);
                    // Fixing the scale at 100 lets getProgressPercentage and progressToTimer map
                    // between percent and milliseconds on the same range.
                    songProgressBar.setMax(100);
                    updateProgressBar();
                }
            });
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
     * Schedules the first tick 100 ms out; the task then reschedules itself, so callers remove
     * pending callbacks first when they must avoid a second loop.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Polls the player every 100 ms, updating both time labels and the seek position; it keeps
     * reposting even while playback is paused, until removeCallbacks is called.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();

            // Displaying Total Duration time
            songTotalDurationLabel.setText(" "+utils.milliSecondsToTimer(totalDuration));
            // Displaying time completed playing
            songCurrentDurationLabel.setText(""+utils.milliSecondsToTimer(currentDuration));

            // Updating progress bar
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            songProgressBar.setProgress(progress);

            // Running this task again after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onDestroy() {
        // The callbacks are removed before release, because a tick running after release would
        // call into a released player.
        if (mUpdateTimeTask != null)
            mHandler.removeCallbacks(mUpdateTimeTask);
        mp.release();
        super.onDestroy();
    }

    /**
     * Stops and releases the player and clears the field, so the mp != null checks elsewhere skip
     * it.
     */
    private void backPressed() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * Checks both for null and for isShowing, so it can be called whether or not a play press ever
     * created the dialog.
     */
    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Stops the timer and releases the player, then finishes without calling super, so back
     * returns to the activity below in the stack rather than to the intenBackid target.
     */
    @Override
    public void onBackPressed() {
        if (mUpdateTimeTask != null) {
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
        mp.release();
        finish();
    }

}
