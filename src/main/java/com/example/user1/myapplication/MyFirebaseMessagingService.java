/*
 * Turns each incoming push message into a tapped-to-open system notification whose target screen
 * depends on the message's "UserType" data value. onMessageReceived first copies the
 * "extraPayLoad1" and "extraPayLoad2" data values into instance fields and into the
 * "notificationidDetails" preferences. It then builds an intent for the matching screen and wraps
 * it in a PendingIntent. It posts a compat notification showing extraPayLoad2 and, on Android O
 * and later, also posts a channel-based notification under the same id.
 */
package com.example.user1.myapplication;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private Intent intent;
    private Context mContext = this;
    /**
     * Set only from a non-empty data payload, so a message without data leaves these holding the
     * previous message's values, or null if none came before.
     */
    private String extraPayLoad1, UserType, extraPayLoad2;
    String text;
    private MediaPlayer mp;

    @SuppressLint("WrongThread")
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        mp = new MediaPlayer();

        //stop ringing sound after receiving message
        if (mp.isPlaying()) {
            mp.pause();
        }
        mp.release();

        try {
            Log.d(TAG, "getData: " + remoteMessage.getData());
            Log.d(TAG, "getCollapseKey: " + remoteMessage.getCollapseKey());
            Log.d(TAG, "Message data mykey: " + remoteMessage.getData().get("mykey"));
            Log.d(TAG, "Message data artid: " + remoteMessage.getData().get("artid"));


            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "  data  : " + remoteMessage.getData());
                Map<String, String> userPayload = remoteMessage.getData();
                extraPayLoad1 = userPayload.get("extraPayLoad1");
                extraPayLoad2 = userPayload.get("extraPayLoad2");
                UserType = userPayload.get("UserType");

                // Stores both payload strings under fixed keys in "notificationidDetails", so
                // later screens can read the most recent message's payloads; apply() writes in the
                // background.
                SharedPreferences notificationdetails = getSharedPreferences("notificationidDetails", MODE_PRIVATE);
                SharedPreferences.Editor notificationeditor = notificationdetails.edit();

                notificationeditor.putString("extraPayLoad1", extraPayLoad1);
                notificationeditor.putString("extraPayLoad2", extraPayLoad2);
                notificationeditor.apply();

            }
        } catch (Exception e) {

        }


        // The string constants sit on the left, so a null UserType simply matches nothing and
        // opens SplashActivity. For example, "UserAnswer" opens ClientQuestionsStatus with type
        // "answer", and "Admin" opens Admin with no extra.
        if ("UserTip".equals(UserType)) {
            intent = new Intent(this, Notifications.class);
            intent.putExtra("type", "tip");

        } else if ("Admin".equals(UserType)) {
            intent = new Intent(this, Admin.class);
        } else if ("SubAdmin".equals(UserType)) {
            intent = new Intent(this, SubAdminMainActivity.class);
        } else if ("UserPublic".equals(UserType)) {
            intent = new Intent(this, Notifications.class);
            intent.putExtra("type", "public");
        } else if ("UserPrivate".equals(UserType)) {
            intent = new Intent(this, Notifications.class);
            intent.putExtra("type", "private");
        } else if ("UserAnswer".equals(UserType)) {
            intent = new Intent(this, ClientQuestionsStatus.class);
            intent.putExtra("type", "answer");
        } else {
            intent = new Intent(this, SplashActivity.class);
        }
        // CLEAR_TOP makes Android reuse an existing instance of the target activity already in the
        // task and close the activities above it, rather than stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is used for every message, and FLAG_ONE_SHOT lets the PendingIntent fire
        // only once, on the first tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The title is fixed and the body is extraPayLoad2, which is null when the payload lacked
        // that key. The later setSound call is the one that takes effect.
        android.support.v4.app.NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.drxsmall)
                .setContentTitle("DoctorX")
                .setContentText(extraPayLoad2)
                .setAutoCancel(true)
                .setOngoing(false)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setNumber(0)
                .setSound(defaultSoundUri)
                .setLights(Color.CYAN, 1, 1)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent);
        // Android reads this pattern as wait, vibrate, pause, vibrate, and so on: wait 1 s,
        // vibrate 1 s, pause 1 s, vibrate 1 s, pause 1 s.
        notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means every new message replaces the previous notification instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());
        // On O and later the channel notification below is posted with the same id 0, so it
        // replaces the compat one built just above, which has no channel id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Runs on every message. Creating a channel whose id already exists keeps the user's
            // settings for that channel.
            NotificationChannel channel = new NotificationChannel("mychannel_01", "DoctorX", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            Notification notification1 = new Notification.Builder(mContext)
                    .setContentTitle("DoctorX")
                    .setContentText(extraPayLoad2)
                    .setSmallIcon(R.drawable.drxsmall)
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setNumber(0)
                    .setChannelId("mychannel_01")
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(0, notification1);
        }
    }
}
