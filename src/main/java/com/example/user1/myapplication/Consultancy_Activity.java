/*
 * Lets the user choose a consultation price from a spinner and then confirm a card payment.
 * onCreate reads the saved language flag and starts getConsultations, which downloads the price
 * list, puts a placeholder row with id "0" first, and hands the rows to
 * CustomSpinnerForConsultancyPrice. Choosing a row copies its visible name and id into price and
 * priceId and shows that row's description in the chosen language. The two buy buttons share one
 * rule: while priceId is null or "0" they ask the user to select, otherwise they open a
 * confirmation alert leading to CardPaymentActivity with the chosen price.
 */
package com.example.user1.myapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.user1.myapplication.adapters.CustomSpinnerForConsultancyPrice;
import com.example.user1.myapplication.javaBean.SubAdminBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Consultancy_Activity extends Activity {
    ImageView iv_backbutton;
    Button btn_buy_nowButton,btn_buy_now1;
    Spinner selectConsultancyPrice;
    /**
     * Reused by getConsultations as a scratch reference while building rows; each row gets a new
     * instance before being added.
     */
    SubAdminBean subAdminBean;

    /**
     * Copied from the selected spinner row's TextViews. priceId stays null until a selection event
     * fires, and becomes "0" when the placeholder is chosen.
     */
    private String price,priceId;
    private String tv_dollor;

    TextView dollor;

    private ProgressDialog progressDialog;
    private boolean laungauge;

    private SharedPreferences MyPrefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultancy);

        iv_backbutton=(ImageView)findViewById(R.id.iv_backbutton);
        btn_buy_nowButton=(Button)findViewById(R.id.btn_buy_now);
        btn_buy_now1=(Button)findViewById(R.id.btn_buy_now1);

        selectConsultancyPrice=(Spinner)findViewById(R.id.selectConsultancyPrice);

        progressDialog = new ProgressDialog(this);
        MyPrefs = getApplicationContext().getSharedPreferences("laungauge", MODE_PRIVATE);
        // False by default, meaning English. It decides the placeholder label, the consultancy
        // type field read from JSON, and every prompt on this screen.
        laungauge = MyPrefs.getBoolean("laungauge", false);

        // Runs before the selection listener is set; the list is applied in onPostExecute on the
        // UI thread, after onCreate has returned, so the listener is already in place.
        new getConsultations().execute();


        selectConsultancyPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // The values are read from the row view's TextViews with ids name, id, descEnglish
                // and descArabic, so the spinner adapter's row layout must contain all four.
                price = ((TextView) view.findViewById(R.id.name))
                        .getText().toString();
                priceId = ((TextView) view.findViewById(R.id.id))
                        .getText().toString();

                String descEnglish=((TextView) view.findViewById(R.id.descEnglish))
                        .getText().toString();

                String descArabic=((TextView) view.findViewById(R.id.descArabic))
                        .getText().toString();

