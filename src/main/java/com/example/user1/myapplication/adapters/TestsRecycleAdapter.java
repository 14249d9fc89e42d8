/*
 * Lists tests with name, description, price and image. Each row has a results link that opens
 * TestDetails and a take-test link that starts a check for earlier attempts. The take-test click
 * stores the row's id, price and name in adapter fields, then runs getData, which fetches that
 * user's past results for the test. No past results lead straight on, while past results first ask
 * whether to retake. A "0.00" price then opens TestQuestions directly, and any other price goes
 * through a charge prompt that names CardPaymentActivity. The user id and language flag are read
 * from SharedPreferences when holders are created.
 */
package com.example.user1.myapplication.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.user1.myapplication.CardPaymentActivity;
import com.example.user1.myapplication.HttpHandler;
import com.example.user1.myapplication.R;
import com.example.user1.myapplication.TestDetails;
import com.example.user1.myapplication.TestListBean;
import com.example.user1.myapplication.TestQuestions;
import com.example.user1.myapplication.Validations;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

public class TestsRecycleAdapter extends RecyclerView.Adapter<TestsRecycleAdapter.MyViewHolder> {
    /**
     * Two preference files are used: "laungauge" holds the language flag and "LoginDetails" holds
     * userId.
     */
    private SharedPreferences loginPrefs, MyPrefs;

    LayoutInflater inflater;
    Activity activity;
    private Context mContext;
    private List<TestListBean> albumList;
    private ArrayList<TestListBean> arraylist;
    ProgressDialog progressDialog;
    /**
     * testId, price and category are written by the take-test click and read by getData, so one
     * task uses whichever row was tapped last; userId is filled when a holder is created.
     */
    private String userId, testId, price, category;
    /**
     * When laungauge is true, the price row is laid out right to left and every prompt uses the
     * right-to-left language text.
     */
    private boolean testResult = false, laungauge;
    /**
     * Built on the first bind and kept for every later row.
     */
    private Picasso picasso;

    public TestsRecycleAdapter(Context mContext, List<TestListBean> albumList, Activity activity) {
        this.mContext = mContext;
        this.albumList = albumList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<TestListBean>();
        arraylist.addAll(albumList);
        this.activity = activity;


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tests_single_view, viewGroup, false);
        /*  sharedprefrence to Set Language    */
        MyPrefs = mContext.getSharedPreferences("laungauge", Context.MODE_PRIVATE);
        // Read again each time a holder is created. Missing keys default to false, which gives the
        // English left-to-right text, and to an empty userId.
        laungauge = MyPrefs.getBoolean("laungauge", false);
        loginPrefs = mContext.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        userId = loginPrefs.getString("userId", "");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {


        holder.title.setText(albumList.get(position).getTestName());
        holder.testdes.setText(albumList.get(position).getTestdes());
        holder.testprice.setText(albumList.get(position).getPrice());
        String testImage = albumList.get(position).getTestImage();

        // Only sets RTL; the direction is left unchanged when the flag is false.
        if (laungauge) {

            /*change data text into right to left  */
            holder.ll_price.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);


        }

        // One client and image loader serve every row.
        if (picasso == null) {
            // OkHttp calls this authenticator when a response asks for credentials, and it retries
            // the request with a Basic Authorization header added.
            OkHttpClient client = new OkHttpClient.Builder().authenticator(new Authenticator() {
                @Override
                public Request authenticate(Route route, Response response) throws IOException {
                    String credential = Credentials.basic("YOUR_USERNAME", "YOUR_PASSWORD");
                    return response.request().newBuilder().header("Authorization", credential).build();
                }
            }).build();
            picasso = new Picasso.Builder(mContext).downloader(new OkHttp3Downloader(client)).build();
        }
        // Picasso loads the image off the main thread and puts it into the row's ImageView when it
        // arrives.
        picasso.load(testImage).into(holder.iv_testImage);

        holder.results.setOnClickListener(new View.OnClickListener() {
            private Intent intent;

            @Override
            public void onClick(View view) {
                // Also written to the shared testId field, though the intent gets it directly.
                testId = albumList.get(position).getTestId();
                Intent intent = new Intent(mContext, TestDetails.class);
                intent.putExtra("testId", testId);
                view.getContext().startActivity(intent);

            }
        });

