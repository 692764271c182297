package com.dorveza.dravevan.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened after a delivery feedback whose reply carries "share_params" (passed here as the
 * "feedback" extra): hands its "share_message", "share_message_twitter", "share_url",
 * "share_image" and "filter_apps" on to the share screen, then closes.
 */
public class ShareDeliveryResultActivity extends Activity {

    private static final String[] SHARE_KEYS = {"share_message", "share_message_twitter", "share_url"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Invalid JSON skips to the catch, and then no share screen is started.
            JSONObject shareParams = new JSONObject(getIntent().getStringExtra("feedback"));
            Intent shareIntent = new Intent(this, ShareDeliveryFeedbackActivity.class);
            for (String key : SHARE_KEYS) {
                if (shareParams.has(key)) {
                    // A missing key leaves its extra unset. getString turns numbers into text.
                    shareIntent.putExtra(key, shareParams.getString(key));
                }
            }
            // The share screen reads both of these without a null check.
            shareIntent.putExtra("share_image", shareParams.optString("share_image", ""));
            JSONArray filterApps = shareParams.optJSONArray("filter_apps");
            // A missing filter_apps gives an empty array, never null.
            String[] appNames = new String[filterApps != null ? filterApps.length() : 0];
            for (int i = 0; i < appNames.length; i++) {
                appNames[i] = filterApps.getString(i);
            }
            shareIntent.putExtra("filter_apps", appNames);
            startActivity(shareIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs in every case, including a bad payload, so this screen never stays open.
        finish();
    }
}
