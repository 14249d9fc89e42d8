/*
 * Robolectric tests of messaging: the notification tabs, an incoming push, and the contact form in
 * English and in Arabic. firstRow waits for the list's adapter to change from a given one, then
 * creates and binds a holder for position 0 itself and reads its text1, so the read does not
 * depend on rows being laid out. The push test copies the payload the backend recorded into a
 * RemoteMessage and hands it to the messaging service directly.
 */
package com.example.user1.myapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MessagesTest extends AppTestBase {

    /** Waits for the list to be replaced, then gives the text of its first row. */
    private static String firstRow(RecyclerView rv, RecyclerView.Adapter before) {
        // Comparing with the previous adapter makes each tab switch wait for its own new list;
        // with null, the first adapter attached is accepted.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter() != before);
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void notificationsShowEachTabFromTheBackend() {
        english();
        loggedInAs("5", "User", "Male");
        post("api/privatenotifications", "uid", "5", "emessage", "Your answer is ready", "amessage", "", "senderid", "1");
        post("api/storepayment", "uid", "5", "Category", "subscription", "Months", "1", "Result", "CAPTURED");
        Notifications screen = Robolectric.buildActivity(Notifications.class,
                new Intent().putExtra("type", "private")).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv_notificationsPublic);
        assertEquals("Your answer is ready", firstRow(rv, null));
        RecyclerView.Adapter shown = rv.getAdapter();
        // Each tab click replaces the adapter, so the one just read is passed as the one to wait
        // past.
        screen.findViewById(R.id.tv_public).performClick();
        assertEquals("Welcome to the app!", firstRow(rv, shown));
        shown = rv.getAdapter();
        screen.findViewById(R.id.tv_tips).performClick();
        assertEquals("Drink water before you sleep.", firstRow(rv, shown));
        screen.findViewById(R.id.tv_subscribe).performClick();
        assertEquals(Subscribe.class.getName(), started(screen));
    }

    @Test
    public void aPushIsStoredAndShownAndItsTapOpensItsScreen() {
        post("api/privatenotifications", "uid", "5", "emessage", "Your answer is ready", "amessage", "", "senderid", "1");
        Map<String, String> push = backend.pushes().get(backend.pushes().size() - 1);
        Bundle data = new Bundle();
        // Only these three keys from the recorded push become the message data.
        for (String key : new String[]{"UserType", "extraPayLoad1", "extraPayLoad2"}) data.putString(key, push.get(key));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        // The sound player the service created must end in END, so it is released after playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        // The payload is kept in the notificationidDetails preferences.
        assertEquals("Your answer is ready", prefs("notificationidDetails").getString("extraPayLoad2", ""));
        assertEquals(push.get("extraPayLoad1"), prefs("notificationidDetails").getString("extraPayLoad1", ""));
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("Your answer is ready", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("mychannel_01", shown.getChannelId());
        // Tapping the notification opens Notifications on the private tab.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Notifications.class.getName(), tap.getComponent().getClassName());
        assertEquals("private", tap.getStringExtra("type"));
    }

    @Test
    public void contactUsSendsTheMessageToTheBackend() {
        english();
        loggedInAs("5", "User", "Male");
        ContactUs screen = Robolectric.setupActivity(ContactUs.class);
        ((EditText) screen.findViewById(R.id.et_text)).setText("Hello there");
        screen.findViewById(R.id.bt_contact).performClick();
        assertEquals("Message Sent Successfully", dialogMessage());
        assertEquals("Hello there", backend.contacts().get(0).get("Message"));
        ok();
        assertEquals(SampleActivity.class.getName(), started(screen));

        // The link text carries a URLSpan for the site.
        Spanned link = (Spanned) ((TextView) screen.findViewById(R.id.link)).getText();
        assertEquals("http://www.app-site.example",
                link.getSpans(0, link.length(), URLSpan.class)[0].getURL());
        screen.findViewById(R.id.email).performClick();
        // The email button starts a wrapping intent whose EXTRA_INTENT holds the send intent with
        // the address.
        Intent send = nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@app-site.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void contactUsRefusesAnEmptyMessageInTheStoredLanguage() {
        loggedInAs("5", "User", "Male");
        // true under laungauge selects Arabic; an empty message gets the Arabic refusal and
        // nothing reaches the backend's contacts.
        prefs("laungauge").edit().putBoolean("laungauge", true).apply();
        ContactUs screen = Robolectric.setupActivity(ContactUs.class);
        screen.findViewById(R.id.bt_contact).performClick();
        assertEquals("يرجى ادخال نص الرسالة ", dialogMessage());
        assertEquals(0, backend.contacts().size());
    }
}
