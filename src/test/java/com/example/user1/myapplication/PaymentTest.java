/*
 * Drives CardPaymentActivity with a filled card form for each purchase category, then checks the
 * screen the app opens next and what the backend has recorded. Each test logs in as user 5 in
 * English. The after-step reinstalls a plain CardPayments, so a PaidCard installed by one test is
 * never left in place for the next. count and store read and write the backend directly over HTTP.
 * row lays a RecyclerView out by hand so its view holders exist before a row is read or clicked.
 */
package com.example.user1.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.example.user1.myapplication.api.facade.APIRequestCallback;
import com.example.user1.myapplication.api.facade.CardPayments;
import com.example.user1.myapplication.api.facade.ChargeResponse;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PaymentTest extends AppTestBase {

    /** The test's own card service that answers paid; the app's stand-in never does. */
    static class PaidCard extends CardPayments {
        /**
         * Calls back at once with HTTP code 200 and a filled ChargeResponse whose result is
         * CAPTURED. It uses none of the amount, reference or card fields, so any form that reaches
         * a charge comes back paid.
         */
        @Override
        public void charge(String amount, String reference, String cardNumber, String expiry, String cvv,
                           APIRequestCallback<ChargeResponse> callback) {
            ChargeResponse r = new ChargeResponse();
            r.chargeId = "chg1"; r.result = "CAPTURED"; r.payId = "p1"; r.trackId = "t1";
            r.cardType = "VISA"; r.card = "1111"; r.hash = "h";
            callback.onSuccess(200, r);
        }

        /**
         * Hands the card service the app charges through to use: true gives a PaidCard, false
         * gives a new plain CardPayments.
         */
        static void install(boolean paid) {
            use(paid ? new PaidCard() : new CardPayments());
        }
    }

    /**
     * Runs before each test so that user 5's login and the English choice are stored before any
     * screen is built, and message texts compare in English.
     */
    @Before
    public void user() {
        loggedInAs("5", "User", "Male");
        english();
    }

    /**
     * JUnit runs this after each test, a failing one too.
     */
    @After
    public void unpaid() {
        PaidCard.install(false);
    }

    /**
     * Builds the payment screen with the purchase extras, types a fixed card number and expiry
     * plus the given CVV, and presses pay. It returns without waiting, so callers wait for a
     * dialog or a started screen themselves.
     */
    private static CardPaymentActivity pay(String amount, String months, String category, String id, String cvv) {
        Intent i = new Intent(context(), CardPaymentActivity.class).putExtra("amount", amount)
                .putExtra("months", months).putExtra("category", category).putExtra("id", id);
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are filled in.
        CardPaymentActivity a = Robolectric.buildActivity(CardPaymentActivity.class, i).setup().get();
        ((EditText) a.findViewById(R.id.et_cardNumber)).setText("4111111111111111");
        ((EditText) a.findViewById(R.id.et_expiry)).setText("12/30");
        ((EditText) a.findViewById(R.id.et_cvv)).setText(cvv);
        a.findViewById(R.id.btn_pay).performClick();
        return a;
    }

    /**
     * GETs the JSON at path and returns the length of the array under key. The key is used exactly
     * as given, trailing colon included, and a missing key makes getJSONArray throw.
     */
    private static int count(String path, String key) throws Exception {
        return new JSONObject(new HttpHandler().makeServiceCall(ApiUrl.BASE_URL + path)).getJSONArray(key).length();
    }

    /**
     * Posts a captured payment of amount 5 for user 5 straight to api/storepayment, skipping the
     * card screen, to seed rows for the history and subscribe screens.
     */
    private static void store(String category, String ref, String itemId) {
        HashMap<String, String> f = new HashMap<>();
        f.put("uid", "5"); f.put("Category", category); f.put("Reference", ref); f.put("ItemId", itemId);
        f.put("Amount", "5"); f.put("Months", "1"); f.put("Result", "CAPTURED");
        new RequestHandler().sendPostRequest(ApiUrl.BASE_URL + "api/storepayment", f);
    }

    /** Row i of the list once it holds n rows. */
    private static View row(RecyclerView rv, int i, int n) {
        // Polls until the adapter reports exactly n items; with a different count the wait times
        // out.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        // Measures and lays the list out at a fixed 1000 by 3000 so holders exist for the first
        // rows; findViewHolderForAdapterPosition gives null for a position that has no laid-out
        // holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Casts to the platform AlertDialog, so a support-library dialog here would fail the cast.
     */
    private static void clickYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * With the plain card service installed, each of the four purchases ends in the declined-card
     * dialog and starts no screen. Afterwards the history, book and tip lists for user 5 hold no
     * rows.
     */
    @Test
    public void everyPurchaseStopsAtTheUnpaidAnswer() throws Exception {
        // Each row holds amount, months, category and item id. The test purchase carries the
        // test's name in the months slot.
        String[][] purchases = {{"20", "", "consultancy", "222"}, {"10", "", "books", "7"},
                {"3", "1", "subscription", "222"}, {"5.00", "Energy Test", "test", "6"}};
        for (String[] p : purchases) {
            CardPaymentActivity a = pay(p[0], p[1], p[2], p[3], "123");
            assertEquals("Payment failed: Card declined", dialogMessage());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // Two of the three lists are read under a key with a trailing colon, exactly as the
        // backend returns them.
        assertEquals(0, count("api/paymenthistory/5", "data:"));
        assertEquals(0, count("api/bookspurchased/5", "data"));
        assertEquals(0, count("api/tipssubscribed/5", "data:"));
    }

    /**
     * An empty CVV is refused with its own dialog and no screen is started.
     */
    @Test
    public void emptyCardFieldIsRefused() {
        CardPaymentActivity a = pay("10", "", "books", "7", "");
        assertEquals("Please enter the card details", dialogMessage());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * One paid charge for each category. Each charge is checked for the screen it leads to and its
     * extras, and book and tip charges are also checked in their lists. Then the history screen
     * must show four rows, with the consultancy reference in row 0.
     */
    @Test
    public void paidChargeGoesOnByCategoryAndShowsInHistory() throws Exception {
        PaidCard.install(true);
        Intent next = nextStarted(pay("20", "", "consultancy", "222", "123"));
        assertEquals(QuestionSubmit.class.getName(), next.getComponent().getClassName());
        assertEquals("20", next.getStringExtra("Amount"));
        // This reference is kept so it can be matched against the first history row at the end.
        String consultRef = next.getStringExtra("ref");

        next = nextStarted(pay("10", "", "books", "7", "123"));
        assertEquals(MyBooks.class.getName(), next.getComponent().getClassName());
        assertEquals(1, count("api/bookspurchased/5", "data"));

        next = nextStarted(pay("3", "1", "subscription", "222", "123"));
        assertEquals(Notifications.class.getName(), next.getComponent().getClassName());
        assertEquals("tip", next.getStringExtra("type"));
        assertEquals(2, count("api/tipssubscribed/5", "data:"));

        next = nextStarted(pay("5.00", "Energy Test", "test", "6", "123"));
        assertEquals(TestQuestions.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("testId"));

        // The history screen is built only after all four charges, so it waits for exactly four
        // rows.
        UserPaymentHistory history = Robolectric.setupActivity(UserPaymentHistory.class);
        RecyclerView rv = history.findViewById(R.id.rv_payments);
        assertEquals(consultRef, ((android.widget.TextView) row(rv, 0, 4).findViewById(R.id.referanceId)).getText().toString());
    }

    /**
     * Seeds a consultancy, a book and a test payment, then switches history to pending. Pending
     * lists two rows, the consultancy and the test. Retaking each one opens its screen with the
     * stored reference.
     */
    @Test
    public void pendingPaymentsRetakeOpensQuestionOrTest() {
        store("consultancy", "r1", "222");
        store("books", "r2", "7");
        store("test", "r3", "6");
        UserPaymentHistory history = Robolectric.setupActivity(UserPaymentHistory.class);
        RecyclerView rv = history.findViewById(R.id.rv_payments);
        row(rv, 0, 3);
        // After the tab click the test waits for the adapter to drop to two items before it reads
        // rows again.
        history.findViewById(R.id.tv_pending).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        row(rv, 0, 2).findViewById(R.id.retake).performClick();
        Intent next = nextStarted(history);
        assertEquals(QuestionSubmit.class.getName(), next.getComponent().getClassName());
        assertEquals("r1", next.getStringExtra("ref"));
        // Retaking the test row also passes the item id as testId, here 6.
        row(rv, 1, 2).findViewById(R.id.retake).performClick();
        next = nextStarted(history);
        assertEquals(TestQuestions.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("testId"));
        assertEquals("r3", next.getStringExtra("ref"));
    }

    /**
     * A user with no subscription picks the first of two price rows, confirms the $3 charge and
     * goes to payment with months 1 and category subscription. After a subscription is stored, the
     * second row gives the already-subscribed dialog instead.
     */
    @Test
    public void subscribeConfirmsAPlanOrSaysAlreadySubscribed() {
        Subscribe subscribe = Robolectric.setupActivity(Subscribe.class);
        row(subscribe.findViewById(R.id.rv_tipPrices), 0, 2).performClick();
        assertEquals("This Subscription will charge $3", dialogMessage());
        clickYes();
        Intent next = nextStarted(subscribe);
        assertEquals(CardPaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("months"));
        assertEquals("subscription", next.getStringExtra("category"));

        store("subscription", "r1", "222");
        // A fresh Subscribe is built so it reads the stored subscription.
        subscribe = Robolectric.setupActivity(Subscribe.class);
        row(subscribe.findViewById(R.id.rv_tipPrices), 1, 2).performClick();
        assertEquals("You already subscribed", dialogMessage());
    }
}
