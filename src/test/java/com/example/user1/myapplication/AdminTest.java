/*
 * Robolectric tests of the admin screens, run in English with an admin login stored before each
 * test. Each test first seeds questions through the ask, assigned and answered helpers of
 * ConsultationTestBase, then opens Admin, moves through its tabs and detail screens, and checks
 * the rows, dialogs and toasts. The tests expect the seeded data to name sub-admins 11 and 12 Dr
 * Khalid and Dr Huda, and askers 5 and 6 Sami User and Mona User.
 */
package com.example.user1.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AdminTest extends ConsultationTestBase {

    @Before
    public void admin() {
        // Both preferences are set before any activity starts, so the screens show the English
        // texts that the tests compare.
        english();
        loggedInAs("1", "Admin", "Male");
    }

    @Test
    public void homeListsQuestionsByStateAndSubAdmins() throws Exception {
        // One question in each state: new, pending once assigned to 11, and completed once
        // answered by 11.
        ask("5", "Is it new?");
        assigned(ask("5", "Is it pending?"), "11");
        answered(ask("6", "Is it done?"), "11", "6", "It is done");
        Admin admin = Robolectric.setupActivity(Admin.class);
        // The new question shows on the default tab, before any tab is clicked.
        row(admin, "Is it new?");
        click(admin, R.id.tv_pending);
        assertTrue(shown(row(admin, "Is it pending?")).contains("Dr Khalid"));
        click(admin, R.id.tv_completed);
        // The expected text gives asker, question and answer in that order.
        assertTrue(shown(row(admin, "It is done")).contains("Mona User|Is it done?|It is done|"));
        click(admin, R.id.tv_subadmins);
        row(admin, "Dr Huda");
        click(admin, R.id.logout);
        assertEquals(Login.class.getName(), started(admin));
        // Logging out from the admin home needs no confirmation and removes userId.
        assertFalse(prefs("LoginDetails").contains("userId"));
    }

    @Test
    public void assignNeedsAChoiceAndMessageNeedsText() throws Exception {
        ask("5", "Who answers me?");
        Admin admin = Robolectric.setupActivity(Admin.class);
        AdminQusetionAssinging q = open(admin, row(admin, "Who answers me?"), AdminQusetionAssinging.class);
        assertEquals("Sami User", text(q, R.id.tv_username));
        Spinner spinner = q.findViewById(R.id.subadmins);
        // Waits for the spinner to hold three entries, so the click below tests a missing choice
        // rather than a list still loading.
        waitFor(() -> spinner.getCount() == 3);
        click(q, R.id.assign);
        // Without a chosen sub-admin, assigning is refused with a toast, not a dialog.
        assertEquals("Please Select SubAdmin", ShadowToast.getTextOfLatestToast());

        click(q, R.id.contactUser);
        click(q, R.id.contact);
        assertEquals("Please enter the Message", dialogMessage());
        // Dismissing the error first makes the next dialogMessage wait for the new dialog instead
        // of returning the old one.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) q.findViewById(R.id.et_messageArabic)).setText("مرحبا");
        // Arabic text alone is enough to send the message.
        click(q, R.id.contact);
        assertEquals("Message Sent Successfully", dialogMessage());
        // Checked on the backend: the message now sits in asker 5's private notifications.
        assertTrue(get("api/getprivatenotifications/5").contains("مرحبا"));
    }

    @Test
    public void pendingQuestionShowsAskerAndMessagesUser() throws Exception {
        // This question is assigned to sub-admin 12, so the pending screen must name Dr Huda.
        assigned(ask("6", "Am I pending?"), "12");
        Admin admin = Robolectric.setupActivity(Admin.class);
        click(admin, R.id.tv_pending);
        AdminPendingQuestions q = open(admin, row(admin, "Am I pending?"), AdminPendingQuestions.class);
        // The asker's name arrives through a later request, so the test waits for it.
        waitFor(() -> text(q, R.id.tv_name).equals("Mona User"));
        assertEquals("Dr Huda", text(q, R.id.subadminName));
        click(q, R.id.contactUser);
        ((EditText) q.findViewById(R.id.et_message)).setText("Hello Mona");
        click(q, R.id.contact);
        assertEquals("Message Sent Successfully", dialogMessage());
        assertTrue(get("api/getprivatenotifications/6").contains("Hello Mona"));
    }

    @Test
    public void completedQuestionShowsAddedAnswer() throws Exception {
        // The asker, the sub-admin and the answering user are 5, 11 and 5.
        answered(ask("5", "Am I done?"), "11", "5", "First answer");
        Admin admin = Robolectric.setupActivity(Admin.class);
        click(admin, R.id.tv_completed);
        CompletedQuestion q = open(admin, row(admin, "First answer"), CompletedQuestion.class);
        waitFor(() -> shown(q.findViewById(R.id.rv_answersTotal)).contains("First answer"));
        waitFor(() -> text(q, R.id.tv_name).equals("Sami User"));
        // The add-answer screen opens from the completed question's addanswer button.
        SubAdminAnwerQusetion add = open(q, q.findViewById(R.id.addanswer), SubAdminAnwerQusetion.class);
        ((EditText) add.findViewById(R.id.et_message)).setText("Second answer");
        click(add, R.id.btn_submit);
        assertEquals("Answered Successfully", dialogMessage());

        // Reopening from the tab finds the row by the new answer and lists both answers in the
        // order they were given.
        click(admin, R.id.tv_completed);
        CompletedQuestion again = open(admin, row(admin, "Second answer"), CompletedQuestion.class);
        waitFor(() -> shown(again.findViewById(R.id.rv_answersTotal)).contains("First answer|Second answer"));
    }

    @Test
    public void answeredQuestionWhoseAskersNameCannotBeFetchedKeepsTheNameItOpensWith() {
        // Points the app at a local port expected to refuse connections, so the fetch of the
        // asker's name fails.
        ApiUrl.BASE_URL = "http://127.0.0.1:1/app/";
        Intent in = new Intent(context(), CompletedQuestion.class).putExtra("uid", "5").putExtra("cid", "1")
                .putExtra("username", "Sami User").putExtra("audio", "empty");
        CompletedQuestion q = Robolectric.buildActivity(CompletedQuestion.class, in).setup().get();
        // Waits until the wait dialog closes, meaning the failed request has finished, before the
        // name is read.
        waitFor(() -> !waiting(q));
        // The name from the intent stays in place after the failed fetch.
        assertEquals("Sami User", text(q, R.id.tv_name));
    }

    @Test
    public void subAdminRowShowsItsQuestions() throws Exception {
        assigned(ask("5", "Khalid has me"), "11");
        assigned(ask("5", "Huda has me"), "12");
        answered(ask("6", "Khalid did me"), "11", "6", "Khalid's answer");
        Admin admin = Robolectric.setupActivity(Admin.class);
        click(admin, R.id.tv_subadmins);
        // Clicks the name view inside the row, which opens that sub-admin's questions.
        View khalid = row(admin, "Dr Khalid").findViewById(R.id.subadminName);
        SubadminQuestionStatusInAdmin s = open(admin, khalid, SubadminQuestionStatusInAdmin.class);
        row(s, "Khalid has me");
        // Only sub-admin 11's questions are listed, so the question assigned to 12 is absent.
        assertFalse(shown(s.findViewById(R.id.rv_consultancyQuestions)).contains("Huda has me"));
        click(s, R.id.tv_completed);
        assertTrue(shown(row(s, "Khalid's answer")).contains("Khalid did me|Khalid's answer|"));
    }

    @Test
    public void historyShowsAskersQuestionsWithAnswers() throws Exception {
        answered(ask("5", "Earlier question"), "11", "5", "Earlier answer");
        ask("5", "Latest question");
        ask("6", "Someone else's");
        Admin admin = Robolectric.setupActivity(Admin.class);
        // The history link sits in the row of the asker's newest question.
        View history = row(admin, "Latest question").findViewById(R.id.tv_history);
        ClientPreviousQuestions h = open(admin, history, ClientPreviousQuestions.class);
        assertTrue(shown(row(h, "Earlier question")).contains("Earlier answer"));
        row(h, "Latest question");
        // History holds only this asker's questions, answered or not.
        assertFalse(shown(h.findViewById(R.id.rv_consultancyQuestions)).contains("Someone else's"));

        View earlier = row(h, "Earlier question").findViewById(R.id.tv_message);
        CompletedQuestion q = open(h, earlier, CompletedQuestion.class);
        waitFor(() -> text(q, R.id.tv_name).equals("Sami User"));
        // The completed screen shows the asker's language after the name loads.
        assertEquals("English", text(q, R.id.tv_laungauge));
        click(q, R.id.contactUser);
        ((EditText) q.findViewById(R.id.et_message)).setText("About your earlier question");
        click(q, R.id.contact);
        assertEquals("Message Sent Successfully", dialogMessage());
        assertTrue(get("api/getprivatenotifications/5").contains("About your earlier question"));
    }

    @Test
    public void allConsultationsListsEveryQuestion() throws Exception {
        ask("5", "From Sami");
        ask("6", "From Mona");
        Admin admin = Robolectric.setupActivity(Admin.class);
        // Every seeded question, from both askers, is listed.
        ConsultancyAllQuestions all = open(admin, admin.findViewById(R.id.tv_allquestions), ConsultancyAllQuestions.class);
        row(all, "From Sami");
        row(all, "From Mona");
    }
}
