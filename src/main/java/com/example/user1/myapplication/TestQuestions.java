/*
 * Runs one multiple-choice test. It fetches the test's name and then its questions from a web
 * service, shows the questions one at a time and collects the chosen option for each. It then
 * posts the answers to get a result, which it shows and stores. onCreate reads the language and
 * gender preferences and the intent's test id, builds the payload header and starts getTestName.
 * On success getTestName starts getQuestions, which fills the parallel question and option lists.
 * onClick walks those lists through the shared index length and appends each answer to the payload
 * lists; Submit starts Testresult, which then starts TestSaving.
 */
package com.example.user1.myapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.user1.myapplication.javaBean.QuestionsBean;
import com.example.user1.myapplication.javaBean.TestJavaBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestQuestions extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private TestsDbManager testsDbManager;
    private TextView tv_question, header;
    private RadioButton rb_a, rb_b, rb_c, rb_d;
    private Button next, submit;
    TestJavaBean testJavaBean;
    private RadioGroup radioGroup;
    private boolean laungauge = false;
    private ArrayList<QuestionsBean> questionsBeanArrayList;
    /**
     * Parallel lists filled by getQuestions: entry i of testQuestions and entry i of ans1 to ans4
     * belong to the same question, so they must keep the same length and order.
     */
    private ArrayList<String> testQuestions;
    private ArrayList<String> ans1;
    private ArrayList<String> ans2;
    private ArrayList<String> ans3;
    private ArrayList<String> ans4;
    private SharedPreferences MyPrefs;
    private String testId, ref;
    private String testName;
    private String languageId, date;
    String gender;
    private String genderId;
    private String userId;
    private String answr3, answr4;
    private String answers, answersOnly;
    private ProgressDialog progressDialog;
    private String testResult;
    private SharedPreferences loginPrefs;
    /**
     * Index of the question on screen; onClick raises it after each answer, so it also counts the
     * answers taken so far.
     */
    int length = 0;
    /**
     * q1 is reused as scratch, first for the header entries and later for each chosen option and
     * its payload entry.
     */
    String testNumber, q1, q2, q3, q4, q5, q6, q7, q8, q9, q10, arabic, language, cusId;
    private String questionNumber;
    /**
     * arrayList holds the four header entries plus every answer entry and becomes answers;
     * answersArray holds only the answer entries and becomes answersOnly.
     */
    ArrayList<String> answersArray, arrayList;
    private TextView tv_testName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_questions);
        initalizeElements();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");

        // A true laungauge flag gives language id "1" and right-to-left option buttons; false or
        // unset gives id "2" and left-to-right.
        MyPrefs = getApplicationContext().getSharedPreferences("laungauge", MODE_PRIVATE);
        laungauge = MyPrefs.getBoolean("laungauge", false);

        if (laungauge) {
            languageId = "1";
            rb_a.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            rb_b.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            rb_c.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            rb_d.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            languageId = "2";
            rb_a.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            rb_b.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            rb_c.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            rb_d.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }
        loginPrefs = getApplicationContext().getSharedPreferences("LoginDetails", MODE_PRIVATE);
        // A missing gender reads as "", which, like any value other than "Male", maps to genderId
        // "2".
        gender = loginPrefs.getString("gender", "");
        userId = loginPrefs.getString("userId", "");
        if (gender.equals("Male")) {
            genderId = "1";
        } else {
            genderId = "2";
        }

        // getStringExtra returns null for a missing extra, so ref becomes "111" only if reading
        // the intent throws.
        try {
            testId = getIntent().getStringExtra("testId");
            ref = getIntent().getStringExtra("ref");
        } catch (Exception e) {
            ref = "111";
        }
        MyPrefs = getApplicationContext().getSharedPreferences("laungauge", MODE_PRIVATE);
        laungauge = MyPrefs.getBoolean("laungauge", false);
        testsDbManager = new TestsDbManager(this);
        testsDbManager.open();
        Date date2 = Calendar.getInstance().getTime();
        System.out.println("Current time => " + date2);
        // Gives the date as a four-digit year, month and day joined by dashes; TestSaving sends it
        // as TestDate.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        date = df.format(date2);
        testJavaBean = new TestJavaBean();
        next.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Submit stays hidden until onClick has taken the answer to the last question.
        submit.setVisibility(View.GONE);

        rb_a.setOnCheckedChangeListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });
        arrayList = new ArrayList<String>();
        answersArray = new ArrayList<String>();
        language = languageId;
        cusId = userId;
        // From here on gender holds the numeric id, not the preference text.
        gender = genderId;
        testNumber = testId;
        // Header entries of the answer payload sent to the result service
        q1 = "'l':" + "'" + language + "'";
        arrayList.add(q1);
        q1 = "'id':" + "'" + cusId + "'";
        arrayList.add(q1);
        q1 = "'g':" + "'" + gender + "'";
        arrayList.add(q1);
        q1 = "'t':" + "'" + testNumber + "'";
        arrayList.add(q1);

        questionsBeanArrayList = new ArrayList<>();
        testQuestions = new ArrayList<>();
        ans1 = new ArrayList<>();
        ans2 = new ArrayList<>();
        ans3 = new ArrayList<>();
        ans4 = new ArrayList<>();
        // Starts the fetch chain; the question lists stay empty until getQuestions succeeds.
        new getTestName().execute();
    }

    private void initalizeElements() {
        tv_question = (TextView) findViewById(R.id.tv_question);
        header = (TextView) findViewById(R.id.header);
        rb_a = (RadioButton) findViewById(R.id.rb_a);
        rb_b = (RadioButton) findViewById(R.id.rb_b);
        rb_c = (RadioButton) findViewById(R.id.rb_c);
        rb_d = (RadioButton) findViewById(R.id.rb_d);
        radioGroup = (RadioGroup) findViewById(R.id.rg_answers);
        next = (Button) findViewById(R.id.next);
        submit = (Button) findViewById(R.id.submit);
        tv_testName = (TextView) findViewById(R.id.tv_testName);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // -1 means that no option in the group is checked, so the test does not advance.
                if (radioGroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(getApplicationContext(), "Please select the answer", Toast.LENGTH_SHORT).show();
                } else {
                    // Keeps the option's digit, 1 to 4, in q1 for the payload entry built below.
                    if (rb_a.isChecked()) {
                        q1 = "1";
                        testJavaBean.setQ1(q1);

                    } else if (rb_b.isChecked()) {
                        q1 = "2";
                        testJavaBean.setQ2(q1);
                    } else if (rb_c.isChecked()) {
                        q1 = "3";
                        testJavaBean.setQ3(q1);
                    } else if (rb_d.isChecked()) {
                        q1 = "4";
                        testJavaBean.setQ4(q1);
                    }

                    length++;

                    // Example with three questions: the first Next makes length 1, shows question
                    // index 1 and adds 'q1':'<choice>'. The third Next makes length 3, which fails
                    // this test, so the else branch adds 'q3' and swaps Next for Submit.
                    if (length < testQuestions.size()) {
                        tv_question.setText(testQuestions.get(length));
                        rb_a.setText(ans1.get(length));
                        rb_b.setText(ans2.get(length));
                        // Options C and D show only for a question that has them.
                        if (ans4.get(length).equals("")) {
                            rb_c.setVisibility(View.GONE);
                            rb_d.setVisibility(View.GONE);
                        } else {
                            rb_c.setVisibility(View.VISIBLE);
                            rb_d.setVisibility(View.VISIBLE);
                            rb_c.setText(ans3.get(length));
                            rb_d.setText(ans4.get(length));
                        }
                        // Clearing the group means the next Next needs a fresh choice.
                        radioGroup.clearCheck();
                        questionNumber = String.valueOf(length);
                        questionNumber = "q" + questionNumber;
                        // Answer keys are one-based: the answer to question index 0 is stored as
                        // 'q1', because length was already raised.
                        q1 = "'" + questionNumber + "'" + ":" + "'" + q1 + "'";
                        arrayList.add(q1);
                        answersArray.add(q1);

                    } else {
                        questionNumber = "q" + String.valueOf(length);
                        q1 = "'" + questionNumber + "'" + ":" + "'" + q1 + "'";
                        arrayList.add(q1);
                        answersArray.add(q1);
                        next.setVisibility(View.GONE);
                        submit.setVisibility(View.VISIBLE);
                        // Turn the list's "[...]" form into an object-like "{...}" string
                        answers = (arrayList.toString()).replace("[", "{");
                        answers = answers.replace("]", "}");
                        // Example: answersArray holding 'q1':'2' and 'q2':'4' prints as
                        // "['q1':'2', 'q2':'4']" and becomes "{'q1':'2', 'q2':'4'}". replace
                        // changes every bracket in the string, not only the outer ones.
                        answersOnly = (answersArray.toString()).replace("[", "{");
                        answersOnly = answersOnly.replace("]", "}");

                        System.out.println("array" + answers);

                    }
                }
                break;
            case R.id.submit:
                new Testresult().execute();
                break;
        }
    }

    /**
     * Posts the language and test id to fetch the test's header. Status "true" sets tv_testName
     * from test.name and starts getQuestions. "400" and other statuses change nothing, and
     * unparsable JSON shows an alert.
     */
    private class getTestName extends AsyncTask<Object, Object, String> {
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
            params1.put("eaTest", testId);
            System.out.println("answers params" + params1);
            response = requestHandler.sendPostRequest("http://www.service.example/app/phsGetTest.php?", params1);
            return response;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                JSONObject obj = new JSONObject(s);
                System.out.println("PRINT S:" + s);
                JSONObject jsonObject;
                String status = obj.getString("status");
                switch (status) {
                    case "true":


                        jsonObject = obj.getJSONObject("test");
                        testName = jsonObject.getString("name");
                        tv_testName.setText(testName);
                        new getQuestions().execute();


                        break;
                    case "400":

                        break;
                    default:
                }

            } catch (JSONException e) {
                Validations.MyAlertBox(TestQuestions.this, "Data not Available");
            }
            progressDialog.dismiss();

        }
    }

    /**
     * Posts the language, gender and test id. On status "true" it turns each element of the tests
     * array into a QuestionsBean and into matching entries of the parallel lists, then shows
     * question 0.
     */
    private class getQuestions extends AsyncTask<Object, Object, String> {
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
            params1.put("eaTest", testId);
            System.out.println("answers params" + params1);
            response = requestHandler.sendPostRequest("http://www.service.example/app/phsGetTestQs.php?", params1);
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
                        questionsBeanArrayList.clear();

                        for (int i = 0; i < jArray.length(); i++) {
                            jsonObject = jArray.getJSONObject(i);
                            QuestionsBean testListBean1 = new QuestionsBean();
                            testListBean1.setQuestionID(jsonObject.getString("q"));
                            testListBean1.setQuestion(jsonObject.getString("qt"));
                            testListBean1.setAnswer1(jsonObject.getString("qa1"));
                            testListBean1.setAnswer2(jsonObject.getString("qa2"));
                            testListBean1.setAnswer3(jsonObject.getString("qa3"));
                            testListBean1.setAnswer4(jsonObject.getString("qa4"));
                            String question = jsonObject.getString("qt");
                            String a1 = jsonObject.getString("qa1");
                            String a2 = jsonObject.getString("qa2");
                            answr3 = jsonObject.getString("qa3");
                            answr4 = jsonObject.getString("qa4");
                            testQuestions.add(question);
                            ans1.add(a1);
                            ans2.add(a2);
                            ans3.add(answr3);
                            ans4.add(answr4);
                            questionsBeanArrayList.add(testListBean1);
                        }
                        // Shows question 0 directly; onClick shows the later ones. An empty tests
                        // array makes get(0) throw IndexOutOfBoundsException.
                        tv_question.setText(testQuestions.get(0));
                        rb_a.setText(ans1.get(0));
                        rb_b.setText(ans2.get(0));

                        // An empty fourth option hides C and D for the first question; otherwise
                        // their text is set.
                        if (ans4.get(0).equals("")) {
                            rb_c.setVisibility(View.GONE);
                            rb_d.setVisibility(View.GONE);
                        } else {
                            rb_c.setText(ans3.get(0));
                            rb_d.setText(ans4.get(0));
                        }

                        System.out.println("questionsBeanArrayList" + String.valueOf(testQuestions));
                        break;
                    case "400":
                        break;
                    default:
                }


            } catch (JSONException e) {
                Validations.MyAlertBox(TestQuestions.this, "Data not Available");
            }
            progressDialog.dismiss();
        }
    }


    /**
     * Stores the finished test through the app's own API. It sends the user, test id, answer-only
     * string, result text, the date from onCreate, ref and test name; the response is only
     * printed.
     */
    private class TestSaving extends AsyncTask<Object, Object, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... arg0) {
            RequestHandler requestHandler = new RequestHandler();

            HashMap<String, String> params = new HashMap<>();


            params.put("uid", userId);
            params.put("TestId", testId);
            params.put("TestDetails", answersOnly);
            // An empty result from Testresult is replaced with a fixed text before it is sent.
            if (testResult.equals("")){
                testResult ="Result not available";
            }
            params.put("TestResult", testResult);
            params.put("TestDate", date);
            params.put("Reference", ref);
            params.put("TestName", testName);

            System.out.println("TestSaving params" + params);
            return requestHandler.sendPostRequest(ApiUrl.BASE_URL + "api/storetestresults", params);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("TestSaving : " + s);

        }
    }


    /**
     * Sends the full answers string, header entries included, as eaTQA and handles the returned
     * status.
     */
    class Testresult extends AsyncTask<Object, Object, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(Object... params) {
            HashMap<String, String> param1 = new HashMap<>();
            param1.put("eaTQA", answers);
            String response = new RequestHandler().sendPostRequest("http://www.service.example/app/phsGetResult.php", param1);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("PRINT S:" + s);
            progressDialog.dismiss();
            try {
                JSONObject obj = new JSONObject(s);
                System.out.println("PRINT S:" + s);
                String status;

                status = obj.getString("status");
                switch (status) {
                    // TestSaving runs in the background while the dialog shows the result. Ok
                    // returns to the Tests list and finishes this screen. "400" shows the server's
                    // message instead.
                    case "true":
                        testResult = obj.getString("result");
                        new TestSaving().execute();
                        AlertDialog.Builder builder = new AlertDialog.Builder(TestQuestions.this);
                        builder.setMessage(testResult);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent in = new Intent(TestQuestions.this, Tests.class);
                                startActivity(in);
                                finish();
                            }
                        }).show();
                        break;
                    case "400":
                        Validations.MyAlertBox(TestQuestions.this, obj.getString("message"));
                        break;
                    default:
                }

            } catch (JSONException e) {
                Validations.MyAlertBox(TestQuestions.this, "Data not Available");
            }

        }
    }

    /**
     * Asks before leaving the test, in Arabic when laungauge is set. Yes returns to Tests and
     * finishes this screen; No closes the dialog and keeps the test open.
     */
    @Override
    public void onBackPressed() {
        Log.d("CDA", "onBackPressed Called");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (laungauge){
            builder.setMessage("لن يتم حفظ الاختبار. يمكنك إكماله لاحقا");
        }else {
            builder.setMessage("Test  will not be saved. Do you want to take it later?");
        }

        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent in = new Intent(getBaseContext(), Tests.class);
                startActivity(in);
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        // Closes the database helper opened in onCreate.
        testsDbManager.close();
        super.onDestroy();
    }

    /**
     * Checks on rb_a need no handling; onClick reads the chosen option from the buttons.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
