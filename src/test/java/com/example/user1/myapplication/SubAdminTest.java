/*
 * Covers the sub-admin side of consultations: which questions sub-admin 11 sees, and the full path
 * of one question from user to admin assignment, to sub-admin answer, and back to the user. ask,
 * assigned, answered, row, shown, click, open, get and pushed are inherited from
 * ConsultationTestBase. Each test starts as sub-admin 11 in English and logs in again wherever
 * another role acts.
 */
package com.example.user1.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SubAdminTest extends ConsultationTestBase {

    @Before
    public void subAdmin() {
        english();
        loggedInAs("11", "SubAdmin", "Male");
    }

    /**
     * Seeds one question assigned to 11, one assigned to 12 and one answered by 11. Home lists
     * only the own pending question, the completed tab shows the answered one with its answer, and
     * logout opens Login and removes the stored userId.
     */
    @Test
    public void homeListsOwnPendingAndCompletedQuestions() throws Exception {
        assigned(ask("5", "Mine to answer"), "11");
        assigned(ask("5", "Not mine"), "12");
        answered(ask("6", "Mine answered"), "11", "6", "My answer");
        SubAdminMainActivity home = Robolectric.setupActivity(SubAdminMainActivity.class);
        row(home, "Mine to answer");
        assertFalse(shown(home.findViewById(R.id.rv_consultancyQuestions)).contains("Not mine"));
        click(home, R.id.tv_completed);
        assertTrue(shown(row(home, "My answer")).contains("Mine answered|My answer|"));
        click(home, R.id.item1);
        assertEquals(MyProfile.class.getName(), started(home));
        click(home, R.id.logout);
        assertEquals(Login.class.getName(), started(home));
        assertFalse(prefs("LoginDetails").contains("userId"));
    }

    /**
     * The admin assigns the question through a three-entry spinner; entry 1 is expected to be
     * sub-admin 11, who then gets a push. The sub-admin's answer pushes user 5 and admin 1, and it
     * shows in both completed lists and in the user's answered questions.
     */
    @Test
    public void questionAssignedThenAnsweredShowsAnsweredToTheUser() throws Exception {
        ask("5", "Will I travel?");
        loggedInAs("1", "Admin", "Male");
        Admin admin = Robolectric.setupActivity(Admin.class);
        AdminQusetionAssinging assign = open(admin, row(admin, "Will I travel?"), AdminQusetionAssinging.class);
        Spinner spinner = assign.findViewById(R.id.subadmins);
        waitFor(() -> spinner.getCount() == 3);
        spinner.setSelection(1, true);
        // Runs the selection callback queued on the main looper before assign is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        click(assign, R.id.assign);
        assertEquals(Admin.class.getName(), started(assign));
        assertTrue(get("api/assignedconsultations").contains("Will I travel?"));
        assertTrue(pushed("11", "SubAdmin"));
        // Waits for the wait dialog to close so the assign screen's background work finishes
        // before the stored login changes.
        waitFor(() -> !waiting(assign));

        loggedInAs("11", "SubAdmin", "Male");
        SubAdminMainActivity home = Robolectric.setupActivity(SubAdminMainActivity.class);
        SubAdminAnwerQusetion answer = open(home, row(home, "Will I travel?"), SubAdminAnwerQusetion.class);
        // An empty answer is refused with a toast before anything is sent.
        click(answer, R.id.btn_submit);
        assertEquals("Fill the answer", ShadowToast.getTextOfLatestToast());
        ((EditText) answer.findViewById(R.id.et_message)).setText("Yes, next year");
        click(answer, R.id.btn_submit);
        assertEquals("Answered Successfully", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SubAdminMainActivity.class.getName(), started(answer));
        waitFor(() -> pushed("5", "UserAnswer"));
        assertTrue(pushed("1", "Admin"));
        waitFor(() -> !waiting(answer));
        assertTrue(get("api/subadmincompleted/11").contains("Yes, next year"));
        assertTrue(get("api/completedconsultations").contains("Yes, next year"));

        loggedInAs("5", "User", "Male");
        Intent answered = new Intent(context(), ClientQuestionsStatus.class).putExtra("type", "answer");
        ClientQuestionsStatus user = Robolectric.buildActivity(ClientQuestionsStatus.class, answered).setup().get();
        row(user, "Yes, next year");
    }
}
