/*
 * Shows the list of available tests. onCreate turns saved preferences into a language id and a
 * gender id and starts UserStatus. UserStatus posts both ids to the tests service and, on status
 * "true", builds one TestListBean for each returned entry. It shows the list through a
 * TestsRecycleAdapter in a vertical RecyclerView. The back icon and the system back key both open
 * SampleActivity and finish this screen.
 */
package com.example.user1.myapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.user1.myapplication.adapters.TestsRecycleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tests extends AppCompatActivity {

    RecyclerView testsrecyclr;
    private TestsRecycleAdapter aadapter;
    RecyclerView.LayoutManager testsLayoutManager;
    private SharedPreferences MyPrefs;
    private boolean laungauge = false;
    private String languageId;
    private String gender, testImg;
    private String genderId;
    private ImageView iv_backbutton;
    private ArrayList<TestListBean> testLists;
    private String allurl = ApiUrl.BASE_URL + "api/tests";
    private boolean data = false;
    private SharedPreferences loginPrefs;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        setContentView(R.layout.activity_tests);

        iv_backbutton = (ImageView) findViewById(R.id.iv_backbutton);
        testLists = new ArrayList<>();
        testsrecyclr = (RecyclerView) findViewById(R.id.testsrecyclr);
        MyPrefs = getApplicationContext().getSharedPreferences("laungauge", MODE_PRIVATE);
        laungauge = MyPrefs.getBoolean("laungauge", false);


        // A true laungauge flag selects language id "1"; false or unset selects "2".
        if (laungauge) {
            languageId = "1";
        } else {
            languageId = "2";

        }
        loginPrefs = getApplicationContext().getSharedPreferences("LoginDetails", MODE_PRIVATE);
        gender = loginPrefs.getString("gender", "");
        // Any gender other than "Male", an empty one included, maps to "2".
        if (gender.equals("Male")) {
            genderId = "1";
        } else {
            genderId = "2";
        }

        iv_backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getBaseContext(), SampleActivity.class);
                startActivity(in);
                finish();
            }
        });
           new UserStatus().execute();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getBaseContext(), SampleActivity.class));
        finish();
    }

    /**
     * Fetches the tests for the current language and gender. Only status "true" fills the list;
     * "400" and other statuses leave it empty. Unparsable JSON shows an alert, and the progress
     * dialog is dismissed in every case.
     */
    private class UserStatus extends AsyncTask<Object, Object, String> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(Object... params) {
            RequestHandler requestHandler = new RequestHandler();
            HashMap<String, String> params1 = new HashMap<>();
            params1.put("eaLang", languageId);
            params1.put("eaGender", genderId);
            System.out.println("answers params" + params1);
            response = requestHandler.sendPostRequest("http://service.example/app/phsGetTests.php?", params1);
            return response;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                JSONObject obj = new JSONObject(s);
                System.out.println("PRINT S:" + s);
                String status = obj.getString("status");
                switch (status) {
                    case "true":

                        JSONObject jsonObject1 = new JSONObject(s);

                        JSONArray jArray = jsonObject1.getJSONArray("tests");
                        JSONObject jsonObject;
                        // Clearing first stops entries from an earlier run from appearing twice.
                        testLists.clear();

                        for (int i = 0; i < jArray.length(); i++) {
                            jsonObject = jArray.getJSONObject(i);
                            TestListBean testListBean1 = new TestListBean();
                            testListBean1.setTestId(jsonObject.getString("t"));
                            testListBean1.setPrice(jsonObject.getString("price"));
                            // The bean gets the raw preference string, such as "Male", not the
                            // numeric id sent to the service.
                            testListBean1.setGender(gender);
                            testListBean1.setTestName(jsonObject.getString("name"));
                            testListBean1.setTestImage(jsonObject.getString("img"));
                            testListBean1.setTestdes(jsonObject.getString("desc"));
                            testLists.add(testListBean1);
                        }
                        // The layout manager and adapter are set only after the list is filled, so
                        // nothing shows until a "true" response arrives.
                        testsLayoutManager = new LinearLayoutManager(getApplicationContext());
                        testsrecyclr.setLayoutManager(testsLayoutManager);
                        aadapter = new TestsRecycleAdapter(Tests.this, testLists, Tests.this);
                        testsrecyclr.setAdapter(aadapter);
                        break;

                    case "400":
                        break;
                    default:
                }

            } catch (JSONException e) {
              Validations.MyAlertBox(Tests.this, "Data not Available");
            }
            progressDialog.dismiss();


        }
    }


}