        holder.taketest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These fields must be set before execute, because getData reads testId on its
                // background thread and reads price and category in onPostExecute.
                testId = albumList.get(position).getTestId();
                price = albumList.get(position).getPrice();
                category = albumList.get(position).getTestName();
                // Every tap creates and runs a fresh task instance, each with its own result list.
                new getData().execute();
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TextView testdes;
        public TextView testprice;
        public TextView results;
        public TextView taketest;
        ImageView iv_testImage;
        private final LinearLayout ll_price;
        RecyclerView testsrecyclr;
        RecyclerView recyclerView;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.testname);
            testdes = (TextView) view.findViewById(R.id.testdes);
            testprice = (TextView) view.findViewById(R.id.testprice);
            recyclerView = (RecyclerView) view.findViewById(R.id.testsrecyclr);
            results = (TextView) view.findViewById(R.id.results);
            taketest = (TextView) view.findViewById(R.id.taketest);
            iv_testImage = (ImageView) view.findViewById(R.id.iv_testImage);
            ll_price = view.findViewById(R.id.ll_price);
            testsrecyclr = view.findViewById(R.id.testsrecyclr);


        }
    }

    /**
     * Fetches past results for the current userId and testId, then decides whether to go straight
     * on, ask to retake, or report that no data came back.
     */
    private class getData extends AsyncTask<Void, Void, Void> {
        /**
         * Three states drive onPostExecute. Null means no connection, no response or a parse
         * error; empty means no earlier attempt; non-empty means the test was taken before.
         */
        private ArrayList<TestListBean> testLists;

        private LinearLayoutManager testsLayoutManager;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(activity);
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... strings) {
            HttpHandler handler = new HttpHandler();
            // If the connection check fails, testLists keeps its initial null and the user sees
            // the "Data not Available" alert.
            if (Validations.internetConnectionAvailable(2000)) {
                // For example, userId "7" and testId "3" give the path gettestdetails/7/3; an
                // empty userId leaves an empty segment between the slashes.
                String allurl = "http://clinic.example/api/gettestdetails/" + userId + "/" + testId;

                String jsonStr = handler.makeServiceCall(allurl);
                testLists = new ArrayList<>();
                Log.e(TAG, "allurl " + allurl);
                Log.e(TAG, "Response from url: " + jsonStr);
                if (jsonStr != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // The array key is read exactly as "data:", including the colon; a missing
                        // key throws and the list becomes null.
                        JSONArray jsonArray = jsonObject.getJSONArray("data:");

                        testLists.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);

                            TestListBean pastResult = new TestListBean();
                            // Each entry must carry string fields TestId, TestResult and TestDate;
                            // one missing field throws, which discards the whole list.
                            pastResult.setTestId(c.getString("TestId"));
                            pastResult.setTestResult(c.getString("TestResult"));
                            pastResult.setTestDate(c.getString("TestDate"));

                            testLists.add(pastResult);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                        testLists = null;
                    }

                } else {
                    Log.e(TAG, "Couldn't get json from server.");
                    testLists = null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();
            // No list means the check failed, so whether the test was taken is unknown.
            if (testLists == null) {
                Validations.MyAlertBox(activity, "Data not Available");
            } else if (testLists.size() == 0) {
                testResult = true;


                // Only the exact string "0.00" counts as free; a price such as "0" or "5.00" goes
                // to the charge prompt.
                if (price.equals("0.00")) {
                    Intent intent = new Intent(mContext, TestQuestions.class);
                    // TestQuestions receives the fixed value "123" as "ref", together with the
                    // test id and name.
                    intent.putExtra("ref", "123");
                    intent.putExtra("testId", testId);
                    intent.putExtra("testName", category);
                    activity.startActivity(intent);
                } else {
                    if (laungauge) {
                        // Passes the message, the payment screen class, the price, the test name,
                        // the type "test" and the test id to
                        // Validations.AlertPositiveNegativeTests.
                        Validations.AlertPositiveNegativeTests(activity, "سيتم اقتطاع مبلغ " + price + " $ من حسابك.", CardPaymentActivity.class, price, category, "test", testId);
                    } else {
                        Validations.AlertPositiveNegativeTests(activity, "You will be charged $" + price, CardPaymentActivity.class, price, category, "test", testId);
                    }

                }


            } else {
                // A non-empty list means the test was taken before, so the user is asked before
                // the same free or paid flow runs.
                testResult = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                if (laungauge) {
                    builder.setMessage("لقد قمت بهذا الاختبار سابقا. هل تريد تكرار الاختبار مجددأ");
                } else {
                    builder.setMessage("You already taken the test before, Are you want to take it again ?");
                }
                builder.setIcon(R.drawable.delete);
                // YES runs the same free or paid branch as a first attempt, using the price,
                // testId and category fields as they are when the button is pressed.
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (price.equals("0.00")) {
                            Intent intent = new Intent(mContext, TestQuestions.class);
                            intent.putExtra("ref", "123");
                            intent.putExtra("testId", testId);
                            intent.putExtra("testName", category);
                            activity.startActivity(intent);
                        } else {
                            if (laungauge) {
                                Validations.AlertPositiveNegativeTests(activity, "سيتم اقتطاع مبلغ " + price + " $ من حسابك.", CardPaymentActivity.class, price, category, "test", testId);
                            } else {
                                Validations.AlertPositiveNegativeTests(activity, "You will be charged $" + price, CardPaymentActivity.class, price, category, "test", testId);
                            }

                        }

                    }
                });

                //performing negative action
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // NO only closes the dialog; no screen is opened and nothing is charged.
                        dialog.cancel();
                    }
                });
                //Creating dialog box
                builder.show();

            }
        }
    }

}
