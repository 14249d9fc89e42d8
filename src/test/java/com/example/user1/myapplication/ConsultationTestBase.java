/*
 * Helpers for consultation screen tests. get and post build URLs from the API base; ask stores a
 * question for any user and returns its cid; assigned and answered chain the assignment, answer
 * and update calls for a sub-admin. shown flattens a view tree into its texts, and find and row
 * use it to locate a list row by its content instead of by its position. open clicks a view,
 * checks which screen the click started, and builds that screen from the same intent.
 */
package com.example.user1.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Questions set up through the backend's HTTP API, and a look at the lists the screens show. */
abstract class ConsultationTestBase extends AppTestBase {

    static String get(String path) {
        return new HttpHandler().makeServiceCall(ApiUrl.BASE_URL + path);
    }

    static String ask(String uid, String message) throws Exception {
        return new JSONObject(post("api/storeconsultation", "uid", uid, "Message", message, "Amount", "20",
                "Language", "English")).getString("cid");
    }

    static String assigned(String cid, String suid) {
        post("api/storeconsultationassignments", "cid", cid, "suid", suid);
        return cid;
    }

    static void answered(String cid, String suid, String uid, String answer) {
        // assigned runs first, as an argument, so the assignment exists before the answer is
        // stored.
        post("api/storeconsultationanswers", "cid", assigned(cid, suid), "suid", suid, "Answer", answer);
        post("api/consultationassignmentupdate/" + suid + "/" + cid);
        post("api/consultationupdate/" + cid + "/" + uid);
    }

    boolean pushed(String uid, String userType) {
        // True if any push so far matches both values; a recorded push lacking uid or UserType
        // makes equals throw NullPointerException.
        return backend.pushes().stream().anyMatch(p -> p.get("uid").equals(uid) && p.get("UserType").equals(userType));
    }

    static String shown(View v) {
        // Each text ends with "|" so adjacent texts do not run together.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(shown(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    private static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (shown(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    static View row(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.rv_consultancyQuestions);
        // The search runs again after the wait to return the row; only attached children are
        // searched, so a row scrolled out of the list is not found.
        waitFor(() -> find(list, text) != null);
        return find(list, text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view and gives the screen that click started, up and running. */
    static <T extends Activity> T open(Activity from, View click, Class<T> screen) {
        click.performClick();
        Intent next = nextStarted(from);
        org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
