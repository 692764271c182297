/*
 * Shows a rate-the-app prompt as a title-less activity with a transparent window background. It
 * logs the display and each button choice to two analytics tools. "No thanks" and "rate us" both
 * store false through setRateUs before finishing, while "remind later" only finishes and leaves
 * that preference unchanged. "Rate us" opens this package's store listing through a market link
 * and falls back to the web store page when nothing handles that link.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import butterknife.ButterKnife;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;
import java.util.Map;

public class RateUsDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the platform rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fully transparent ARGB, so only the layout's own content is visible over the previous
        // screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContentView(R.layout.activity_rate_us);

        AnalyticsData analyticsData1 = new AnalyticsData("Rate Us Dialog Shown", AnalyticsTool.MIXPANEL);
        AnalyticsData analyticsData2 = new AnalyticsData("Showed Rate Us Dialog", AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(getApplicationContext(), analyticsData1);
        AnalyticsHelper.dispatchEvent(getApplicationContext(), analyticsData2);

        // Runs after setContentView so the buttons exist when the click handlers are bound.
        ButterKnife.inject(this);
    }

    public void noThanksClicked() {

        AnalyticsData analyticsData1 = new AnalyticsData("No Thanks Button Tapped", AnalyticsTool.MIXPANEL);

        Map<String, Object> map = new HashMap<>();
        map.put("name", "no thanks");
        AnalyticsData analyticsData2 = new AnalyticsData("Clicked Button", map, AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(getApplicationContext(), analyticsData1);
        AnalyticsHelper.dispatchEvent(getApplicationContext(), analyticsData2);

        SharedPreferencesManager.setRateUs(false, getApplicationContext());
        finish();
    }

    /**
     * Unlike the other two choices, this leaves the rate-us preference as it was.
     */
    public void remindLaterClicked() {

        AnalyticsData analyticsData1 = new AnalyticsData("Remind Later Button Tapped", AnalyticsTool.MIXPANEL);

        Map<String, Object> map = new HashMap<>();
        map.put("name", "remind later");
        AnalyticsData analyticsData2 = new AnalyticsData("Clicked Button",map, AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(getApplicationContext(), analyticsData1);
        AnalyticsHelper.dispatchEvent(getApplicationContext(), analyticsData2);

        finish();
    }

    public void rateUsClicked() {
        AnalyticsData analyticsData1 = new AnalyticsData("Rate Us Button Tapped", AnalyticsTool.MIXPANEL);

        Map<String, Object> map = new HashMap<>();
        map.put("name", "rate us");
        AnalyticsData analyticsData2 = new AnalyticsData("Clicked Button",map, AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(getApplicationContext(), analyticsData1);
        AnalyticsHelper.dispatchEvent(getApplicationContext(), analyticsData2);

        // The listing is keyed by this app's package name, so the id part of the link is that
        // package name.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // Without an app that handles market links, ActivityNotFoundException is thrown and
            // the web page is opened in its place.
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }

        SharedPreferencesManager.setRateUs(false, getApplicationContext());
        finish();
    }

    /**
     * NEW_TASK lets the dialog be started from a context that is not an activity, such as the
     * application context.
     */
    public static Intent createIntent(Context context) {
        Intent intent =  new Intent(context, RateUsDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
