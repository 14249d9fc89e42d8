/*
 * Shows one consultation question to an admin, who can assign it to a sub-admin picked from a
 * server-loaded spinner, play the question's audio, and send the asking user a private message in
 * English and Arabic. onCreate reads the question details from the launching Intent and starts
 * GetSubAdmins. The spinner listener keeps subAdminId, which the assign button requires before
 * assignQuestion posts the assignment; on status "200", notifyadmin then pings that sub-admin.
 * Audio runs through one MediaPlayer shared by the play button, the seek bar and mUpdateTimeTask,
 * which a main-thread Handler reposts, and the song flag records whether the stream has been
 * prepared. onStop stops the task and releases the player, onRestart builds a new one, and the
 * three posting tasks share progressDialog.
 */
package com.example.user1.myapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.user1.myapplication.adapters.CustomSpinnerForSubAdmins;
import com.example.user1.myapplication.javaBean.SubAdminBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and seek-bar events; onClick dispatches on the id of the view that was
 * tapped.
 */
public class AdminQusetionAssinging extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Filled from the launching Intent: cid identifies the consultation sent with the assignment,
     * uid is the user who receives a private message, and question is only displayed.
     */
    String question,uid,cid;
    /**
     * Id text of the selected spinner row; null until a row is selected, and "0" for the
     * placeholder row that GetSubAdmins adds first.
     */
    private String subAdminId;
    Button button,contact;
    TextView tv_question,contactUser,tv_username,tv_laungauge,tv_date,tv_price;
    EditText et_message,et_messageArabic;

    Spinner subadmins;
private ImageView iv_backbutton;
    TextInputLayout tv_message,tv_messageArabic;
    private ProgressDialog progressDialog;
    private SharedPreferences loginPrefs,MyPrefs;

    /**
     * Read from the "laungauge" preference, false by default; when true, the empty-message alert
     * and the send confirmation are shown in Arabic.
     */
    private  boolean laungauge;
    /**
     * Message texts copied in onClick just before SendNotificationUser runs, which reads them on
     * its background thread.
     */
    private String nArb,nEng;
    /**
     * Wait dialog for the play button, separate from progressDialog, which the network tasks use;
     * dismissProgressDialog closes only this one.
     */
    private ProgressDialog pDialog;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    private ImageButton btnPlay;
    private SeekBar songProgressBar;
    private MediaPlayer mp;
    /**
     * userId comes from the login preferences and is sent as senderid; most of the others come
     * from Intent extras, with audiourl being the stream that playSong loads.
     */
    private String gender, language,userMessage,userMessageArabic,name, userId,date,price,audiourl;
    private Utilities utils;
    /**
     * Created with the activity on the main thread, so the posted refresh runs touch views on that
     * thread.
     */
    private Handler mHandler = new Handler();

