/*
 * Shows the books the signed-in user has bought. onCreate reads the userId from the "LoginDetails"
 * preferences and the language flag, then starts a background task that checks connectivity,
 * fetches api/bookspurchased/<userId> and fills the static booksLists with one entry per book.
 * Back on the main thread the task either reports the missing connection, or binds the list to the
 * RecyclerView and, when it is empty, shows a message in Arabic or English that leads to the Books
 * screen. The back icon also opens Books.
 */
package com.example.user1.myapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.user1.myapplication.adapters.MyBooksAdapter;
import com.example.user1.myapplication.javaBean.BooksList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBooks extends AppCompatActivity {
    private RecyclerView recyclerView;
    RecyclerView.LayoutManager verRecyclerViewLayoutManager;
    /**
     * Static, so the dialog is shared across instances of this screen; both onPostExecute and
     * onDestroy dismiss it when it is showing.
     */
    private static ProgressDialog pDialog;
    /**
     * Set on the worker thread when the connection check fails, then read and reset in
     * onPostExecute, which AsyncTask runs only after doInBackground returns.
     */
    private boolean data = false;
    private SharedPreferences loginPrefs;
    private String userId;
    private ImageView iv_backbutton;
    private SharedPreferences MyPrefs;

    private boolean laungauge = false;

    /**
     * Recreated in each onCreate, then cleared and refilled by the task before being handed to the
     * adapter.
     */
    static List<BooksList> booksLists;
    static ArrayList<String> booksArraylist = new ArrayList<String>();
    private static Handler UIHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_books);
        booksLists = new ArrayList<BooksList>();
        recyclerView = (RecyclerView) findViewById(R.id.books_list);
        iv_backbutton = (ImageView) findViewById(R.id.iv_backbutton);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);

        verRecyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(verRecyclerViewLayoutManager);
        /*get login credentials*/
        loginPrefs = getApplicationContext().getSharedPreferences("LoginDetails", MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "");
        MyPrefs = getApplicationContext().getSharedPreferences("laungauge", MODE_PRIVATE);
        // The default of false means English when no choice was stored; true selects the Arabic
        // empty-list message.
        laungauge = MyPrefs.getBoolean("laungauge", false);
        iv_backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                i = new Intent(getBaseContext(), Books.class);
                startActivity(i);

            }
        });

        new getBooksData().execute();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();

    }

    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    private class getBooksData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MyBooks.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // When this check fails, no request is made and only the data flag is set.
            if (Validations.internetConnectionAvailable(2000)) {
                // The user id becomes the last path segment; an empty id, stored when no login was
                // saved, gives a URL ending in "/".
                String jsonStr = sh.makeServiceCall(ApiUrl.BASE_URL + "api/bookspurchased" + "/" + userId);

                Log.e(TAG, "Response from url: " + jsonStr);

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        JSONArray books = jsonObj.getJSONArray("data");

                        // Cleared only once the reply has a "data" array; if a later book lacks
                        // one of the fields, the books added before it stay in the list.
                        booksLists.clear();
                        for (int i = 0; i < books.length(); i++) {
                            JSONObject c = books.getJSONObject(i);
                            BooksList list = new BooksList();
                            String id = c.getString("BookId");
                            String BookTitle = c.getString("BookTitle");
                            String BookImage = c.getString("BookImage");
                            list.setId(id);
                            list.setBookTitie(BookTitle);
                            // The server sends a relative image path, so BASE_URL is prefixed to
                            // form the full address.
                            list.setBookImage(ApiUrl.BASE_URL + BookImage);
                            String BOokprice = c.getString("Price");
                            list.setBookprice(BOokprice);


                            booksLists.add(list);
                        }


                    } catch (final JSONException e) {
                        Log.e(TAG, "Data not available");
                        // doInBackground runs off the main thread, so the toast is handed to
                        // Books.runOnUI instead of being shown directly.
                        Books.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MyBooks.this, "Data not available", Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } else {
                    Log.e(TAG, "Couldn't get json from server.");
                    Books.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyBooks.this, "Data not available", Toast.LENGTH_LONG).show();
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
            if (pDialog.isShowing())
                pDialog.dismiss();
            // The flag wins: when the connection check failed, only the alert is shown and no
            // adapter is set.
            if (data) {
                data = false;
                Validations.MyAlertBox(MyBooks.this, "Internet connection not available");
            } else {
                // After a parse failure or a null reply the adapter is still set, so an empty list
                // also leads to the empty-list message below.
                MyBooksAdapter booksAdapter = new MyBooksAdapter(MyBooks.this, booksLists, MyBooks.this);
                recyclerView.setAdapter(booksAdapter);
                if (recyclerView.getAdapter().getItemCount() == 0) {
                    if (laungauge) {
                        Validations.MyAlertBoxIntent(MyBooks.this, "لا يوجد أي كتاب في قائمتك", Books.class);

                    } else {
                        Validations.MyAlertBoxIntent(MyBooks.this, "You didn't purchased any books", Books.class);

                    }
                }

            }

        }

    }

    /**
     * Log tag used by the background task's error and response logging.
     */
    private static final String TAG = "Mybooks";

    /**
     * Posts the runnable to a handler on the main looper, so callers on any thread can touch the
     * UI; it returns without waiting for the runnable to run.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }
}
