/*
 * Shows one consultation question to a staff user and lets them type an answer and play an
 * attached audio clip. onCreate reads the question data from the launching Intent and the user
 * from the "LoginDetails" preferences. The submit button runs the answer task, and a "200" reply
 * starts the status-update and notification tasks, then a dialog that navigates by user type.
 * Audio is loaded on the first play press by playSong. Once prepared, mUpdateTimeTask refreshes
 * the labels and seek bar every 100 ms until it is removed on seek-bar touch, back press or
 * destroy.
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
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubAdminAnwerQusetion extends AppCompatActivity implements View.OnClickListener , SeekBar.OnSeekBarChangeListener{
    EditText et_message;

    Button btn_submit;
    TextView tv_question,tv_userName;
    private ImageView iv_backbutton;

    /**
     * Filled from Intent extras in onCreate, except message, which is set only on submit. The
     * background tasks read these fields when they run.
     */
    String uid,question,message,cid,suid,audiourl;

    private SharedPreferences loginPrefs;
    /**
     * userId and userType are read once from preferences. userType decides whether notifyadmin
     * runs and where the success dialog navigates. intenQid picks the back-arrow target and
     * whether suid keeps its extra.
     */
    private String userId,userType,intenQid;
    private ProgressDialog pDialog;
    private MediaPlayer mp;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * posted ticks run on the UI thread and may touch views.
     */
    private Handler mHandler = new Handler();;
    private Utilities utils;
    private SeekBar songProgressBar;
    private TextView songCurrentDurationLabel,songTotalDurationLabel;

    private ImageButton btnPlay;

    private ProgressDialog progressDialog;
    /**
     * Stays false until onPrepared runs. It decides whether a play press must load the source
     * through playSong or can just resume the player.
     */
    boolean song =false;
    private boolean data=false;
    /**
     * Staus appends "/" + suid + "/" + cid to this base.
     */
    String statusUrl = ApiUrl.BASE_URL+"api/consultationassignmentupdate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_admin_answers);
        // Shared by the answer and notifyadmin tasks. Each shows it in onPreExecute and dismisses
        // it in onPostExecute.
        progressDialog = new ProgressDialog(this);

        tv_question = (TextView) findViewById(R.id.tv_question);
        et_message=(EditText)findViewById(R.id.et_message);
        btn_submit=(Button)findViewById(R.id.btn_submit);
        tv_userName=(TextView)findViewById(R.id.tv_userName);
        btn_submit.setOnClickListener(this);

        iv_backbutton=(ImageView)findViewById(R.id.iv_backbutton);
        iv_backbutton.setOnClickListener(this);

        loginPrefs= getApplicationContext().getSharedPreferences("LoginDetails", MODE_PRIVATE);

        userId= loginPrefs.getString("userId", "");
        userType= loginPrefs.getString("UserType", "");

        songCurrentDurationLabel = (TextView)findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView)findViewById(R.id.songTotalDurationLabel);

        btnPlay = (ImageButton)findViewById(R.id.btnPlay);


        songProgressBar = (SeekBar)findViewById(R.id.songProgressBar);

        mp = new MediaPlayer();
        // Listeners
        btnPlay.setOnClickListener(this);

        songProgressBar.setOnSeekBarChangeListener(this);

        // The "audio" and "intenQid" extras must be present. A null from either makes equals
        // throw, the empty catch swallows it, and every step after that point in the block is
        // skipped.
        try {
            suid = getIntent().getStringExtra("suid");
            cid = getIntent().getStringExtra("cid");
            uid = getIntent().getStringExtra("uid");
            intenQid = getIntent().getStringExtra("intenQid");
            question = getIntent().getStringExtra("question");
            audiourl= getIntent().getStringExtra("audio");
            String username=getIntent().getStringExtra("username");
            tv_userName.setText(username);
            // The literal "empty" marks a question with no audio, and the whole player row is
            // hidden.
            if(audiourl.equals("empty")){
                LinearLayout linearLayout=(LinearLayout)findViewById(R.id.ll_audio);
                linearLayout.setVisibility(View.GONE);
            }

            tv_question.setText(question);

            // When opened from the subadmin path, suid keeps the value passed in. Otherwise it
            // becomes the logged-in userId, and that is the id Staus sends.
            if (intenQid.equals("subadmin")){
                suid= suid;
            }else {
                suid= userId;

            }
        }catch (Exception e){

        }

        // Created after the try block, so utils is set even when reading the extras fails.
        utils = new Utilities();

    }
    @Override
    public void onClick(View view) {




        switch (view.getId()) {

            case R.id.btn_submit:
                // Only a zero-length answer is rejected; text of spaces alone passes and is sent.
                if (et_message.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Fill the answer", Toast.LENGTH_SHORT).show();

                }  else {
                    message = et_message.getText().toString();
                    new answer().execute();
                }
                break;

            case R.id.btnPlay:

                // The play button does nothing but show an alert when no connection is found
                // within the 2000 argument passed to the check.
                if (!Validations.internetConnectionAvailable(2000)) {

                    Validations.MyAlertBox(SubAdminAnwerQusetion.this, "Please connect to the Internet");

                } else {

                    // check for already playing
                    if (mp.isPlaying()) {
                        if (mp != null) {
                            mp.pause();
                            // Changing button image to play button
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                btnPlay.setBackgroundDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.play32)); // jelly bean or minor
                            } else {
                                btnPlay.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.play32));
                            }
                        }
                    } else {
                        // Resume song
                        pDialog = new ProgressDialog(SubAdminAnwerQusetion.this);
                        pDialog.setMessage("Please wait...");
                        pDialog.setCancelable(false);
                        pDialog.show();
                        if (mp != null) {
                            // The first press loads the source through playSong (reset,
                            // setDataSource, prepare in the background) and starts the progress
                            // loop. Once it has loaded, later presses only resume the player.
                            if (song == false) {
                                mp.start();
                                playSong();
                            } else {
                                mp.start();
                            }
                        }
                        // Both branches cancel pDialog. They differ only in the background setter,
                        // since setBackground exists only from Jelly Bean on.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            btnPlay.setBackgroundDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.pause32)); // jelly bean or minor
                            pDialog.cancel();
                        } else {
                            btnPlay.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.pause32));
                            pDialog.cancel();
                        }
                    }

                }
                break;

            case R.id.iv_backbutton:
                // The audio is paused but not released. A new activity is started without
                // finishing this one.
                if (mp.isPlaying()) {
                    mp.pause();

                }
                if (intenQid.equals("subadmin")) {

                    startActivity(new Intent(getBaseContext(), SubAdminMainActivity.class));
                } else {

                    startActivity(new Intent(getBaseContext(), Admin.class));
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        // The bar's range is set to 0–100 in onPrepared, so the progress passed here is a
        // percentage that Utilities converts to milliseconds of totalDuration.
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mp.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    public void playSong(){
        // Play song
        try {
            // reset returns the player to the idle state, the only state in which setDataSource is
            // accepted.
            mp.reset();
            mp.setDataSource(audiourl);

            // Prepared off the UI thread; it plays, and counts as loaded, once ready.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // The source counts as loaded only here. If preparation or setDataSource
                    // fails, song stays false and the next play press calls playSong again.
                    song = true;
                    player.start();

                    // Changing Button Image to pause image
                    btnPlay.setImageResource(R.drawable.pause);

                    // set Progress bar values
                    songProgressBar.setProgress(0);
                    songProgressBar.setMax(100);

                    // Updating progress bar
                    updateProgressBar();
                }
            });
            // This returns at once; onPrepared runs later, after buffering of the remote URL
            // completes.
            mp.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void  updateProgressBar() {
        // Each call queues one more pending run. Two calls without a removeCallbacks in between
        // would run two loops side by side; onStopTrackingTouch removes first for this reason.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }




    /**
     * Reposts itself at the end of run(). It stops only through removeCallbacks in
     * onStartTrackingTouch, onStopTrackingTouch, onBackPressed and onDestroy.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // Both values are in milliseconds. They are reread on every tick, so seeks and pauses
            // show up within 100 ms.
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();

            // Displaying Total Duration time
            songTotalDurationLabel.setText(" "+utils.milliSecondsToTimer(totalDuration));
            // Displaying time completed playing
            songCurrentDurationLabel.setText(""+utils.milliSecondsToTimer(currentDuration));

            // Updating progress bar
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            songProgressBar.setProgress(progress);

            // Run again after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };
    protected void onDestroy() {
        super.onDestroy();
        // The loop is removed before release so no queued tick asks a released player for its
        // position.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mp.release();
        dismissProgressDialog();
    }

    /*
* Function for dismiss ProgressDialog
*/
    private void dismissProgressDialog() {

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    public void onBackPressed() {
        if (mUpdateTimeTask != null) {
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
        // Unlike the back arrow, this releases the player and finishes without starting another
        // activity.
        mp.release();
        finish(); }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        // Hides the keyboard when a finger lifts or moves outside the focused EditText.
        // WebView-based editors are excluded.
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Moves the raw screen point into v's parent coordinates so it can be compared with
            // getLeft and getRight. For example, with v at screen x 100 and left 20, a raw x of 90
            // gives 90 + 20 − 100 = 10, which is below 20, so the touch is outside.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                Validations.hideKeyboard(this);
        }
        // The event is always passed on, so hiding the keyboard never consumes a touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Posts the typed answer. On success it fans out to the status and notification tasks and
     * shows the navigation dialog.
     */
    private class answer extends AsyncTask<Object, Object, String> {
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
            HashMap<String, String> data1 = new HashMap<>();
            data1.put("cid",cid);
            // The logged-in userId is sent as "suid", not the suid field that Staus uses.
            data1.put("suid", userId);
            data1.put("Answer", message);
            System.out.println("answers params"+data1);
            // A blocking POST; it runs here because doInBackground is off the UI thread.
            response = rh.sendPostRequest(ApiUrl.BASE_URL+"api/storeconsultationanswers", data1);
            return response;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            try {
                // A reply that is not JSON, or has no "status" key, raises JSONException and shows
                // "Data not found".
                JSONObject jsonObj = new JSONObject(s);
                System.out.println("PRINT Sanswer:"+s);

                String status = jsonObj.getString("status");
                // Status values other than "200" and "400" fall through with no message.
                switch (status) {
                    case "200":
                        Validations.MyAlertBox(SubAdminAnwerQusetion.this, "Answered Successfully");
                        // The follow-up tasks are started without waiting for one another, and
                        // none of their responses is checked.
                        new Staus().execute();
                        new UserStatus().execute();
                        // Admins skip the admin notification; every other user type sends it.
                        if (!userType.equals("Admin")){

                            new notifyadmin().execute();
                        }
                        new notifyUser().execute();
                        // The OK button routes by userType. A type other than Admin, SubAdmin or
                        // User closes the dialog and leaves this screen open.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                SubAdminAnwerQusetion.this);
                        alertDialogBuilder.setMessage("Answered Successfully");
                        // set positive button
                        alertDialogBuilder.setCancelable(false).setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (userType.equals("Admin")) {
                                            Intent mainIntent = new Intent(SubAdminAnwerQusetion.this, Admin.class);
                                            SubAdminAnwerQusetion.this.startActivity(mainIntent);
                                            SubAdminAnwerQusetion.this.finish();
                                        }
                                        else if(userType.equals("SubAdmin")){
                                            Intent mainIntent = new Intent(SubAdminAnwerQusetion.this, SubAdminMainActivity.class);
                                            SubAdminAnwerQusetion.this.startActivity(mainIntent);
                                            SubAdminAnwerQusetion.this.finish();

                                        }
                                        else if(userType.equals("User")){
                                            Intent mainIntent = new Intent(SubAdminAnwerQusetion.this, SampleActivity.class);
                                            SubAdminAnwerQusetion.this.startActivity(mainIntent);
                                            SubAdminAnwerQusetion.this.finish();

                                        }
                                    }
                                }).show();
                        break;
                    case "400":
                        Validations.MyAlertBox(SubAdminAnwerQusetion.this, "Invalid Login");
                        break;
                }
            } catch (JSONException e) {
                Validations.MyAlertBox(SubAdminAnwerQusetion.this, "Data not found");


            }
        }
    }

    /**
     * Updates the consultation assignment, sending suid and cid both in the URL path and in the
     * form body.
     */
    private class Staus extends AsyncTask<Object, Object, String> {
        String response;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Object... params) {
            RequestHandler rh = new RequestHandler();
            HashMap<String, String> data1 = new HashMap<>();
            data1.put("cid",cid);
            data1.put("suid",suid);

            System.out.println("answers params" + data1);
            response = rh.sendPostRequest(statusUrl+"/"+suid+"/"+cid, data1);

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }
    }

    /**
     * Updates the consultation for the asking user, with cid and uid in both the path and the
     * body.
     */
    private class UserStatus extends AsyncTask<Object, Object, String> {
        String response;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Object... params) {
            RequestHandler rh = new RequestHandler();
            HashMap<String, String> data1 = new HashMap<>();
            data1.put("cid", cid);
            data1.put("uid",uid);

            System.out.println("answers params" + data1);
            response = rh.sendPostRequest(ApiUrl.BASE_URL+"api/consultationupdate/"+cid+"/"+uid, data1);

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }
    }

    /**
     * Re-shows the shared progress dialog, which answer already dismissed, for the length of the
     * admin notification.
     */
    private class notifyadmin extends AsyncTask<Object, Object, String> {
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
            HashMap<String, String> data1 = new HashMap<>();
            data1.put("", "");

            // The fixed message text is placed directly into the URL path after "notifyadmin/".
            response = rh.sendPostRequest(ApiUrl.BASE_URL + "api/notifyadmin" + "/" + "You Have new Answer", data1);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
        }
    }

    private class notifyUser extends AsyncTask<Object, Object, String> {
        /**
         * Built when the task object is constructed, so it uses uid as set by onCreate.
         */
        String url = ApiUrl.BASE_URL+"api/notifyuser/"+uid;
        String response;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Object... params) {
            RequestHandler rh = new RequestHandler();
            HashMap<String, String> data1 = new HashMap<>();
            data1.put("", "");

            // There is no onPostExecute override, so the reply is returned and then dropped.
            response = rh.sendPostRequest(url, data1);
            return response;
        }
    }


}
