/*
 * Robolectric tests of the paid consultancy flow: choosing past questions or a new one, picking a
 * price and paying, submitting a question with an optional recorded clip, listing a user's open
 * and answered questions, showing answers, contacting the user by push, and playing a question's
 * audio. The helpers post to the API to store a question for user 5 and have sub-admin 11 answer
 * it. They also read user 5's stored questions back and wait for a list to reach a given row
 * count. Tests create state over HTTP before building a screen, so the screen's own fetch sees it.
 * The audio tests script ShadowMediaPlayer with durations and load failures, then step the main
 * looper's virtual clock.
 */
package com.example.user1.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.user1.myapplication.adapters.ConsultancyQuestionsAdapter;
import com.example.user1.myapplication.adapters.UserQuestionsAdapter;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class ConsultancyTest extends AppTestBase {

    /** Stores a question of user 5 as QuestionSubmit does; returns its cid. */
    private static String question(String text, String audio) throws Exception {
        // post takes a path followed by alternating field names and values; the response is parsed
        // as JSON and its cid returned, so a response without cid throws JSONException.
        return new JSONObject(post("api/storeconsultation", "uid", "5", "Message", text, "Amount", "20",
                "Reference", "R0", "Language", "English", "AudioAttachment", audio)).getString("cid");
    }

    /** Sub-admin 11 answers the question, as the admin and sub-admin screens do. */
    private static void answer(String cid, String... answers) {
        // The order is: assign to sub-admin 11, store each answer in turn, then update the
        // assignment and the consultation for user 5; after this the question shows in the
        // answered list in the tests below.
        post("api/storeconsultationassignments", "cid", cid, "suid", "11");
        for (String a : answers) post("api/storeconsultationanswers", "cid", cid, "suid", "11", "Answer", a);
        post("api/consultationassignmentupdate/11/" + cid);
        post("api/consultationupdate/" + cid + "/5");
    }

    /** Row i of user 5's questions on the backend. */
    private static JSONObject questionOf5(int i) throws Exception {
        // The rows sit under the key "data:", colon included; in these tests index i follows the
        // order the questions were stored.
        return new JSONObject(new HttpHandler().makeServiceCall(ApiUrl.BASE_URL + "api/consultations/5"))
                .getJSONArray("data:").getJSONObject(i);
    }

    private static RecyclerView list(Activity a, int id, int rows) {
        RecyclerView rv = a.findViewById(id);
        // Waiting on the adapter as well as the count keeps a check for zero rows from passing
        // before any adapter is attached.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == rows);
        return rv;
    }

    @Test
    public void choosingOpensMyQuestionsOrANewConsultancy() {
        ConsultancyChoosing a = Robolectric.setupActivity(ConsultancyChoosing.class);
        a.findViewById(R.id.myConsultancy).performClick();
        Intent mine = nextStarted(a);
        assertEquals(ClientQuestionsStatus.class.getName(), mine.getComponent().getClassName());
        // My questions opens the status screen with type "answer".
        assertEquals("answer", mine.getStringExtra("type"));
        a.findViewById(R.id.askNew).performClick();
        assertEquals(Consultancy_Activity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void pickedPriceShowsItsDescriptionAndBuyingOpensPayment() {
        english();
        Consultancy_Activity a = Robolectric.setupActivity(Consultancy_Activity.class);
        Spinner prices = a.findViewById(R.id.selectConsultancyPrice);
        waitFor(() -> prices.getCount() == 3);
        // Selecting with animate false still fires the selection listener, whose dialog shows the
        // chosen price's description.
        prices.setSelection(1, false);
        assertEquals("A written answer to one question.", dialogMessage());
        a.findViewById(R.id.btn_buy_now).performClick();
        assertEquals("This Subscription will charge $20  &  You will receive the result within 48 hours.", dialogMessage());
        ok();
        Intent pay = nextStarted(a);
        assertEquals(CardPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("20", pay.getStringExtra("amount"));
        // For a consultancy the months extra is an empty string, not null.
        assertEquals("", pay.getStringExtra("months"));
        assertEquals("consultancy", pay.getStringExtra("category"));
        assertEquals("222", pay.getStringExtra("id"));
    }

    @Test
    public void buyingWithoutChoiceIsRefusedAndArabicShowsTheArabicDescription() {
        // Storing true under laungauge selects Arabic, as the Arabic messages asserted below show.
        prefs("laungauge").edit().putBoolean("laungauge", true).apply();
        Consultancy_Activity a = Robolectric.setupActivity(Consultancy_Activity.class);
        Spinner prices = a.findViewById(R.id.selectConsultancyPrice);
        waitFor(() -> prices.getCount() == 3);
        // btn_buy_now1 is clicked while the spinner is still on its initial position, which is
        // refused.
        a.findViewById(R.id.btn_buy_now1).performClick();
        assertEquals("الرجاء اختيار نوع الاستشارة", dialogMessage());
        ok();
        // After the refusal, picking entry 2 shows that entry's Arabic description.
        prices.setSelection(2, false);
        assertEquals("إجابة عاجلة خلال يوم", dialogMessage());
    }

    @Test
    public void paidQuestionWithAudioIsStoredForTheUserAndTheAdmin() throws Exception {
        loggedInAs("5", "User", "Male");
        english();
        // A captured consultancy payment with reference R1 is stored first, and the submit screen
        // is then given the same ref and amount.
        post("api/storepayment", "uid", "5", "Reference", "R1", "Category", "consultancy", "Amount", "20", "Result", "CAPTURED");
        // RECORD_AUDIO is granted up front so the record button can record without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent in = new Intent(context(), QuestionSubmit.class).putExtra("ref", "R1").putExtra("Amount", "20");
        QuestionSubmit a = Robolectric.buildActivity(QuestionSubmit.class, in).setup().get();
        ((EditText) a.findViewById(R.id.et_question)).setText("Will I travel?");
        // Two clicks on btn_record start and stop a clip, which is stored with the question as an
        // uploads URL.
        a.findViewById(R.id.btn_record).performClick();
        a.findViewById(R.id.btn_record).performClick();
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("Your question has been submitted", dialogMessage());
        JSONObject q = questionOf5(0);
        assertEquals("Will I travel?", q.getString("Message"));
        assertEquals("R1", q.getString("Reference"));
        assertEquals("English", q.getString("Language"));
        assertTrue(q.getString("AudioAttachment").startsWith(backend.baseUrl() + "uploads/"));
        // The question must also appear in the newconsultations list.
        assertTrue(new HttpHandler().makeServiceCall(ApiUrl.BASE_URL + "api/newconsultations").contains("Will I travel?"));
        ok();
        // Confirming the success dialog starts the status screen.
        assertEquals(ClientQuestionsStatus.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void emptyQuestionIsRefusedAndNoClipIsStoredAsEmpty() throws Exception {
        loggedInAs("5", "User", "Male");
        english();
        Intent in = new Intent(context(), QuestionSubmit.class).putExtra("ref", "R2").putExtra("Amount", "50")
                .putExtra("history", "history");
        QuestionSubmit a = Robolectric.buildActivity(QuestionSubmit.class, in).setup().get();
        // Submitting with the text field empty brings the refusal; after ok the same screen
        // accepts a second submit.
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please write your question", dialogMessage());
        ok();
        ((EditText) a.findViewById(R.id.et_question)).setText("Is it a good year?");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("Your question has been submitted", dialogMessage());
        // With no recording, the stored attachment is the literal string "empty".
        assertEquals("empty", questionOf5(0).getString("AudioAttachment"));
    }

    @Test
    public void myQuestionRowOpensItAndAnsweredRowOpensItsAnswers() throws Exception {
        loggedInAs("5", "User", "Male");
        english();
        // Only the first question is answered, so the list opened with type "answer" has one row,
        // and switching to my questions shows both.
        String done = question("Done question", "empty");
        answer(done, "Travel in spring");
        question("Open question", "empty");
        Intent in = new Intent(context(), ClientQuestionsStatus.class).putExtra("type", "answer");
        ClientQuestionsStatus a = Robolectric.buildActivity(ClientQuestionsStatus.class, in).setup().get();
        RecyclerView rv = list(a, R.id.rv_consultancyQuestions, 1);
        // tv_message is the row's click target; it opens the answers screen with that row's cid.
        rv.getChildAt(0).findViewById(R.id.tv_message).performClick();
        Intent answers = nextStarted(a);
        assertEquals(UserquestionsCompletedTotalAnswers.class.getName(), answers.getComponent().getClassName());
        assertEquals(done, answers.getStringExtra("cid"));

        a.findViewById(R.id.tv_consultancy_myquestions).performClick();
        // The tab switch replaces the adapter; waiting for UserQuestionsAdapter and two rows keeps
        // the old answered list from being read.
        waitFor(() -> rv.getAdapter() instanceof UserQuestionsAdapter && rv.getChildCount() == 2);
        rv.getChildAt(1).performClick();
        Intent one = nextStarted(a);
        assertEquals("5", one.getStringExtra("uid")); // the contact button's addressee and language
        assertEquals("English", one.getStringExtra("language"));
        // The captured intent is replayed into UserQuestionsSingleView, so its extras decide what
        // that screen shows.
        UserQuestionsSingleView v = Robolectric.buildActivity(UserQuestionsSingleView.class, one).setup().get();
        assertEquals("Open question", ((TextView) v.findViewById(R.id.tv_question)).getText().toString());
        // Row 1 of the backend is the second question stored, and its SubmitteDate is shown as is.
        assertEquals(questionOf5(1).getString("SubmitteDate"), ((TextView) v.findViewById(R.id.date)).getText().toString());
        // An "empty" audio attachment hides the audio section.
        assertEquals(View.GONE, v.findViewById(R.id.ll_audio).getVisibility());
    }

    @Test
    public void myQuestionsShowFirstAndARowTappedAfterADeleteOpensItsOwnQuestion() throws Exception {
        loggedInAs("5", "User", "Male");
        english();
        answer(question("First question", "empty"), "First answer");
        answer(question("Second question", "empty"), "Second answer");
        // Without a type extra, the status screen opens on my questions.
        ClientQuestionsStatus a = Robolectric.setupActivity(ClientQuestionsStatus.class);
        RecyclerView rv = a.findViewById(R.id.rv_consultancyQuestions);
        waitFor(() -> rv.getAdapter() instanceof UserQuestionsAdapter && rv.getChildCount() == 2);
        View second = rv.getChildAt(1);
        ((UserQuestionsAdapter) rv.getAdapter()).delete(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The kept view must open the question it displays, so its click has to use the row's
        // position after the delete.
        second.performClick();
        assertEquals(((TextView) second.findViewById(R.id.tv_message)).getText().toString(), nextStarted(a).getStringExtra("question"));

        a.findViewById(R.id.tv_consultancyAnswered).performClick();
        waitFor(() -> rv.getAdapter() instanceof ConsultancyQuestionsAdapter && rv.getChildCount() == 2);
        View secondAnswered = rv.getChildAt(1);
        ((ConsultancyQuestionsAdapter) rv.getAdapter()).delete(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        secondAnswered.findViewById(R.id.tv_message).performClick();
        assertEquals(((TextView) secondAnswered.findViewById(R.id.tv_message)).getText().toString(), nextStarted(a).getStringExtra("question"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // room below the question for the whole list
    public void answeredQuestionShowsAllItsAnswers() throws Exception {
        loggedInAs("5", "User", "Male");
        String cid = question("Will I move?", "empty");
        answer(cid, "Yes, next year", "Pack light");
        // The extras are set by hand, as a list row would set them, so the answers screen can be
        // opened directly.
        Intent in = new Intent(context(), UserquestionsCompletedTotalAnswers.class).putExtra("question", "Will I move?")
                .putExtra("cid", cid).putExtra("audio", "empty").putExtra("intenBackid", "ConsultancyQuestions")
                .putExtra("intentid", "fromUser");
        UserquestionsCompletedTotalAnswers a = Robolectric.buildActivity(UserquestionsCompletedTotalAnswers.class, in).setup().get();
        // Two answers were stored, so two rows appear, each a simple list item whose text1 holds
        // an answer in stored order.
        RecyclerView rv = list(a, R.id.rv_answersTotal, 2);
        assertEquals("Will I move?", ((TextView) a.findViewById(R.id.tv_question)).getText().toString());
        assertEquals("Yes, next year", ((TextView) rv.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Pack light", ((TextView) rv.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void contactSendsTheMessageAndAnEmptyOneIsRefused() throws Exception {
        loggedInAs("5", "User", "Male");
        english();
        String cid = question("Open question", "empty");
        Intent in = new Intent(context(), UserQuestionsSingleView.class).putExtra("question", "Open question")
                .putExtra("cid", cid).putExtra("audio", "empty").putExtra("date", "today")
                .putExtra("uid", "5").putExtra("language", "English");
        UserQuestionsSingleView a = Robolectric.buildActivity(UserQuestionsSingleView.class, in).setup().get();
        a.findViewById(R.id.contactUser).performClick();
        a.findViewById(R.id.contact).performClick();
        // An empty message is refused with a toast, while success further down is reported in a
        // dialog.
        assertEquals("Please enter Message", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_message)).setText("Please hurry");
        a.findViewById(R.id.contact).performClick();
        assertEquals("Notification Sent Successfully", dialogMessage());
        // The last push the backend recorded is the one just sent: to uid 5, of type UserPrivate,
        // with the message in extraPayLoad2.
        Map<String, String> push = backend.pushes().get(backend.pushes().size() - 1);
        assertEquals("5", push.get("uid"));
        assertEquals("UserPrivate", push.get("UserType"));
        assertEquals("Please hurry", push.get("extraPayLoad2"));
    }

    @Test
    public void questionAudioPlaysPausesAndSeeks() {
        String url = backend.baseUrl() + "uploads/clip.3gp";
        // EMULATE makes calls made in a wrong state report errors as a device would instead of
        // throwing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // The clip lasts 60000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent in = new Intent(context(), UserQuestionsSingleView.class).putExtra("question", "Q")
                .putExtra("cid", "1").putExtra("audio", url).putExtra("date", "today");
        UserQuestionsSingleView a = Robolectric.buildActivity(UserQuestionsSingleView.class, in).setup().get();
        TextView now = a.findViewById(R.id.songCurrentDurationLabel);
        a.findViewById(R.id.btnPlay).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // After play and 2.5 s of virtual time, the total reads " 1:00" with a leading space, and
        // the position reads 0:02 with the seconds truncated.
        assertEquals(" 1:00", ((TextView) a.findViewById(R.id.songTotalDurationLabel)).getText().toString());
        assertEquals("0:02", now.getText().toString());
        // A second click pauses, so three more seconds leave the position at 0:02.
        a.findViewById(R.id.btnPlay).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0:02", now.getText().toString());
        SeekBar bar = a.findViewById(R.id.songProgressBar);
        bar.setProgress(50);
        // setProgress does not call onStopTrackingTouch, so it is called by hand; progress 50
        // seeks to 30 s of the 60 s clip.
        a.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("0:30", now.getText().toString());
    }

    @Test
    public void audioLoadsInTheBackgroundTriesAgainAfterAFailedLoadAndIsReleased() {
        loggedInAs("1", "Admin", "Male");
        String url = backend.baseUrl() + "uploads/clip.3gp";
        List<MediaPlayer> players = new ArrayList<>();
        for (Class<? extends Activity> screen : Arrays.asList(AdminQusetionAssinging.class, AdminPendingQuestions.class,
                SubAdminAnwerQusetion.class, CompletedQuestion.class, UserQuestionsSingleView.class)) {
            // Static shadow state is reset per screen so that media info and exceptions from the
            // previous screen do not carry over.
            ShadowMediaPlayer.resetStaticState();
            ShadowMediaPlayer.setCreateListener((player, shadow) -> {
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
                players.add(player);
            });
            // The first play click fails to load with an IOException; the failure is then replaced
            // by a 60 s clip, so the next click must load it.
            ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("offline"));
            Intent in = new Intent(context(), screen).putExtra("audio", url).putExtra("cid", "1").putExtra("uid", "5");
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, in).setup();
            c.get().findViewById(R.id.btnPlay).performClick();
            ShadowMediaPlayer.addException(DataSource.toDataSource(url), (IOException) null);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
            // AdminQusetionAssinging gets a second round after pause, stop, restart, start and
            // resume, checking that playback loads again when the screen comes back.
            for (int round = 0; round < (screen == AdminQusetionAssinging.class ? 2 : 1); round++) {
                if (round == 1) c.pause().stop().restart().start().resume();
                c.get().findViewById(R.id.btnPlay).performClick();
                MediaPlayer mp = players.get(players.size() - 1);
                // The newest player must be PREPARING right after the click, so preparation does
                // not block the click, and it must be playing after 300 ms of virtual time.
                assertEquals(screen.getSimpleName(), ShadowMediaPlayer.State.PREPARING, shadowOf(mp).getState());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                assertTrue(screen.getSimpleName(), mp.isPlaying());
            }
            // After destroy, the last player must reach END, meaning the screen released it.
            c.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());
        }
    }
}
