/*
 * Static helpers that screens call to show a modal OK dialog, an OK dialog that opens a next
 * screen, and a Yes/No confirmation that opens a next screen with four string extras. They also
 * hide the soft keyboard and test whether the host in ApiUrl.BASE_URL accepts a TCP connection.
 * The helpers keep no state, and each dialog call builds and shows a new AlertDialog on the given
 * activity, so it belongs on that activity's UI thread. The reachability check reads
 * ApiUrl.BASE_URL when it is called, so a changed base URL counts from the next call.
 */
package com.example.user1.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Dialogs and checks shared by the screens.
 */
public class Validations {

    public static void MyAlertBox(Activity activity, String message) {
        // Not cancelable, so back or a tap outside does not dismiss it, and the null listener
        // means OK only closes the dialog.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", null).show();
    }

    /**
     * Shows the message; OK opens the given screen.
     */
    public static void MyAlertBoxIntent(final Activity activity, String message, final Class<?> next) {
        // Not cancelable, so OK is the only way out, and it always starts the next screen.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The next screen is started on top, and the current activity is not
                        // finished, so back returns to it.
                        activity.startActivity(new Intent(activity, next));
                    }
                }).show();
    }

    /**
     * Asks to confirm a payment; Yes opens the payment screen with the amount, the months (or the
     * test's name), the category and the item id.
     */
    public static void AlertPositiveNegative(final Activity activity, String message, final Class<?> next,
                                             final String amount, final String months, final String category, final String id) {
        // Cancelability is left at the builder's default here, so back dismisses this dialog like
        // No.
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(activity, next);
                        i.putExtra("amount", amount);
                        i.putExtra("months", months);
                        i.putExtra("category", category);
                        i.putExtra("id", id);
                        activity.startActivity(i);
                    }
                }).setNegativeButton("No", null).show();
    }

    public static void AlertPositiveNegativeTests(Activity activity, String message, Class<?> next,
                                                  String price, String testName, String category, String testId) {
        // Tests reuse the payment confirmation, so the price travels under the amount key and
        // testName under the months key, and the payment screen must read them from those keys.
        AlertPositiveNegative(activity, message, next, price, testName, category, testId);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // getCurrentFocus is null when no view holds focus, and then there is no keyboard window
        // to hide.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when the app's server accepts a connection within timeOut ms. The probe runs on its own
     * thread, so this may be called on the UI thread.
     */
    public static boolean internetConnectionAvailable(final int timeOut) {
        // Each call gets its own single-thread executor, so checks never queue behind one another,
        // and the finally block shuts it down.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<Boolean> reachable = executor.submit(() -> {
                URL url = new URL(ApiUrl.BASE_URL);
                int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
                try (Socket socket = new Socket()) {
                    // Only a TCP connect is tried, and no HTTP request is sent; try-with-resources
                    // closes the socket right after.
                    socket.connect(new InetSocketAddress(url.getHost(), port), timeOut);
                    return true;
                }
            });
            // The same timeOut bounds the caller's wait, so the call returns within about timeOut
            // ms even if the host-name lookup in InetSocketAddress takes longer, since the connect
            // timeout does not cover that lookup.
            return reachable.get(timeOut, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // A timeout, an interruption, a malformed BASE_URL or a refused connection all end
            // here and read as no connection.
            return false;
        } finally {
            // Runs on every path, so the worker thread is not left waiting for further tasks after
            // a result or a timeout.
            executor.shutdownNow();
        }
    }
}
