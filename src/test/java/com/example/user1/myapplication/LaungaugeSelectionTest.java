/*
 * A single Robolectric test: tapping English starts SplashActivity and stores false under
 * laungauge, checked against a default of true so that a missing value fails.
 */
package com.example.user1.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaungaugeSelectionTest extends AppTestBase {

    @Test
    public void choosingEnglishStoresItAndOpensSplash() {
        LaungaugeSelection activity = Robolectric.setupActivity(LaungaugeSelection.class);
        activity.findViewById(R.id.bt_eng).performClick();
        Intent next = nextStarted(activity);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(prefs("laungauge").getBoolean("laungauge", true));
    }
}
