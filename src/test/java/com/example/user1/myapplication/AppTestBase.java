package com.example.user1.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;


import backend.StubBackend;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the stub backend for each test, points the app's hosts at it and does the host's part
 * of the app start (Firebase's init provider). Helpers wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubBackend backend;

    @Before
    public void startBackend() {
        backend = StubBackend.start(0);
        ApiUrl.BASE_URL = backend.baseUrl();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "com.example.user1.myapplication.firebaseinitprovider");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a login as Login does, for the seeded user of that id and type. */
    protected static void loggedInAs(String userId, String userType, String gender) {
        context().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).edit().putString("userId", userId)
                .putString("UserType", userType).putString("gender", gender).putString("name", "Tester").apply();
    }

    protected static void english() {
        prefs("laungauge").edit().putBoolean("laungauge", false).putBoolean("selection", true).apply();
    }

    protected static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the latest dialog once one shows with a message (progress dialogs aside). */
    protected static String dialogMessage() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Whether a wait dialog of the activity still shows. */
    protected static boolean waiting(Activity activity) {
        return ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof ProgressDialog && d.isShowing()
                        && ((ContextWrapper) d.getContext()).getBaseContext() == activity);
    }

    /** Clicks the positive button of the latest dialog. */
    protected static void ok() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    /** Posts the form to the backend, as the app's screens do. */
    protected static String post(String path, String... keyValues) {
        HashMap<String, String> form = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) form.put(keyValues[i], keyValues[i + 1]);
        return new RequestHandler().sendPostRequest(ApiUrl.BASE_URL + path, form);
    }

    /** The class name of the screen the activity starts next. */
    protected static String started(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    /** The screen the activity started last, once it starts one. */
    protected static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