SubAdminBean subAdminBean;
    /**
     * True once the current player has prepared the stream; false makes the next play tap load it
     * through playSong.
     */
    boolean song = false;
    private boolean data=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_qusetion_assinging);
        // The logged-in user's id is read once here and later sent as the sender of private
        // messages.
        loginPrefs = getApplicationContext().getSharedPreferences("LoginDetails", MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "");
        gender = loginPrefs.getString("gender", "");
        MyPrefs=getApplicationContext().getSharedPreferences("laungauge",MODE_PRIVATE);
        laungauge=MyPrefs.getBoolean("laungauge",false);
        progressDialog = new ProgressDialog(this);
        tv_question=(TextView) findViewById(R.id.tv_question);
        subadmins=(Spinner)findViewById(R.id.subadmins);
        iv_backbutton = (ImageView) findViewById(R.id.iv_backbutton);
        iv_backbutton.setOnClickListener(this);
        contactUser=(TextView)findViewById(R.id.contactUser);

        tv_message=(TextInputLayout)findViewById(R.id.tv_message);

        et_message=(EditText)findViewById(R.id.et_message);
        contact=(Button)findViewById(R.id.contact);
        tv_username=(TextView) findViewById(R.id.tv_username);
        tv_date=(TextView)findViewById(R.id.tv_date);
        tv_price=(TextView) findViewById(R.id.tv_price);
        et_messageArabic=(EditText)findViewById(R.id.et_messageArabic);
        tv_messageArabic=(TextInputLayout)findViewById(R.id.tv_messageArabic);
        contact.setOnClickListener(this);

        tv_laungauge=(TextView)findViewById(R.id.tv_laungauge);
        // The compose views start hidden; the contactUser link toggles them as one block.
        contact.setVisibility(View.GONE);
        et_message.setVisibility(View.GONE);
        tv_message.setVisibility(View.GONE);
        et_messageArabic.setVisibility(View.GONE);
        tv_messageArabic.setVisibility(View.GONE);
        contactUser.setOnClickListener(this);
        button=(Button)findViewById(R.id.assign);
        button.setOnClickListener(this);

        songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        btnPlay = (ImageButton) findViewById(R.id.btnPlay);
        songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
        mp = new MediaPlayer();
        utils = new Utilities();
        btnPlay.setOnClickListener(this);
        songProgressBar.setOnSeekBarChangeListener(this);

        try {
            Intent intent = getIntent();
            cid = intent.getStringExtra("cid");
            question = intent.getStringExtra("question");
            uid=intent.getStringExtra("uid");
            language=intent.getStringExtra("language");
            name=intent.getStringExtra("name");
            date=intent.getStringExtra("date");
            price=intent.getStringExtra("price");
            audiourl=intent.getStringExtra("audio");
            String download="empty";

            // An audio extra equal to "empty" means there is no recording, so the whole player row
            // is hidden.
            if(audiourl.equals(download)){
                LinearLayout linearLayout=(LinearLayout)findViewById(R.id.ll_audio);
                linearLayout.setVisibility(View.GONE);
            }

            tv_question.setText(question);
            tv_laungauge.setText(language);
            tv_price.setText(price);
            tv_username.setText(name);
            tv_date.setText(date);

        }catch (Exception e){

        }

        // Loads the sub-admin list in the background; the spinner gets its adapter only when the
        // task finishes.
        new GetSubAdmins().execute();

        subadmins.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // The id is read from the R.id.id view inside the selected row, not from the list,
                // so the row layout must carry it; picking the placeholder row sets "0".
                TextView id=(TextView)view.findViewById(R.id.id);
                subAdminId=id.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_backbutton:
                // Pauses rather than releases; onStop releases the player once Admin hides this
                // activity.
                if (mp.isPlaying()) {
                    mp.pause();
                }
                Intent intent = new Intent(getBaseContext(), Admin.class);
                startActivity(intent);
                break;

            case R.id.assign:
                // no sub-admin chosen yet, or the list has not loaded
                if (subAdminId == null || subAdminId.equals("0")){
                    Toast.makeText(this, "Please Select SubAdmin", Toast.LENGTH_SHORT).show();
                }else {
                    // The task reads cid and subAdminId on its background thread.
                    new assignQuestion().execute();
                }
                break;
            case R.id.btnPlay:
                // Playback needs the network, so it is refused when
                // Validations.internetConnectionAvailable reports no connection.
                if (!Validations.internetConnectionAvailable(2000)) {
                    Validations.MyAlertBox(AdminQusetionAssinging.this, "Please connect to the Internet");
                } else {
                    // A playing player is paused and the icon goes back to play; the position is
                    // kept, so the next tap resumes from there.
                    if (mp.isPlaying()) {
                        if (mp != null) {
                            mp.pause();
                            // View.setBackground exists only from JELLY_BEAN on, so older devices
                            // use setBackgroundDrawable.
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btnPlay.setBackgroundDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.play32));
                            } else {
                                btnPlay.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.play32));
                            }
                        }
                    } else {
                        pDialog = new ProgressDialog(AdminQusetionAssinging.this);
                        pDialog.setMessage("Please wait...");
                        pDialog.setCancelable(false);
                        pDialog.show();

                        if (mp != null) {
                            // The first play loads the stream through playSong, whose prepared
                            // listener starts it; later taps only resume the prepared player.
                            if (!song) {
                                mp.start();
                                playSong();

                            } else {
                                mp.start();
                            }
                        }
                        // The icon switches to pause at once in both branches, and the wait dialog
                        // is cancelled in the same call.
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            btnPlay.setBackgroundDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.pause32));
                            pDialog.cancel();
                        } else {
                            btnPlay.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.pause32));
                            pDialog.cancel();
                        }
                    }
                }
                break;

            case R.id.contact:
               userMessage=et_message.getText().toString();
                userMessageArabic=et_messageArabic.getText().toString();
                // Sending needs at least one of the two texts; the alert language follows
                // laungauge.
                if (userMessage.length() == 0 && userMessageArabic.length()==0) {
                    if (laungauge){
                        Validations.MyAlertBox(AdminQusetionAssinging.this, "يرجى ادخال نص الرسالة ");
                    }else {
                        Validations.MyAlertBox(AdminQusetionAssinging.this, "Please enter the Message");
                    }
                } else {
                    // An empty side gets fixed text, so both parameters are always filled; for
                    // example, English "Hi" with no Arabic sends amessage "Message sent in
                    // English".
                    if (userMessage.length() == 0){
                        userMessage="Message sent in Arabic";
                    }

                    if (userMessageArabic.length() == 0){
                        userMessageArabic="Message sent in English";
                    }

                    nArb=userMessageArabic;
                    nEng=userMessage;

                    new SendNotificationUser().execute();
                }

                break;

            case R.id.contactUser:
                // The visibility of et_message stands for the whole compose block: all five views
                // are hidden or shown together.
                if (et_message.getVisibility() == View.VISIBLE){
                    et_message.setVisibility(View.GONE);
                    contact.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    tv_messageArabic.setVisibility(View.GONE);
                    et_messageArabic.setVisibility(View.GONE);
                }else {
                    et_message.setVisibility(View.VISIBLE);
                    contact.setVisibility(View.VISIBLE);
                    tv_message.setVisibility(View.VISIBLE);
                    tv_messageArabic.setVisibility(View.VISIBLE);
                    et_messageArabic.setVisibility(View.VISIBLE);
                }
                break;

        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard when a finger lifts or moves outside the focused EditText; inputs
        // whose class is in android.webkit are left alone.
        View v = getCurrentFocus();
        if ( v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.") ) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Maps the raw screen point into the view's parent coordinates so it can be compared
            // with getLeft and getRight. For a view at screen x 100 with left 20, a touch at raw x
            // 50 gives x = 50 + 20 - 100 = -30, which is left of 20, so the keyboard hides.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                Validations.hideKeyboard(AdminQusetionAssinging.this);
            }
        }
        // The event is always passed on, so the touch still reaches its target.
        return super.dispatchTouchEvent( ev );
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the label and bar refresh while dragging, so the task does not move the thumb
        // under the finger.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        // The bar runs from 0 to 100 (set in onPrepared); Utilities.progressToTimer turns the
        // thumb value and the total duration into a position that seekTo takes in milliseconds,
        // and then the refresh restarts.
        int totalDuration = mp.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
        mp.seekTo(currentPosition);
        updateProgressBar();
    }

    /**
     * Reset returns the player to its idle state so a new data source can be set. The stream is
     * prepared in the background; a load that fails leaves song false, so the next tap tries again.
     */
    public void playSong() {
        try {
            mp.reset();
            mp.setDataSource(audiourl);
            // Prepared off the UI thread; it plays, and counts as loaded, once ready.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    song = true;
                    player.start();
                    // Sets the image resource, while onClick changes the background drawable of
                    // the same button.
                    btnPlay.setImageResource(R.drawable.pause);
                    songProgressBar.setProgress(0);
                    // A 0 to 100 scale, matching the value the update task writes and the value
                    // onStopTrackingTouch converts back.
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

    public void updateProgressBar() {
        // Schedules the first refresh 100 ms later.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Reposts itself every 100 ms until removed with removeCallbacks, which the seek handlers and
     * onStop do.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();
            songTotalDurationLabel.setText(" " + utils.milliSecondsToTimer(totalDuration));
            songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));
            // getProgressPercentage turns position and duration into the bar value on the 0 to 100
            // scale set in onPrepared.
            int progress = (utils.getProgressPercentage(currentDuration, totalDuration));
            songProgressBar.setProgress(progress);
            mHandler.postDelayed(this, 100);
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player and closes the play wait dialog if it is still showing.
        mp.release();
        dismissProgressDialog();
    }
    @Override
    public void onStop() {
        super.onStop();
        // The update task reads the player, so it stops before the player is released.
        mHandler.removeCallbacks(mUpdateTimeTask);
        // After release, mp cannot be used; onRestart replaces it before the activity is visible
        // again.
        mp.release();
        dismissProgressDialog();
    }

    /**
     * The player was released in onStop; a new one loads the audio again on the next play tap.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        mp = new MediaPlayer();
        song = false;
    }

    private void dismissProgressDialog() {
        if (pDialog!=null && pDialog.isShowing()){
            pDialog.dismiss();
        }
    }
    @Override
    public void onBackPressed() {
        if (mp.isPlaying()) {
            mp.pause();
        }
        Intent intent = new Intent(getBaseContext(), Admin.class);
        startActivity(intent);
    }

    private class GetSubAdmins extends AsyncTask<Void, Void, Void> {
        /**
         * Built when the task object is created; the reply must be a JSON object holding the list
         * under the key "data:".
         */
        String url = ApiUrl.BASE_URL + "api/subadmins";
        /**
         * Filled on the background thread and handed to the adapter only in onPostExecute, on the
         * main thread.
         */
        ArrayList<SubAdminBean> specialitiesName = new ArrayList<>();
        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);
            // A null response leaves the list empty, so the spinner shows no rows and subAdminId
            // stays null.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray special = jsonObj.getJSONArray("data:");
                    specialitiesName.clear();
                    // Placeholder first row with id "0", which the assign button rejects.
                    subAdminBean = new SubAdminBean();
                    subAdminBean.setId("0");
                    subAdminBean.setName("Select SubAdmin");
                    specialitiesName.add(subAdminBean);
                    // looping through all sub-admins
                    for (int i = 0; i < special.length(); i++) {
                        JSONObject c = special.getJSONObject(i);
                        subAdminBean=new SubAdminBean();
                        String id = c.getString("id");
                        String specility = c.getString("name");
                        subAdminBean.setId(id);
                        subAdminBean.setName(specility);
                        specialitiesName.add(subAdminBean);
                    }
                } catch (final JSONException e) {
                    // A malformed reply discards any rows already added, including the
                    // placeholder.
                    specialitiesName.clear();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            CustomSpinnerForSubAdmins customSpinnerAdapter=new CustomSpinnerForSubAdmins(AdminQusetionAssinging.this,specialitiesName);
            subadmins.setAdapter(customSpinnerAdapter);
            // Row 0 is the placeholder when the list loaded, so the starting choice carries id
            // "0".
            subadmins.setSelection(0, true);
        }

    }

    private class assignQuestion extends AsyncTask<Object, Object, String>
    {
        String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared progressDialog, which onPostExecute dismisses before parsing the
            // reply.
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Object... arg0) {

            RequestHandler requestHandler = new RequestHandler();
            HashMap<String, String> a = new HashMap<String, String>();
            // cid from the Intent and suid from the spinner selection are the only parameters.
            a.put("cid",cid);
            a.put("suid",subAdminId);
            response = requestHandler.sendPostRequest(ApiUrl.BASE_URL+"api/storeconsultationassignments", a);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            try {
                JSONObject jsonObject = new JSONObject(s);
                System.out.println("PRINT S:"+s);
                final String jsonStatus = jsonObject.getString("status");
                // Only "200" and "400" are handled; any other status just closes the dialog.
                switch (jsonStatus) {
                    case "200":
                        // Starts the sub-admin notification, then opens Admin; notifyadmin reuses
                        // progressDialog, so it shows again while that request runs.
                        new notifyadmin().execute();
                        Validations.MyAlertBox(AdminQusetionAssinging.this,"Assigned Successfully");
                        Intent dashbord=new Intent(getBaseContext(), Admin.class);
                        startActivity(dashbord);
                        break;

                    case "400":
                        Validations.MyAlertBox(AdminQusetionAssinging.this,"Invalid Login");
                        break;
                }
            } catch (JSONException e) {
                // Reply bodies that are not a JSON object with a status string end here.
                Validations.MyAlertBox(AdminQusetionAssinging.this,"Data not found");
            }
        }
    }

    /**
     * Sends a notification request for the selected sub-admin; the reply is not read, and the wait
     * dialog closes when it arrives.
     */
    private class notifyadmin extends AsyncTask<Object, Object, String> {

        private String response;
        /**
         * Built when the task object is created, from the subAdminId selected at that moment.
         */
        String url1 = ApiUrl.BASE_URL + "api/notifysubadmin/" + subAdminId;

        @Override

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Object... arg0) {

            RequestHandler requestHandler = new RequestHandler();
            HashMap<String, String> a = new HashMap<String, String>();
            a.put("","");
            response = requestHandler.sendPostRequest(url1, a);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
        }
    }
    private class SendNotificationUser extends AsyncTask<Object, Object, String>
    {
        String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Object... arg0) {

            RequestHandler requestHandler = new RequestHandler();
            HashMap<String, String> a = new HashMap<String, String>();
            // uid is the asker from the Intent and senderid the logged-in userId; both message
            // texts are non-empty because onClick filled in any empty one.
            a.put("uid",uid);
            a.put("emessage",nEng);
            a.put("amessage",nArb);
            a.put("senderid",userId);
            System.out.println("answers params"+a);
            response = requestHandler.sendPostRequest(ApiUrl.BASE_URL+"api/privatenotifications", a);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            try {
                JSONObject jsonObject = new JSONObject(s);
                System.out.println("PRINT S:"+s);
                final String jsonStatus = jsonObject.getString("status");
                // Only "200" and "400" get a reply to the user; other statuses only close the
                // dialog.
                switch (jsonStatus) {
                    case "200":
                        // The confirmation can be closed only with Ok, whose handler clears both
                        // texts and hides the compose block, as the contactUser toggle does.
                        AlertDialog.Builder builder = new AlertDialog.Builder(AdminQusetionAssinging.this);
                        if (laungauge){
                            builder.setMessage("\u062a\u0645 \u0627\ufef9\u0631\u0633\u0627\u0644 \u064a\u0646\u062c\u0627\u062d \u0648 \u0633\u064a\u0635\u0644\u0643 \u0627\u0644\u0631\u062f \u0642\u0631\u064a\u0628\u0627");
                        }else {
                            builder.setMessage("Message Sent Successfully");
                        }

                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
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
                        Validations.MyAlertBox(AdminQusetionAssinging.this,"Invalid Login");
                        break;
                }
            } catch (JSONException e) {
                Validations.MyAlertBox(AdminQusetionAssinging.this,"Data not found");
            }
        }
    }


}
