/*
 * Checks the tests list, the question screens, scoring and results detail, the paid-test path and
 * the SQLite store for test rows. Screens run against the stub backend. To make a request fail, a
 * test sets the proxy port to 1 or the base URL to port 1, and in one case restores the port so
 * the same action can succeed. press, testsList and questions work with the dialogs and lists
 * these screens show.
 */
package com.example.user1.myapplication;

import static com.example.user1.myapplication.BooksScreensTest.text;
import static com.example.user1.myapplication.BooksScreensTest.waitForImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.example.user1.myapplication.javaBean.TestJavaBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TestsScreensTest extends AppTestBase {

    /**
     * The Arabic counterpart of english in AppTestBase: laungauge is true and selection is marked
     * as made.
     */
    static void arabic() {
        prefs("laungauge").edit().putBoolean("laungauge", true).putBoolean("selection", true).apply();
    }

    /**
     * Checks that the next started screen is payment, and joins amount, category and id with
     * spaces for comparison, as in 5.00 test 4.
     */
    static void assertPayment(Activity a, String amountCategoryId) {
        Intent pay = nextStarted(a);
        assertEquals(CardPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(amountCategoryId, pay.getStringExtra("amount") + " " + pay.getStringExtra("category") + " " + pay.getStringExtra("id"));
    }

    /**
     * These screens show both platform and support-library alert dialogs, so the cast follows the
     * latest dialog's type; any other dialog fails the second cast.
     */
    static void press(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(which).performClick();
        else ((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
    }

    /**
     * Waits for two laid-out child rows, not only two adapter items, so getChildAt can be used on
     * them.
     */
    static RecyclerView testsList(Tests tests) {
        RecyclerView rv = tests.findViewById(R.id.testsrecyclr);
        waitFor(() -> rv.getChildCount() == 2);
        return rv;
    }

    /**
     * Opens the questions screen for a test id with reference 123, and waits until the first
     * question text shows.
     */
    static TestQuestions questions(String testId, String first) {
        Intent in = new Intent(context(), TestQuestions.class).putExtra("testId", testId).putExtra("ref", "123");
        TestQuestions q = Robolectric.buildActivity(TestQuestions.class, in).setup().get();
        waitFor(() -> text(q.getWindow().getDecorView(), R.id.tv_question).equals(first));
        return q;
    }

    /**
     * The loading dialog must be closed once the rows show. The free first test opens questions
     * with testId 5 and ref 123, and back finishes the list.
     */
    @Test
    public void listsTestsAndFreeTestOpensQuestions() {
        english();
        loggedInAs("5", "User", "Male");
        Tests tests = Robolectric.setupActivity(Tests.class);
        RecyclerView rv = testsList(tests);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View row = rv.getChildAt(0);
        assertEquals("Personality Test", text(row, R.id.testname));
        assertEquals("A short free test", text(row, R.id.testdes));
        assertEquals("0.00", text(row, R.id.testprice));
        waitForImage(row, R.id.iv_testImage);
        row.findViewById(R.id.taketest).performClick();
        Intent next = nextStarted(tests);
        assertEquals(TestQuestions.class.getName(), next.getComponent().getClassName());
        assertEquals("5 123", next.getStringExtra("testId") + " " + next.getStringExtra("ref"));
        tests.onBackPressed();
        assertTrue(tests.isFinishing());
    }

    /**
     * Both failure routes, proxy port 1 and then a base URL on port 1, give Data not Available and
     * start no screen.
     */
    @Test
    public void takingATestWhosePastResultsCannotBeReadShowsAnError() {
        english();
        loggedInAs("5", "User", "Male");
        Tests tests = Robolectric.setupActivity(Tests.class);
        View take = testsList(tests).getChildAt(0).findViewById(R.id.taketest);
        System.setProperty("http.proxyPort", "1");
        take.performClick();
        assertEquals("Data not Available", dialogMessage());
        // Dismissed so the next dialogMessage waits for a new dialog instead of reading this one.
        ShadowDialog.getLatestDialog().dismiss();
        ApiUrl.BASE_URL = "http://127.0.0.1:1/app/";
        take.performClick();
        assertEquals("Data not Available", dialogMessage());
        assertEquals(null, shadowOf(tests).getNextStartedActivity());
    }

    /**
     * Test 7 for user 6 has a four-option question followed by a two-option one, so rb_c hides on
     * the second.
     */
    @Test
    public void eachQuestionShowsTheOptionsItHas() {
        english();
        loggedInAs("6", "User", "Female");
        TestQuestions q = questions("7", "Do you like quiet places?");
        View v = q.getWindow().getDecorView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.rb_d).getVisibility());
        assertEquals("Sometimes", text(v, R.id.rb_c));
        ((RadioButton) v.findViewById(R.id.rb_c)).setChecked(true);
        v.findViewById(R.id.next).performClick();
        assertEquals("Do you like cooking?", text(v, R.id.tv_question));
        assertEquals(View.GONE, v.findViewById(R.id.rb_c).getVisibility());
    }

    /**
     * Pressing next with no choice is refused with a toast. Two answers are then given, and submit
     * first fails with the proxy broken, then shows the result. The details row and the backend's
     * recorded answers are checked, and a retake asks for confirmation first.
     */
    @Test
    public void freeTestIsScoredStoredShownInDetailsAndAskedAgain() {
        english();
        loggedInAs("5", "User", "Male");
        TestQuestions q = questions("5", "Do you like travelling?");
        View v = q.getWindow().getDecorView();
        assertEquals("Personality Test", text(v, R.id.tv_testName));
        assertEquals(View.GONE, v.findViewById(R.id.rb_c).getVisibility());
        v.findViewById(R.id.next).performClick();
        assertEquals("Please select the answer", ShadowToast.getTextOfLatestToast());
        assertEquals("Do you like travelling?", text(v, R.id.tv_question));
        ((RadioButton) v.findViewById(R.id.rb_a)).setChecked(true);
        v.findViewById(R.id.next).performClick();
        assertEquals("Do you sleep early?", text(v, R.id.tv_question));
        ((RadioButton) v.findViewById(R.id.rb_b)).setChecked(true);
        v.findViewById(R.id.next).performClick();
        // Broken only for this submit. The second submit, with the port restored, still sends q1
        // as 1 and q2 as 2, so the answers survive a failed post.
        System.setProperty("http.proxyPort", "1");
        v.findViewById(R.id.submit).performClick();
        assertEquals("Data not Available", dialogMessage());
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        v.findViewById(R.id.submit).performClick();
        assertEquals("You are outgoing", dialogMessage());
        press(Dialog.BUTTON_POSITIVE);
        assertEquals(Tests.class.getName(), started(q));

        TestDetails details = Robolectric.buildActivity(TestDetails.class,
                new Intent(context(), TestDetails.class).putExtra("testId", "5")).setup().get();
        RecyclerView rv = details.findViewById(R.id.rv_testResults);
        waitFor(() -> rv.getChildCount() == 1);
        // The row joins name, result and a yyyy-MM-dd date with newlines.
        assertTrue(text(rv.getChildAt(0), android.R.id.text1)
                .matches("Personality Test\nYou are outgoing\n\\d{4}-\\d{2}-\\d{2}"));
        // Option a is stored as 1 and option b as 2.
        assertEquals("{'q1':'1', 'q2':'2'}", backend.testResults().get(0).get("TestDetails"));

        Tests tests = Robolectric.setupActivity(Tests.class);
        testsList(tests).getChildAt(0).findViewById(R.id.taketest).performClick();
        assertEquals("You already taken the test before, Are you want to take it again ?", dialogMessage());
        press(Dialog.BUTTON_POSITIVE);
        assertEquals(TestQuestions.class.getName(), started(tests));
    }

    /**
     * For user 6 in Arabic the second test is paid, so its button asks for confirmation with the
     * price, then opens payment for amount 5.00, category test, id 4.
     */
    @Test
    public void paidTestAsksThenOpensPayment() {
        arabic();
        loggedInAs("6", "User", "Female");
        Tests tests = Robolectric.setupActivity(Tests.class);
        RecyclerView rv = testsList(tests);
        assertEquals("اختبار العلاقات", text(rv.getChildAt(1), R.id.testname));
        rv.getChildAt(1).findViewById(R.id.taketest).performClick();
        assertEquals("سيتم اقتطاع مبلغ 5.00 $ من حسابك.", dialogMessage());
        press(Dialog.BUTTON_POSITIVE);
        assertPayment(tests, "5.00 test 4");
    }

    /**
     * Test 2 in Arabic shows four options and creates the local questions database. Back asks
     * first: negative keeps the screen, positive returns to Tests and finishes.
     */
    @Test
    public void fourOptionTestInArabicAndBackAsksBeforeLeaving() {
        arabic();
        loggedInAs("5", "User", "Male");
        TestQuestions q = questions("2", "كيف تبدأ يومك؟");
        View v = q.getWindow().getDecorView();
        assertEquals("اختبار الطاقة", text(v, R.id.tv_testName));
        assertEquals("نوم", text(v, R.id.rb_d));
        assertEquals(View.VISIBLE, v.findViewById(R.id.rb_d).getVisibility());
        assertTrue(context().getDatabasePath("QUESTIONSq.DB").exists());
        q.onBackPressed();
        assertEquals("لن يتم حفظ الاختبار. يمكنك إكماله لاحقا", dialogMessage());
        press(Dialog.BUTTON_NEGATIVE);
        assertFalse(q.isFinishing());
        q.onBackPressed();
        press(Dialog.BUTTON_POSITIVE);
        assertEquals(Tests.class.getName(), started(q));
        assertTrue(q.isFinishing());
    }

    /**
     * Inserts one row through TestsDbManager and reads it back through a separate DatabaseHelper,
     * so the row must be in testsInfo on disk. The query joins test_name, question_two and
     * question_ten.
     */
    @Test
    public void dbManagerStoresATestRow() {
        TestsDbManager m = new TestsDbManager(context()).open();
        TestJavaBean b = new TestJavaBean();
        b.setTestName("Personality Test");
        b.setQ1("1"); b.setQ2("2"); b.setQ3("1"); b.setQ4("2"); b.setQ5("1");
        b.setQ6("2"); b.setQ7("1"); b.setQ8("2"); b.setQ9("1"); b.setQ10("2");
        m.insert(b);
        SQLiteDatabase db = new DatabaseHelper(context()).getReadableDatabase();
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "testsInfo"));
        assertEquals("Personality Test|2|2", DatabaseUtils.stringForQuery(db,
                "select test_name || '|' || question_two || '|' || question_ten from testsInfo", null));
        // The reading handle is closed before the manager.
        db.close();
        m.close();
    }
}
