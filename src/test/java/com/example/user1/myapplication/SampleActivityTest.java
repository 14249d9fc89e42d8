/*
 * Exercises the user home screen: the circle menu of service items, the advert pager, the settings
 * and language switches, push-token registration and the options menu. start stores user 5's login
 * in English and then builds the activity against the stub backend from AppTestBase. Some tests
 * change state through the activity, stored in the calenderStatus and laungauge preferences, and
 * then build a second activity to check that it honours that state. later and tap move the main
 * looper's clock and send touch events to the circle menu, because animations and layout progress
 * only as that clock moves.
 */
package com.example.user1.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import backend.StubBackend;

import com.szugyi.circlemenu.view.CircleImageView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class SampleActivityTest extends AppTestBase {

    /**
     * Login and language are stored before setupActivity so they are already in place when the
     * activity is created.
     */
    private SampleActivity start() {
        loggedInAs("5", "User", "Male");
        english();
        return Robolectric.setupActivity(SampleActivity.class);
    }

    /** Moves the main looper's clock on (layout passes and animations wait for it). */
    private static boolean later(long ms) {
        // Returns true so it can stand first in a waitFor condition joined with &&. This moves the
        // clock on by ms on every poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return true;
    }

    private static ViewGroup circle(SampleActivity a) {
        return a.findViewById(R.id.circle_layout);
    }

    /**
     * Restarts the backend from a copy of the seed with Tips and Books cut from the services list.
     * The screen must then show three circles: no books or notification item, and contact us last.
     */
    @Test
    public void servicesTheBackendListsKeepTheirCircles() throws Exception {
        backend.stop();
        Path seed = Files.createTempFile("seed", ".json");
        // The replace matches only that exact text and spacing in seed.json. If the text differs,
        // nothing is removed and the wait for three circles times out.
        Files.write(seed, new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8)
                .replace("\"Tips\", \"Books\", ", "").getBytes(StandardCharsets.UTF_8));
        // Set only around this start and cleared straight after, so it does not carry over to
        // backends started later in the same JVM.
        System.setProperty("backend.seed", seed.toString());
        backend = StubBackend.start(0);
        System.clearProperty("backend.seed");
        Files.delete(seed);
        // The restarted backend has a new port, so the base URL and proxy port are pointed at it
        // again, as AppTestBase does before each test.
        ApiUrl.BASE_URL = backend.baseUrl();
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        SampleActivity a = start();
        waitFor(() -> circle(a).getChildCount() == 3);
        assertNull(a.findViewById(R.id.books));
        assertNull(a.findViewById(R.id.notification));
        assertEquals(R.id.contactus, circle(a).getChildAt(2).getId());
    }

    /**
     * With the proxy port set to 1, the home screen still ends with all five circles once its wait
     * dialog closes. A second start, after the backend is stopped, shows the connect dialog.
     */
    @Test
    public void unreachableBackendAsksToConnect() {
        System.setProperty("http.proxyPort", "1");
        SampleActivity a = start();
        waitFor(() -> !waiting(a));
        assertEquals(5, circle(a).getChildCount());
        backend.stop();
        start();
        assertEquals("Please connect to the Internet", dialogMessage());
    }

    /**
     * Waits for two adverts, then moves the clock until the first page has a drawable. The pager
     * must then turn to page 1 on its own, with one dot drawn for each advert.
     */
    @Test
    public void advertsShowInThePagerAndTheTimerTurnsThem() {
        SampleActivity a = start();
        ViewPager pager = a.findViewById(R.id.vpPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        waitFor(() -> later(100) && pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        waitFor(() -> pager.getCurrentItem() == 1);
        ViewGroup dots = a.findViewById(R.id.layoutDots);
        assertEquals(2, dots.getChildCount());
    }

    /** Taps an item of the circle menu where it stands, as a finger would. */
    private static void tap(SampleActivity a, View item) {
        // getLeft and the other bounds are relative to circle_layout, which matches the
        // coordinates of events dispatched to it. The item's centre is used.
        float x = (item.getLeft() + item.getRight()) / 2f, y = (item.getTop() + item.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and place make a tap with no movement.
        circle(a).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        circle(a).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Tests is selected at start. For each item, the first tap turns it with a RotateAnimation and
     * shows its name without opening anything, and a second tap opens its screen. Notifications,
     * tapped last, is opened with type public.
     */
    @Test
    public void circleItemsTurnToTheTopShowTheirNameAndOpenTheirScreensThere() {
        SampleActivity a = start();
        TextView selected = a.findViewById(R.id.selected_textView);
        assertEquals("Tests", selected.getText().toString());
        Object[][] items = {{R.id.books, Books.class}, {R.id.tests, Tests.class}, {R.id.consultancy, ConsultancyChoosing.class},
                {R.id.contactus, ContactUs.class}, {R.id.notification, Notifications.class}};
        Intent next = null;
        for (Object[] item : items) {
            View view = a.findViewById((Integer) item[0]);
            tap(a, view);
            // Each poll moves the clock one 16 ms frame until the item has an animation.
            waitFor(() -> later(16) && !shadowOf(view).getAnimations().isEmpty());
            assertTrue(shadowOf(view).getAnimations().get(0) instanceof RotateAnimation);
            assertEquals(((CircleImageView) view).getName(), selected.getText().toString());
            assertNull(shadowOf(a).peekNextStartedActivity());
            tap(a, view);
            next = nextStarted(a);
            assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
        }
        assertEquals("Books", ((CircleImageView) a.findViewById(R.id.books)).getName());
        assertEquals("public", next.getStringExtra("type"));
    }

    /**
     * Switching tests off removes its circle at once and stores false under calenderStatus. A new
     * activity starts without it and with the switch unchecked, and switching it back on gives
     * five circles and stores true.
     */
    @Test
    public void settingsSwitchesHideAndShowCirclesAndTheNextStartHonoursThem() {
        SampleActivity a = start();
        a.findViewById(R.id.bt_settings).performClick();
        SwitchCompat tests = ShadowDialog.getLatestDialog().findViewById(R.id.tests);
        assertTrue(tests.isChecked());
        tests.performClick();
        assertNull(a.findViewById(R.id.tests));
        assertFalse(prefs("calenderStatus").getBoolean("tests", true));
        SampleActivity again = Robolectric.setupActivity(SampleActivity.class);
        assertNull(again.findViewById(R.id.tests));
        again.findViewById(R.id.bt_settings).performClick();
        tests = ShadowDialog.getLatestDialog().findViewById(R.id.tests);
        assertFalse(tests.isChecked());
        tests.performClick();
        assertEquals(5, circle(again).getChildCount());
        assertTrue(prefs("calenderStatus").getBoolean("tests", false));
    }

    /**
     * Remove drops notification, the last circle, which leaves four. More opens a popup whose
     * first item is About us.
     */
    @Test
    public void removeDropsTheLastCircleAndMoreShowsThePopup() {
        SampleActivity a = start();
        a.findViewById(R.id.bt_remove).performClick();
        assertEquals(4, circle(a).getChildCount());
        assertNull(a.findViewById(R.id.notification));
        a.findViewById(R.id.bt_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("About us", popup.getMenu().getItem(0).getTitle().toString());
    }

    /**
     * The language button stores laungauge true. After a settings change, the intent the activity
     * starts next is built as a new SampleActivity, which must show the Arabic layout with its
     * language button reading English.
     */
    @Test
    public void languageButtonSwitchesToArabicAndReopens() {
        SampleActivity a = start();
        a.findViewById(R.id.laungauge).performClick();
        assertTrue(prefs("laungauge").getBoolean("laungauge", false));
        a.findViewById(R.id.bt_settings).performClick();
        ((SwitchCompat) ShadowDialog.getLatestDialog().findViewById(R.id.tests)).performClick();
        assertFalse(prefs("calenderStatus").getBoolean("tests", true));
        Intent next = nextStarted(a);
        SampleActivity arabic = Robolectric.buildActivity(SampleActivity.class, next).setup().get();
        assertEquals("English", ((TextView) arabic.findViewById(R.id.laungauge)).getText().toString());
        assertEquals("الكتب", ((TextView) arabic.findViewById(R.id.selected_textView)).getText().toString());
    }

    /**
     * Advances the main looper three seconds, then polls until the backend has recorded a device
     * token for uid 5 with device type Android.
     */
    @Test
    public void deviceIsRegisteredForTheUsersPushes() {
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> !backend.tokens().isEmpty());
        Map<String, String> device = backend.tokens().get(0);
        assertEquals("5", device.get("uid"));
        assertEquals("Android", device.get("DeviceType"));
    }

    /**
     * Each options item opens its own screen; profile and change password both carry type user.
     */
    @Test
    public void optionsMenuOpensProfileChangePasswordAndPaymentHistory() {
        SampleActivity a = start();
        shadowOf(a).clickMenuItem(R.id.item1);
        Intent next = nextStarted(a);
        assertEquals(MyProfile.class.getName(), next.getComponent().getClassName());
        assertEquals("user", next.getStringExtra("type"));
        shadowOf(a).clickMenuItem(R.id.changepassword);
        next = nextStarted(a);
        assertEquals(ChangePassword.class.getName(), next.getComponent().getClassName());
        assertEquals("user", next.getStringExtra("type"));
        shadowOf(a).clickMenuItem(R.id.paymenthistory);
        assertEquals(UserPaymentHistory.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
