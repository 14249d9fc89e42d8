/*
 * Robolectric tests of the book screens: the catalogue list with its buy dialog and payment step,
 * the bought-books list with its empty case in Arabic, and the reader with paging, text size and
 * brightness. The helpers read a TextView's text by id, open BookDetails for a book id once it
 * shows page 1, and click a reader control. That click helper either waits for an expected page
 * number or, when given null, lets time pass and asserts the page number did not change. Lists,
 * images and pages arrive after the screen is built, so the checks on loaded content sit behind a
 * wait.
 */
package com.example.user1.myapplication;

import static com.example.user1.myapplication.TestsScreensTest.arabic;
import static com.example.user1.myapplication.TestsScreensTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class BooksScreensTest extends AppTestBase {

    /**
     * Casts to TextView, so the id must name a TextView or a subclass; an id absent from root
     * makes getText throw NullPointerException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picasso delivers after a delay: the clock is moved on while waiting. */
    static void waitForImage(View v, int id) {
        waitFor(() -> {
            // Each attempt moves the main looper's virtual clock on by 100 ms so delayed delivery
            // can run; a drawable of any type other than BitmapDrawable does not end the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) v.findViewById(id)).getDrawable() instanceof BitmapDrawable;
        });
    }

    static BookDetails openBook(String id) {
        // setup() takes the activity through create, start and resume with the id in the "bookId"
        // extra; waiting for "1" makes every test start from page 1 as shown.
        BookDetails b = Robolectric.buildActivity(BookDetails.class,
                new Intent(context(), BookDetails.class).putExtra("bookId", id)).setup().get();
        waitFor(() -> page(b).equals("1"));
        return b;
    }

    static String page(BookDetails b) {
        return text(b.getWindow().getDecorView(), R.id.currentPageNumber);
    }

    /** Clicks and waits for the page; with page null, lets any fetch end and checks the page stayed. */
    static void click(BookDetails b, int id, String page) throws InterruptedException {
        // Captured before the click so that the null case can assert the page is unchanged.
        String before = page(b);
        b.findViewById(id).performClick();
        // When page is null, the loop below sleeps 50 ms of real time ten times (about 500 ms),
        // calling waitFor with an always-true condition after each, so a late page change would
        // show before the comparison.
        if (page != null) waitFor(() -> page(b).equals(page));
        else for (int i = 0; i < 10; i++) { Thread.sleep(50); waitFor(() -> true); }
        if (page == null) assertEquals(before, page(b));
    }

    @Test
    public void booksListedAndBuyOpensPayment() {
        english();
        loggedInAs("5", "User", "Male");
        Books books = Robolectric.setupActivity(Books.class);
        RecyclerView rv = books.findViewById(R.id.books_list);
        // The catalogue holds two rows here, and the first is the book checked below.
        waitFor(() -> rv.getChildCount() == 2);
        // The most recent dialog must no longer be showing once the rows are there.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View row = rv.getChildAt(0);
        assertEquals("Dreams Explained", text(row, R.id.bookTitle));
        waitForImage(row, R.id.thumbnail);
        row.findViewById(R.id.bt_buy).performClick();
        assertEquals("This Subscription will charge $10", dialogMessage());
        press(Dialog.BUTTON_POSITIVE);
        // The expected payment string belongs to the first row, whose price of 10 matches the
        // dialog.
        TestsScreensTest.assertPayment(books, "10 books 7");
        books.findViewById(R.id.mybooks).performClick();
        assertEquals(MyBooks.class.getName(), started(books));
    }

    @Test
    public void myBooksShowsABoughtBookAndOpensIt() {
        english();
        loggedInAs("5", "User", "Male");
        HashMap<String, String> pay = new HashMap<>();
        // A CAPTURED payment for item 8 in category books is stored straight through the API, so
        // user 5 owns exactly one book when MyBooks loads.
        pay.put("uid", "5"); pay.put("Category", "books"); pay.put("ItemId", "8"); pay.put("Result", "CAPTURED");
        new RequestHandler().sendPostRequest(ApiUrl.BASE_URL + "api/storepayment", pay);
        MyBooks my = Robolectric.setupActivity(MyBooks.class);
        RecyclerView rv = my.findViewById(R.id.books_list);
        waitFor(() -> rv.getChildCount() == 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Stars and You", text(rv.getChildAt(0), R.id.title));
        // The row's rl container is the click target; it starts BookDetails with that row's id 8
        // as bookId.
        rv.getChildAt(0).findViewById(R.id.rl).performClick();
        Intent next = nextStarted(my);
        assertEquals(BookDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("bookId"));
    }

    @Test
    public void myBooksWithNoneSaysSoInArabicThenOpensBooks() {
        arabic();
        // User 6 has no stored payment in this test, so MyBooks shows the empty-list message, and
        // confirming it starts Books.
        loggedInAs("6", "User", "Female");
        MyBooks my = Robolectric.setupActivity(MyBooks.class);
        assertEquals("لا يوجد أي كتاب في قائمتك", dialogMessage());
        press(Dialog.BUTTON_POSITIVE);
        assertEquals(Books.class.getName(), started(my));
    }

    @Test
    public void bookIsReadPageByPage() throws Exception {
        BookDetails b = openBook("7");
        View v = b.getWindow().getDecorView();
        assertEquals("3", text(v, R.id.totalNumberofPages));
        assertTrue(text(v, R.id.htmlText).contains("Dreams are stories the mind tells at night."));
        waitForImage(v, R.id.img);
        // Each paging control is covered: next 1 to 2, last to 3, previous 3 to 2, first to 1,
        // then go-to with 3 typed in.
        click(b, R.id.iv_nextPage, "2");
        click(b, R.id.iv_lastPage, "3");
        click(b, R.id.iv_previousPage, "2");
        click(b, R.id.iv_firstPage, "1");
        ((EditText) v.findViewById(R.id.goPage)).setText("3");
        click(b, R.id.iv_goPage, "3");

        TextView html = b.findViewById(R.id.htmlText);
        float size = html.getTextSize();
        b.findViewById(R.id.txtsize).performClick();
        assertEquals(View.VISIBLE, b.findViewById(R.id.rl_zoom).getVisibility());
        b.findViewById(R.id.btn_big).performClick();
        // btn_big adds 2 pixels to the text size; two btn_small clicks then take off 4, ending 2
        // below the start.
        assertEquals(size + 2, html.getTextSize(), 0.01);
        b.findViewById(R.id.btn_small).performClick();
        b.findViewById(R.id.btn_small).performClick();
        assertEquals(size - 2, html.getTextSize(), 0.01);
        SeekBar seek = b.findViewById(R.id.brightnesSseeker);
        seek.setProgress(102);
        // Progress 102 gives 102 / 255 = 0.4.
        assertEquals(0.4f, b.getWindow().getAttributes().screenBrightness, 0.001);
        seek.setProgress(5);
        // Progress 5 does not map to 5 / 255; the expected brightness is 20 / 255.
        assertEquals(20f / 255, b.getWindow().getAttributes().screenBrightness, 0.001);
        b.findViewById(R.id.txtsize).performClick();
        // A second txtsize click hides the zoom panel again.
        assertEquals(View.GONE, b.findViewById(R.id.rl_zoom).getVisibility());
    }

    @Test
    public void pagingOutsideTheBookChangesNothing() throws Exception {
        BookDetails b = openBook("7");
        // Previous on page 1; go-to with 0, empty text and 4 on a 3-page book; and next on the
        // last page must each leave the page as it was.
        click(b, R.id.iv_previousPage, null);
        click(b, R.id.iv_nextPage, "2");
        for (String no : new String[]{"0", "", "4"}) {
            ((EditText) b.findViewById(R.id.goPage)).setText(no);
            click(b, R.id.iv_goPage, null);
        }
        click(b, R.id.iv_lastPage, "3");
        click(b, R.id.iv_nextPage, null);

        // Book 99 is built without the page-1 wait; with goPage set to 2, go-to, previous and next
        // must each leave its page text unchanged.
        BookDetails none = Robolectric.buildActivity(BookDetails.class,
                new Intent(context(), BookDetails.class).putExtra("bookId", "99")).setup().get();
        ((EditText) none.findViewById(R.id.goPage)).setText("2");
        for (int id : new int[]{R.id.iv_goPage, R.id.iv_previousPage, R.id.iv_nextPage}) click(none, id, null);
    }
}
