/*
 * The start (stands in for the phone): starts the stub backend, points the app's hosts at it, does
 * the host's part of an app start (Firebase's init provider), launches the launcher activity under
 * Robolectric and prints what its first screen shows. Run it with the README's start command.
 */
package com.example.user1.myapplication;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StubBackend;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        StubBackend backend = StubBackend.start(0);
        ApiUrl.BASE_URL = backend.baseUrl();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "com.example.user1.myapplication.firebaseinitprovider");
        Activity activity = Robolectric.setupActivity(LaungaugeSelection.class);
        System.out.println("Backend on " + backend.baseUrl() + "; first screen: " + activity.getClass().getSimpleName());
        show(activity.getWindow().getDecorView(), "  ");
        backend.stop();
    }

    private static void show(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
