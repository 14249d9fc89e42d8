/*
 * Lists the catalogue's books. onCreate sets up a vertical RecyclerView and starts one background
 * fetch of the books endpoint, with a non-cancelable progress dialog shown while it runs. The JSON
 * array is turned into BooksList objects in the static booksLists, and when the fetch finishes
 * that list is handed to a new BooksAdapter. The back arrow opens SampleActivity and the my-books
 * label opens MyBooks. Messages from the worker thread reach the screen through a Handler bound to
 * the main looper.
 */
package com.example.user1.myapplication;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.user1.myapplication.adapters.BooksAdapter;
import com.example.user1.myapplication.javaBean.BooksList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

public class Books extends AppCompatActivity {
    TextView mybooks;
    static ArrayList<String> booksArraylist = new ArrayList<>();
    private RecyclerView recyclerView;
    private ImageView iv_backbutton;
    RecyclerView.LayoutManager verRecyclerViewLayoutManager;
    private boolean data = false;
    /**
     * Static and shared across instances. The fetch creates the dialog, and both onPostExecute and
     * onDestroy dismiss it.
     */
    private static ProgressDialog pDialog;
    /**
     * Bound to the main looper, so Runnables posted from the background thread run on the UI
     * thread.
     */
    private static Handler UIHandler = new Handler(Looper.getMainLooper());
    /**
     * Recreated empty on each onCreate, filled by the fetch, and given to the adapter as is.
     */
    static List<BooksList> booksLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
        booksLists = new ArrayList<>();
        mybooks = findViewById(R.id.mybooks);
        recyclerView = findViewById( R.id.books_list );
        iv_backbutton = findViewById(R.id.iv_backbutton);
        recyclerView.setHasFixedSize( false );
        recyclerView.setNestedScrollingEnabled( false );
        verRecyclerViewLayoutManager = new LinearLayoutManager( this );
        recyclerView.setLayoutManager( verRecyclerViewLayoutManager );



        iv_backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), SampleActivity.class);
                startActivity(intent);
            }
        });
        mybooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), MyBooks.class);
                startActivity(intent);
            }
        });
        new getBooksData().execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog if the activity is destroyed while a fetch is still running.
        dismissProgressDialog();
    }

    private class getBooksData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Books.this);
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpHandler sh = new HttpHandler();
            if (Validations.internetConnectionAvailable(2000)) {
                String url = ApiUrl.BASE_URL + "api/books";
                String jsonStr = sh.makeServiceCall(url);
                Log.e(TAG, "Response from url: " + jsonStr);
                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        // The array is read under the key "data:", colon included.
                        JSONArray books = jsonObj.getJSONArray("data:");
                        // Cleared only after the array is found, so a response without that key
                        // leaves the earlier list untouched.
                        booksLists.clear();
                        for (int i = 0; i < books.length(); i++) {
                            JSONObject c = books.getJSONObject(i);
                            BooksList book = new BooksList();
                            book.setId(c.getString("id"));
                            book.setBookTitie(c.getString("BookTitle"));
                            book.setBookDescription(c.getString("BookDescription"));
                            String imgUrl = c.getString("BookImage");
                            // The stored image path is prefixed with BASE_URL; for example,
                            // "img/a.jpg" becomes BASE_URL + "img/a.jpg".
                            book.setBookImage(ApiUrl.BASE_URL + imgUrl);
                            book.setBookprice(c.getString("Price"));

                            // If a later entry fails to parse, the books already added stay in the
                            // list.
                            booksLists.add(book);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Data not available");
                        runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Books.this, "Data not available", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } else {
                    Log.e(TAG, "Couldn't get json from server.");
                    runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Books.this, "Data not available", Toast.LENGTH_LONG).show();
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
            // The dialog is dismissed whether or not the fetch succeeded.
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (data == true) {
                data = false;
                Validations.MyAlertBox(Books.this, "Internet connection not available");
            } else {
                // Also reached after an empty or unparsable response, in which case the adapter
                // shows whatever booksLists holds, possibly nothing.
                BooksAdapter da = new BooksAdapter(Books.this, booksLists, Books.this);
                recyclerView.setAdapter(da);

            }
        }
    }


    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Used by the worker thread, which cannot show Toasts directly.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }
}
