/*
 * Shows one book page at a time, using the book id from the starting Intent plus a page number to
 * build each page URL. A background task loads that page's JSON into fields, and the UI thread
 * then shows them as an image, page counters and HTML text. Each navigation click rewrites allurl
 * and then starts a new fetch. The page bounds come from currentPage and totalPages, which only a
 * finished fetch sets. A popup holds the text-size buttons, a seek bar sets the window brightness,
 * and tapping outside a focused text field hides the keyboard.
 */
package com.example.user1.myapplication;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

public class BookDetails extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_previousPage, iv_backbutton, iv_nextPage, img;
    private TextView currentPageNumber, totalNumberofPages, htmlText, textsize;

    private ImageView iv_goPage, iv_lastPage, iv_firstPage;
    /**
     * url is the book's base endpoint and allurl is the page URL the next fetch will request.
     * totalPages, htmlPage, currentPage and imdUrl hold the strings from the last parsed response
     * and stay null until one succeeds.
     */
    private String url, allurl, totalPages, htmlPage, currentPage, imdUrl;
    /**
     * Set by the background fetch when no connection was found, then read and cleared on the UI
     * thread once the fetch ends.
     */
    private boolean data;
    private String bookId;
    RelativeLayout rl_bottom, rl_zoom, rlls;
    Button btn_small, btn_big;
    EditText goPage;
    int size = 0;
    private SeekBar brightnesSseeker;
    private ScrollView sl_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_details);


        // A missing extra leaves bookId null, and string concatenation then writes it as "null" in
        // both URLs.
        try {
            bookId = getIntent().getStringExtra("bookId");
        } catch (Exception e) {
        }
        url = ApiUrl.BASE_URL + "api/bookdetails/" + bookId;
        // The first fetch asks for page 1; for book id 42 this is BASE_URL +
        // "api/bookdetails/42/1".
        allurl = ApiUrl.BASE_URL + "api/bookdetails/" + bookId + "/" + "1";
        iv_previousPage = findViewById(R.id.iv_previousPage);
        iv_nextPage = findViewById(R.id.iv_nextPage);
        currentPageNumber = findViewById(R.id.currentPageNumber);
        totalNumberofPages = findViewById(R.id.totalNumberofPages);
        htmlText = findViewById(R.id.htmlText);
        rl_bottom = findViewById(R.id.rl_bottom);
        iv_goPage = findViewById(R.id.iv_goPage);
        goPage = findViewById(R.id.goPage);
        iv_goPage.setOnClickListener(this);
        iv_previousPage.setOnClickListener(this);
        iv_nextPage.setOnClickListener(this);
        img = findViewById(R.id.img);
        iv_lastPage = findViewById(R.id.iv_lastPage);
        iv_firstPage = findViewById(R.id.iv_firstPage);
        iv_firstPage.setOnClickListener(this);
        iv_lastPage.setOnClickListener(this);
        rl_zoom = findViewById(R.id.rl_zoom);
        rlls = findViewById(R.id.rlls);
        btn_small = findViewById(R.id.btn_small);
        btn_big = findViewById(R.id.btn_big);
        brightnesSseeker = findViewById(R.id.brightnesSseeker);
        // The text-size popup starts hidden and is toggled by the txtsize view.
        rl_zoom.setVisibility(View.GONE);
        textsize = findViewById(R.id.txtsize);
        btn_small.setOnClickListener(this);
        btn_big.setOnClickListener(this);
        textsize.setOnClickListener(this);
        rlls.setOnClickListener(this);
        sl_view = findViewById(R.id.sl_view);
        sl_view.setOnClickListener(this);
        iv_backbutton = findViewById(R.id.iv_backbutton);
        iv_backbutton.setOnClickListener(this);
        // Started after the views are found; nothing on the page is filled in until this fetch
        // reaches onPostExecute.
        new getData().execute();

        brightnesSseeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // screenBrightness divides by 255, so the floor of 20 becomes about 0.078 of full
                // brightness and 255 becomes 1.0.
                if (progress <= 20) {
                    // keep a minimum brightness at low progress levels
                    screenBrightness(20.0);
                } else {
                    screenBrightness(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each navigation case sets allurl to url + "/" + a page number and then starts a fetch;
        // the counters change only after that fetch completes.
        switch (v.getId()) {

            case R.id.iv_goPage:

                String no = goPage.getText().toString();

                // Only a page from 1 to totalPages is fetched, once a page has given totalPages.
                // The empty check comes first so parseInt is never given an empty string.
                if (!no.equals("") && totalPages != null && Integer.parseInt(String.valueOf(no)) <= Integer.parseInt(String.valueOf(totalPages)) && !no.equals("0")) {
                    // For example, entering 5 for a 12-page book requests url + "/5".
                    allurl = url + "/" + no;
                    new getData().execute();
                }

                break;

            case R.id.iv_previousPage:
                // No page has loaded yet, so there is no current page to move from.
                if (currentPage == null) break;

                // currentPage is the server's string and is parsed as an integer here.
                int prev = Integer.parseInt(currentPage) - 1;
                // On page 1 the previous page would be 0, so no fetch is started.
                if (prev == 0) {

                } else {
                    allurl = url + "/" + Integer.toString(prev);
                    new getData().execute();
                }
                break;

            case R.id.iv_nextPage:
                if (currentPage == null) break;

                int next = Integer.parseInt(currentPage) + 1;

                // Going past the last page is ignored: from page 12 of 12 the next would be 13,
                // which is greater than 12.
                if (next > Integer.parseInt(totalPages)) {

                } else {
                    allurl = url + "/" + Integer.toString(next);
                    new getData().execute();
                }
                break;

            case R.id.iv_firstPage:

                // Page 1 needs no loaded page to compute, unlike previous and next.
                allurl = url + "/" + "1";
                new getData().execute();

                break;

            case R.id.iv_lastPage:

                // Uses the page count from the last response as the last page number.
                allurl = url + "/" + totalPages;
                new getData().execute();

                break;

            case R.id.iv_backbutton:
                // Opens MyBooks as a new activity on top of this one rather than finishing it.
                Intent i = new Intent(BookDetails.this, MyBooks.class);
                startActivity(i);
                break;

            case R.id.btn_big:
                // getTextSize returns pixels, so the new size is set in pixel units; each tap adds
                // 2 px, for example 42 to 44.
                htmlText.setTextSize(TypedValue.COMPLEX_UNIT_PX, htmlText.getTextSize() + 2);

                break;
            case R.id.btn_small:
                // Shrinks by 2 px per tap, in the same pixel units as the enlarge button.
                htmlText.setTextSize(TypedValue.COMPLEX_UNIT_PX, htmlText.getTextSize() - 2);
                break;
            case R.id.txtsize:
                if (rl_zoom.getVisibility() == View.GONE) {
                    rl_zoom.setVisibility(View.VISIBLE);

                } else if (rl_zoom.getVisibility() == View.VISIBLE) {

                    rl_zoom.setVisibility(View.GONE);
                }
                break;

            // Tapping the surrounding layout or the scroll area closes the text-size popup.
            case R.id.rlls:
                rl_zoom.setVisibility(View.GONE);
                break;

            case R.id.sl_view:
                rl_zoom.setVisibility(View.GONE);
                break;
            default:
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before child views see the event. When a plain EditText has focus and the finger
        // lifts or moves outside its bounds, the keyboard is hidden, and the event is still passed
        // on in every case.
        View view = getCurrentFocus();
        if (view != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the parent's coordinates so it can be compared
            // with getLeft, getRight, getTop and getBottom.
            float x = ev.getRawX() + view.getLeft() - scrcoords[0];
            float y = ev.getRawY() + view.getTop() - scrcoords[1];
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom())
                Validations.hideKeyboard(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs one page fetch. doInBackground writes the shared page fields or the data flag off the
     * UI thread, and onPostExecute reads them on the UI thread afterwards.
     */
    private class getData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpHandler sh = new HttpHandler();
            // With no connection nothing is requested, and only the data flag is set for
            // onPostExecute to report.
            if (Validations.internetConnectionAvailable(2000)) {
                String jsonStr = sh.makeServiceCall(allurl);
                Log.e(TAG, "Response from url: " + jsonStr);

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        // The fields are assigned in this order, so a missing key leaves that
                        // field and the later ones with their previous values.
                        totalPages = jsonObj.getString("TotalPages");
                        htmlPage = jsonObj.getString("Page");
                        currentPage = jsonObj.getString("CurrentPage");
                        imdUrl = jsonObj.getString("imgUrl");

                    } catch (final JSONException e) {
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                        // Toasts must be shown on the UI thread, so the worker thread posts them.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),
                                        "Json parsing error: " + e.getMessage(),
                                        Toast.LENGTH_LONG)
                                        .show();
                            }
                        });

                    }
                } else {
                    Log.e(TAG, "Couldn't get json from server.");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Couldn't get json from server. Check LogCat for possible errors!",
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                }
            } else {
                data = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The offline alert is shown once, and the flag is cleared so the next fetch starts
            // fresh.
            if (data == true) {
                Validations.MyAlertBox(BookDetails.this, "Please connect to the Internet");
                data = false;
            } else if (imdUrl != null) {
                // After a failed parse or an empty response, the fields still hold the last page's
                // values, which are shown again; before any page has loaded there is nothing to show.
                Picasso.with(BookDetails.this).load(Uri.parse(imdUrl)).into(img);
                totalNumberofPages.setText(totalPages);
                currentPageNumber.setText(currentPage);
                // FROM_HTML_MODE_COMPACT needs API 24 (N); older versions use the one-argument
                // fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    htmlText.setText(Html.fromHtml(htmlPage, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    htmlText.setText(Html.fromHtml(htmlPage));
                }
            }
        }
    }

    /**
     * Sets only this window's brightness override, as a fraction of 255; for example, 127.5 gives
     * 0.5. The system brightness setting is left unchanged.
     */
    private void screenBrightness(double brightness) {
        WindowManager.LayoutParams ls = getWindow().getAttributes();
        ls.screenBrightness = (float) brightness / 255;
        getWindow().setAttributes(ls);
    }
}