// Position 0 is the placeholder row, so choosing it shows no description alert; any real row shows
// descArabic when the language flag is set and descEnglish otherwise.
if (position!=0){
    if (laungauge){
        Validations.MyAlertBox(Consultancy_Activity.this,descArabic);
    }else {
        Validations.MyAlertBox(Consultancy_Activity.this,descEnglish);
    }
}

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });


        iv_backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Consultancy_Activity.this,ConsultancyChoosing.class);
                startActivity(intent);
            }
        });

        btn_buy_nowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null means no selection event has happened and "0" means the placeholder is
                // selected; in both cases the user is prompted instead of being sent to payment.
                if (priceId == null || priceId.equals("0")) {

                    if (laungauge) {
                        Validations.MyAlertBox(Consultancy_Activity.this, "الرجاء اختيار نوع الاستشارة");

                    } else {
                        Validations.MyAlertBox(Consultancy_Activity.this,
                                "Please Select Consultancy");
                    }
                } else {

                    if (laungauge) {

                        // Passes the target activity, the selected price, an empty string and the
                        // fixed values "consultancy" and "222" on to
                        // Validations.AlertPositiveNegative; only the message text differs between
                        // the two language branches.
                        Validations.AlertPositiveNegative(
                                Consultancy_Activity.this,
                                "  تكلفة هذه الخدمة  " + price
                                        + "  و سيتم الرد عليكم خلال 48 ساعة  ",
                                CardPaymentActivity.class,
                                price,
                                "",
                                "consultancy",
                                "222");
                    } else {
                        Validations.AlertPositiveNegative(
                                Consultancy_Activity.this,
                                "This Subscription will charge $" + price
                                        + "  &  You will receive the result within 48 hours.",
                                CardPaymentActivity.class,
                                price,
                                "",
                                "consultancy",
                                "222");
                    }
                }
            }
        });


        // Behaves the same as btn_buy_nowButton: the same check and the same confirmation call
        // with identical arguments.
        btn_buy_now1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceId == null || priceId.equals("0")) {

                    if (laungauge) {
                        Validations.MyAlertBox(Consultancy_Activity.this, "الرجاء اختيار نوع الاستشارة");

                    } else {
                        Validations.MyAlertBox(Consultancy_Activity.this,
                                "Please Select Consultancy");
                    }
                } else {

                    if (laungauge) {

                        Validations.AlertPositiveNegative(
                                Consultancy_Activity.this,
                                "  تكلفة هذه الخدمة  " + price
                                        + "  و سيتم الرد عليكم خلال 48 ساعة  ",
                                CardPaymentActivity.class,
                                price,
                                "",
                                "consultancy",
                                "222");
                    } else {
                        Validations.AlertPositiveNegative(
                                Consultancy_Activity.this,
                                "This Subscription will charge $" + price
                                        + "  &  You will receive the result within 48 hours.",
                                CardPaymentActivity.class,
                                price,
                                "",
                                "consultancy",
                                "222");
                    }
                }
            }
        });

    }


    /**
     * Fetches the price list off the UI thread into its own specialitiesName list and sets the
     * spinner adapter in onPostExecute.
     */
    private class getConsultations extends AsyncTask<Void, Void, Void> {

        String url = ApiUrl.BASE_URL+"api/masterconsultations";

        /**
         * This task builds its own non-cancelable dialog here rather than using the activity's
         * progressDialog field.
         */
        ProgressDialog progressDialog;
        ArrayList<SubAdminBean> specialitiesName = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Consultancy_Activity.this);
            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpHandler sh = new HttpHandler();

            String jsonStr = sh.makeServiceCall(url);


            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONArray priceList = jsonObj.getJSONArray("data:");
                    // Cleared so the list holds only the placeholder plus this response's rows.
                    specialitiesName.clear();
                    // The placeholder always comes first with id "0"; the buy-button check and the
                    // position-0 test in onItemSelected rely on that.
                    subAdminBean = new SubAdminBean();
                    subAdminBean.setId("0");
                    if (laungauge)
                    subAdminBean.setName("الاستشارة المطلوبة");
                    else
                    subAdminBean.setName("Select Consultancy");
                    specialitiesName.add(subAdminBean);

                    // looping through all consultancy prices
                    for (int i = 0; i < priceList.length(); i++) {
                        JSONObject priceRow = priceList.getJSONObject(i);

                        subAdminBean = new SubAdminBean();

                        subAdminBean.setId(priceRow.getString("id"));
                        // The Price value becomes the row's name, and that name is what
                        // onItemSelected reads into price.
                        subAdminBean.setName(priceRow.getString("Price"));

                        subAdminBean.setDescArabic(priceRow.getString("DescArabic"));
                        subAdminBean.setDescEnglish(priceRow.getString("DescEnglish"));

                        // Only one of the two type fields is read, chosen by the language flag at
                        // run time.
                        if (laungauge)
                            subAdminBean.setConsultancyType(priceRow.getString("ConsultancyTypeArabic"));
                        else
                            subAdminBean.setConsultancyType(priceRow.getString("ConsultancyType"));

                        specialitiesName.add(subAdminBean);
                    }
                } catch (JSONException e) {
                    // After a parse error the list is emptied, placeholder included, so the
                    // spinner shows no rows and priceId stays null.
                    specialitiesName.clear();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Runs even when the response was null or failed to parse, so the spinner always gets
            // an adapter, possibly an empty one.
            CustomSpinnerForConsultancyPrice adapter = new CustomSpinnerForConsultancyPrice(Consultancy_Activity.this, specialitiesName);
            selectConsultancyPrice.setAdapter(adapter);
            // Selects the placeholder row at index 0 so the spinner starts with nothing chosen.
            selectConsultancyPrice.setSelection(0, true);

        }
    }
}
