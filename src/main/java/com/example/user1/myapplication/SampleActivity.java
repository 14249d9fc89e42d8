/*
 * Runs the app's home screen: a rotating circular menu of service icons that open their own
 * screens, and an auto-advancing advert slider with a row of dots under it. onCreate starts two
 * background tasks. One fetches the list of offered services and removes the icons for services
 * the server does not list. The other fetches advert images that become slider pages once it
 * finishes. Users can also hide icons through a settings dialog, whose switches are saved in the
 * "calenderStatus" preferences that onCreate reads back through the MyPrefs field. A timer
 * advances the slider, a delayed task sends the push token to the server, and buttons and menu
 * items switch between English and Arabic, log out or open profile screens.
 */
package com.example.user1.myapplication;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.example.user1.myapplication.adapters.PageAdapter;
import com.example.user1.myapplication.adapters.PageFragment;
import com.google.firebase.iid.FirebaseInstanceId;
import com.szugyi.circlemenu.view.CircleImageView;
import com.szugyi.circlemenu.view.CircleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

/**
 * Acts as its own listener for the circle menu's selection, click, rotation-end and center-click
 * events, and for the language and user-icon clicks that go through onClick.
 */
public class SampleActivity extends AppCompatActivity implements CircleLayout.OnItemSelectedListener,
        CircleLayout.OnItemClickListener, CircleLayout.OnRotationFinishedListener, CircleLayout.OnCenterClickListener, View.OnClickListener {

    public static final String ARG_LAYOUT = "layout";
    /**
     * Points first at the "laungauge" file, then is reassigned in onCreate to "calenderStatus".
     * From then on the dialog switches in onAddClick write the icon-visibility flags through it.
     */
    SharedPreferences MyPrefs;
    protected CircleLayout circleLayout;
    protected TextView selectedTextView;
    private Button abtus,bt_language;
    /**
     * Visibility flags for the tests, books and consultancy icons. onCreate loads them with a
     * default of true, and the dialog switches keep them in step.
     */
    private Boolean test = false,booleanBooks=false,booleanConsultancy=false,booleanTips=false,booleanContactUs=false;
    CircleImageView circleImageViewTests,circleImageViewBooks,circleImageViewConsultancy,
            circleImageViewNotification,circleImageViewContactus;
    SwitchCompat tests,consultancy,books;

    /**
     * True when the stored language choice is Arabic. It picks the language of the logout prompt,
     * and the language button flips it.
     */
    private boolean laungauge;

    /**
     * Service names from the menu endpoint. It stays null until a reply with status "200" is
     * parsed, and while null the circle menu is left untouched.
     */
    ArrayList<String> services;
    TestsDbManager testsDbManager;
    private ProgressDialog progressDialog;
    private String userId, gender;
    private SharedPreferences loginPrefs;
    ImageView users;
    /**
     * Firebase push token, read once in onCreate and sent by tokenidSaving together with userId.
     */
    private String tokenId;

    private ProgressDialog pDialog;
    private PageAdapter adapter;
    /**
     * Slider pages. Only getDataBottom.onPostExecute fills it, on the UI thread. The timer uses it
     * for the wrap-around and addBottomDots for the dot count.
     */
    private List<Fragment> items;
    private ViewPager pager;
    private LinearLayout dotsLayout;
    /**
     * previousPosition is the last page selected and tells forward moves from backward ones.
     * currentPage is the next page the timer will show.
     */
    private int previousPosition = 0,currentPage = 0;
    private Timer timer;
    /**
     * The slider timer fires first 500 ms after onCreate and then about every 3000 ms.
     */
    private final long DELAY_MS = 500;
    private final long PERIOD_MS = 3000;
    // URL to get the available services JSON
    private String menuUrl = "http://server.example/app/api/services";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        // progressDialog must exist before this call, because execute runs onPreExecute at once
        // and that shows the dialog. onPostExecute runs on the UI thread only after onCreate
        // returns, so the icon fields it uses are already set.
        new checksMenu().execute();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbartextview = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // Initializing Title to left side
        toolbartextview.setText(toolbar.getTitle());
        //Disabling the Center Title from toolbar
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        pDialog = new ProgressDialog(this);
        // Read only here. The 3-second delay below postpones sending this value but does not read
        // it again.
        tokenId = FirebaseInstanceId.getInstance().getToken();
        items = new ArrayList<>();

        final Handler handler = new Handler();
        // Sends the device token to the server three seconds after the screen is created.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tokenidSaving tokenSave = new tokenidSaving();
                //calling tokenidSaving class
                tokenSave.execute();
            }
        }, 3000);

        // laungauge is read from the language file before MyPrefs is pointed at "calenderStatus"
        // further down.
        MyPrefs = getApplicationContext().getSharedPreferences("laungauge", MODE_PRIVATE);
        laungauge=MyPrefs.getBoolean("laungauge",false);

        loginPrefs = getApplicationContext().getSharedPreferences("LoginDetails", MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "");
        gender = loginPrefs.getString("gender","");

        pager = findViewById(R.id.vpPager);
        testsDbManager = new TestsDbManager(this);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);


        // Opened here and closed in onDestroy.
        testsDbManager.open();

        circleLayout = (CircleLayout) findViewById(R.id.circle_layout);
        abtus = (Button) findViewById(R.id.abtus);
        bt_language = (Button)findViewById(R.id.laungauge);

        circleLayout.setOnItemSelectedListener(this);
        circleLayout.setOnItemClickListener(this);
        circleLayout.setOnRotationFinishedListener(this);
        circleLayout.setOnCenterClickListener(this);

        circleImageViewTests = (CircleImageView) findViewById(R.id.tests);
        circleImageViewBooks = (CircleImageView) findViewById(R.id.books);
        circleImageViewConsultancy = (CircleImageView) findViewById(R.id.consultancy);
        circleImageViewContactus = (CircleImageView) findViewById(R.id.contactus);
        circleImageViewNotification = (CircleImageView)findViewById(R.id.notification);
        users = (ImageView)findViewById(R.id.user);

        bt_language.setOnClickListener(SampleActivity.this);
        users.setOnClickListener(SampleActivity.this);

        abtus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(SampleActivity.this, AboutUs.class);
                startActivity(i);
            }
        });

        selectedTextView = (TextView) findViewById(R.id.selected_textView);
        // Shows the name of the icon the circle starts with selected. If that item is not a
        // CircleImageView, the label is set to null.
        View selected = circleLayout.getSelectedItem();

        String name = null;
        if (selected instanceof CircleImageView) {
            name = ((CircleImageView) selected).getName();
        }
        selectedTextView.setText(name);
        // From here on MyPrefs holds the icon-visibility file, and each icon is shown unless its
        // flag was saved as false.
        MyPrefs = getApplicationContext().getSharedPreferences("calenderStatus", MODE_PRIVATE);
        test = MyPrefs.getBoolean("tests", true);
        booleanBooks = MyPrefs.getBoolean("books", true);
        booleanConsultancy = MyPrefs.getBoolean("consultancy", true);

        // Icons switched off earlier are taken out of the circle before it is shown. checksMenu
        // may remove more once the service list arrives.
        if (!test) {
            circleLayout.removeView(circleImageViewTests);
        }
        if (!booleanBooks){
            circleLayout.removeView(circleImageViewBooks);
        }
        if (!booleanConsultancy) {
            circleLayout.removeView(circleImageViewConsultancy);
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                addBottomDots(position);

                // isGoingRight is true when the new position is lower than the previous one, so
                // the block below runs only for moves to a higher or equal position.
                boolean isGoingRight = previousPosition > position;
                // Appends one page when the adapter reports fewer pages than items holds. The page
                // is titled "Page " plus the next count: with 2 pages in the adapter, the new one
                // is "Page 3".
                if (!isGoingRight && adapter.getCount() < items.size()) {
                    adapter.addItem(PageFragment.newInstance("Page " + String.valueOf(adapter.getCount() + 1)));
                }
                previousPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        final Handler handler1 = new Handler();
        // Runs on the main thread through handler1. currentPage wraps to 0 once it reaches
        // items.size(), so with 3 adverts the pager shows 0, 1, 2, 0 and so on, scrolling
        // smoothly.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == items.size()) {
                    currentPage = 0;
                }
                pager.setCurrentItem(currentPage++, true);
            }
        };

        // The TimerTask runs on the timer's own thread. It therefore only posts Update to
        // handler1, which was created on the main thread, rather than touching the pager itself.
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler1.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);

        // The pager gets its adapter only when this task finishes. Until then the timer works with
        // an empty items list.
        new getDataBottom().execute();
    }

    @Override
    public void onItemSelected(View view) {
        // Keeps the label under the circle in step with the currently selected icon.
        String name = null;
        if (view instanceof CircleImageView) {
            name = ((CircleImageView) view).getName();
        }
        selectedTextView.setText(name);
    }

    @Override
    public void onItemClick(View view) {
        String name = null;
        if (view instanceof CircleImageView) {
            name = ((CircleImageView) view).getName();
        }
        String message = getResources().getString(R.string.start_app, name);
        Intent i;
        String notificationType;

        // Each icon id opens its own screen. The notification icon also passes the extra "type"
        // set to "public". Any other id starts nothing.
        switch (view.getId()) {
            case R.id.tests: {
                i = new Intent(this, Tests.class);
                startActivity(i);
            }
            break;
            case R.id.books: {
                i = new Intent(this, Books.class);
                startActivity(i);
            }
            break;
            case R.id.consultancy: {
                i = new Intent(this, ConsultancyChoosing.class);
                startActivity(i);
            }
            break;
            case R.id.notification: {
                i = new Intent(this, Notifications.class);
                notificationType = "public";
                i.putExtra("type", notificationType);
                startActivity(i);
            }
            break;
            case R.id.contactus: {
                i = new Intent(this, ContactUs.class);
                startActivity(i);
            }
            break;
        }
    }

    @Override
    public void onRotationFinished(View view) {
        // Spins the item that ended up selected through one full turn about its own center
        // (width/2, height/2) in 250 ms.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, view.getWidth() / 2,
                view.getHeight() / 2);
        rotateAnimation.setDuration(250);
        view.startAnimation(rotateAnimation);
    }
    @Override
    public void onCenterClick() {
    }

    /**
     * Opens the icon-settings dialog. Each switch mirrors its flag, and an icon whose flag is off
     * is removed from the circle again.
     */
    public void onAddClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SampleActivity.this);
        LayoutInflater inflater = SampleActivity.this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.circle_setting, null);
        builder.setView(dialogView);

        tests = (SwitchCompat)dialogView.findViewById(R.id.tests);
        consultancy = (SwitchCompat)dialogView.findViewById(R.id.consultancy);
        books = (SwitchCompat)dialogView.findViewById(R.id.books);

        if (test) {
            tests.setChecked(true);
        } else {
            tests.setChecked(false);
            circleLayout.removeView(circleImageViewTests);
        }

        if (booleanBooks) {
            books.setChecked(true);
        } else {
            books.setChecked(false);
            circleLayout.removeView(circleImageViewBooks);
        }

        if (booleanConsultancy) {
            consultancy.setChecked(true);
        } else {
            consultancy.setChecked(false);
            circleLayout.removeView(circleImageViewConsultancy);
        }

        final Dialog dialog = builder.create();
        dialog.show();

        // The listeners are attached only after the setChecked calls above, so setting the initial
        // states neither fires them nor re-adds or re-saves anything.
        tests.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking adds the icon back to the circle and saves true; unchecking removes it
                // and saves false. MyPrefs still points at the "calenderStatus" file, which
                // onCreate reads, so the choice survives restarts.
                if (isChecked) {
                    test = true;
                    circleLayout.addView(circleImageViewTests);
                    SharedPreferences.Editor editor = MyPrefs.edit();
                    editor.putBoolean("tests",true);
                    editor.apply();
                } else {
                    test = false;
                    circleLayout.removeView(circleImageViewTests);
                    SharedPreferences.Editor editor = MyPrefs.edit();
                    editor.putBoolean("tests",false);
                    editor.apply();
                }
            }
        });

        consultancy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    booleanConsultancy = true;
                    circleLayout.addView(circleImageViewConsultancy);
                    SharedPreferences.Editor editor = MyPrefs.edit();
                    editor.putBoolean("consultancy",true);
                    editor.apply();
                } else {
                    booleanConsultancy = false;
                    circleLayout.removeView(circleImageViewConsultancy);
                    SharedPreferences.Editor editor = MyPrefs.edit();
                    editor.putBoolean("consultancy",false);
                    editor.apply();
                }
            }
        });

        books.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    booleanBooks = true;
                    circleLayout.addView(circleImageViewBooks);
                    SharedPreferences.Editor editor = MyPrefs.edit();
                    editor.putBoolean("books",true);
                    editor.apply();
                } else {
                    booleanBooks = false;
                    circleLayout.removeView(circleImageViewBooks);
                    SharedPreferences.Editor editor = MyPrefs.edit();
                    editor.putBoolean("books",false);
                    editor.apply();
                }
            }
        });
    }

    /**
     * Removes the circle's last child, if there is one. With an empty circle a click does nothing.
     */
    public void onRemoveClick(View view) {
        if (circleLayout.getChildCount() > 0) {
            circleLayout.removeViewAt(circleLayout.getChildCount() -1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.laungauge:
                // A local of its own: the MyPrefs field stays on the services' settings file.
                SharedPreferences MyPrefs = getApplicationContext().getSharedPreferences("laungauge", MODE_PRIVATE);
                // The stored value is read again instead of taken from the field, and the toggle
                // flips it: true (Arabic) becomes English, false becomes Arabic.
                laungauge=MyPrefs.getBoolean("laungauge",false);
                if(laungauge){
                    SharedPreferences.Editor editor = MyPrefs.edit();
                    editor.putBoolean("laungauge",false);
                    editor.apply();
                    // A copy of the current configuration, with only the locale changed, is pushed
                    // into the resources. A fresh SampleActivity is then started so its layouts
                    // and strings load in the new language; this instance is not finished.
                    Configuration config = new Configuration(getResources().getConfiguration());
                    config.locale = Locale.ENGLISH;
                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                    bt_language.setText(getString(R.string.lan));
                    startActivity(new Intent(getBaseContext(), SampleActivity.class));
                }else{
                    SharedPreferences.Editor editor = MyPrefs.edit();
                    editor.putBoolean("laungauge",true);
                    editor.apply();

                    Configuration config = new Configuration(getResources().getConfiguration());
                    config.locale = Locale.forLanguageTag("ar");
                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                    bt_language.setText(getString(R.string.lan));
                    startActivity(new Intent(getBaseContext(), SampleActivity.class));
                }
                break;
            // The user icon logs out: it clears all login details, opens Login and finishes this
            // screen, so Back does not return here.
            case R.id.user:
                SharedPreferences pref = SampleActivity.this.getSharedPreferences("LoginDetails", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.clear();
                editor.apply();
                startActivity(new Intent(getBaseContext(), Login.class));
                finish();
                break;
            default:
                break;
        }
    }

    boolean doubleBackToExitPressedOnce=false;
    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this screen.
        moveTaskToBack(true);
    }

    /**
     * Rebuilds the dot row from scratch on each selection. It adds one bullet per page in a
     * half-transparent shade (alpha 0x80 over #76530F), then colors the selected bullet opaque.
     * currentpage must be below items.size(); with no pages the row is left empty.
     */
    private void addBottomDots(int currentpage) {
        TextView[] dots = new TextView[items.size()];

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.parseColor("#8076530F"));
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentpage].setTextColor(Color.parseColor("#76530F"));
    }

    public void showPopup(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.app_menu);
        popupMenu.show();
    }
    /**
     * Posts uid, TokenId and DeviceType "Android" to ApiUrl.BASE_URL + "api/storetoken".
     */
    private class tokenidSaving extends AsyncTask<Object, Object, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Object... params) {

            RequestHandler rh = new RequestHandler();

            HashMap<String, String> data = new HashMap<>();

            data.put("uid", userId);
            data.put("TokenId", tokenId);
            data.put("DeviceType", "Android");

            // make POST request to the given URL
            return rh.sendPostRequest(ApiUrl.BASE_URL + "api/storetoken", data);
        }
    }

    /**
     * Loads advert images and turns each one into a slider page. Parsing runs in the background
     * into loaded; only onPostExecute, on the UI thread, copies the pages into items and builds
     * the adapter.
     */
    private class getDataBottom extends AsyncTask<Void, Void, Void> {
        // Filled in the background and handed to items on the UI thread, where the slider reads it.
        private final List<Fragment> loaded = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SampleActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // URL to get data from services
            String BottomUrl = "http://server.example/app/api/advertisements";
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(BottomUrl);

            Log.e(TAG, "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray adverts = jsonObj.getJSONArray("data:");

                    // looping through All data
                    for (int i = 0; i < adverts.length(); i++) {
                        // Each entry's "Image" string becomes one page. A missing key throws
                        // JSONException, which ends the loop but keeps the pages already added,
                        // and those are still shown.
                        JSONObject c = adverts.getJSONObject(i);
                        String image = c.getString("Image");
                        loaded.add(PageFragment.newInstance(image));
                        Log.d(TAG, "doInBackground: "+String.valueOf(loaded));
                        Log.d(TAG, "image: "+image);
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Data not available");
                    // Toasts must be made on the UI thread, so this background method goes through
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Data not available", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Data not available", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Runs whether loading worked or not. On failure items may stay empty, and the adapter
            // is built from that empty list.
            items.addAll(loaded);
            adapter = new PageAdapter(getSupportFragmentManager(), items);
            pager.setAdapter(adapter);
        }
    }

    /**
     * Set in the background when no connection is found, then read and reset in onPostExecute.
     */
    private boolean data = false;
    private class checksMenu extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // Without a connection, as judged by Validations with 2000, no request is made and
            // only data is set.
            if (Validations.internetConnectionAvailable(2000)) {
                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(menuUrl);
                Log.e(TAG, "Response from url: " + jsonStr);
                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        String status = jsonObj.getString("status:");
                        // Only status "200" fills services. "400" or any other status leaves it
                        // null, so onPostExecute changes nothing.
                        switch (status) {
                            case "200":
                                // Getting JSON Array node
                                JSONArray serviceList = jsonObj.getJSONArray("data:");
                                services = new ArrayList<>();
                                services.clear();
                                for (int i = 0; i < serviceList.length(); i++) {
                                    JSONObject c = serviceList.getJSONObject(i);
                                    String servicename = c.getString("ServiceName");
                                    services.add(servicename);
                                }
                                break;
                            case "400":
                                break;
                        }
                    } catch (final JSONException e) {
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),
                                        "Json parsing error: " + e.getMessage(),
                                        Toast.LENGTH_LONG).show();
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
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                data = true;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            progressDialog.dismiss();
            // With no connection, an alert is shown and the flag is reset. Otherwise each icon
            // whose service name is missing from the list is removed, the notification icon being
            // tied to "Tips". Names must match exactly, e.g. "Contact Us" with its space.
            if (data) {
                Validations.MyAlertBox(SampleActivity.this, "Please connect to the Internet");
                data = false;
            } else if (services != null) {
                if (!services.contains("Consultancy")){
                    circleLayout.removeView(circleImageViewConsultancy);
                }
                if (!services.contains("Tips")){
                    circleLayout.removeView(circleImageViewNotification);
                }
                if (!services.contains("Books")){
                    circleLayout.removeView(circleImageViewBooks);
                }
                if (!services.contains("Tests")){
                    circleLayout.removeView(circleImageViewTests);
                }
                if (!services.contains("Contact Us")){
                    circleLayout.removeView(circleImageViewContactus);
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further posts to the pager. The database opened in onCreate
        // is closed before the base class tears down.
        timer.cancel();
        testsDbManager.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.item1:
                Intent intent = new Intent(getBaseContext(), MyProfile.class);
                intent.putExtra("type", "user");
                startActivity(intent);
                break;
            case R.id.changepassword:
                Intent intent1 = new Intent(getBaseContext(), ChangePassword.class);
                intent1.putExtra("type", "user");
                startActivity(intent1);
                finish();
                break;
            case R.id.logout:
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                // The logout prompt is in Arabic when laungauge is true and in English otherwise.
                // Only YES clears the login details and goes to Login.
                if (laungauge){
                    alertBuilder.setMessage("هل تريد تسجيل الخروج؟");
                }else{
                    alertBuilder.setMessage("Are you sure want to Logout ?");
                }
                alertBuilder.setIcon(R.drawable.delete);
                alertBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences pref = getSharedPreferences("LoginDetails", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.clear();
                        editor.apply();
                        final Intent intent = new Intent(getBaseContext(), Login.class);
                        startActivity(intent);
                        finish();
                    }
                });
                alertBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                alertBuilder.show();
                break;
            case R.id.paymenthistory:
                startActivity(new Intent(getBaseContext(), UserPaymentHistory.class));
                finish();
                break;
        }
        return true;
    }
}
