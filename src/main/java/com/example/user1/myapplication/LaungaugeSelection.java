/*
 * Lets the user pick Arabic or English as the display language, stores the choice in the
 * "laungauge" preferences and moves on. On every start the saved "laungauge" flag (true means
 * Arabic) sets the locale, and a stored "selection" flag sends the user straight to SampleActivity
 * once a choice has been made. Each button applies its locale to the resources at once, writes
 * both flags, then opens SplashActivity, and back presses are ignored.
 */
package com.example.user1.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import java.util.Locale;

public class LaungaugeSelection extends Activity {
    private RadioButton english, arabic;
    private Button bt_eng, bt_arb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laungauge_selection);
        english = (RadioButton) findViewById(R.id.rb_eng);
        arabic = (RadioButton) findViewById(R.id.rb_arb);
        bt_arb = (Button) findViewById(R.id.bt_arb);
        bt_eng = (Button) findViewById(R.id.bt_eng);
        final SharedPreferences MyPrefs;
        Boolean laungauge;
        Boolean selection;
        MyPrefs = getApplicationContext().getSharedPreferences("laungauge", MODE_PRIVATE);
        // With nothing stored, the default of true picks the Arabic locale on first launch.
        laungauge = MyPrefs.getBoolean("laungauge", true);
        selection = MyPrefs.getBoolean("selection", false);

        if(laungauge) {
            // Copying the current configuration keeps every other setting; only the locale is
            // replaced before updateConfiguration pushes it into this activity's resources.
            Configuration conf = new Configuration(this.getResources().getConfiguration());
            conf.locale = Locale.forLanguageTag("ar");
            this.getResources().updateConfiguration(conf, this.getResources().getDisplayMetrics());
        }else{
            Configuration conf = new Configuration(this.getResources().getConfiguration());
            conf.locale = Locale.ENGLISH;
            this.getResources().updateConfiguration(conf, this.getResources().getDisplayMetrics());
        }

        bt_arb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Configuration conf = new Configuration(getResources().getConfiguration());
                conf.locale = Locale.forLanguageTag("ar");
                getResources().updateConfiguration(conf, LaungaugeSelection.this.getResources().getDisplayMetrics());
                SharedPreferences.Editor loginPrefsEditor = MyPrefs.edit();
                // True stands for Arabic, matching the check at startup; setting "selection" makes
                // later launches skip this screen.
                loginPrefsEditor.putBoolean("laungauge", true);
                loginPrefsEditor.putBoolean("selection", true);
                // apply writes to disk in the background, but the new values are already visible
                // to later reads in this process.
                loginPrefsEditor.apply();
                Intent i;
                i = new Intent(getBaseContext(), SplashActivity.class);
                startActivity(i);

            }
        });

        bt_eng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Configuration conf = new Configuration(getResources().getConfiguration());
                conf.locale = Locale.ENGLISH;
                getResources().updateConfiguration(conf, LaungaugeSelection.this.getResources().getDisplayMetrics());
                SharedPreferences.Editor loginPrefsEditor = MyPrefs.edit();
                loginPrefsEditor.putBoolean("laungauge", false);
                loginPrefsEditor.putBoolean("selection", true);
                loginPrefsEditor.apply();
                Intent i;
                i = new Intent(getBaseContext(), SplashActivity.class);
                startActivity(i);

            }
        });
        // This runs after both listeners are set, so the screen only stays up until a language has
        // been chosen once; this activity is not finished and remains beneath the new one.
        if(selection){
            Intent i = new Intent(LaungaugeSelection.this,SampleActivity.class);
            startActivity(i);
        }

    }


    /**
     * The empty body swallows the back key, so the user cannot leave this screen that way.
     */
    @Override
    public void onBackPressed(){


    }
}
