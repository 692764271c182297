/*
 * Handles a tap on a share option. It builds the intent, then shares at once, falls back to text,
 * or waits for the image behind a dialog, and logs the choice to both analytics tools.
 */
package com.dorveza.dravevan.money;

import android.view.View;
import android.widget.AdapterView;

import com.dorveza.dravevan.analytics.AnalyticsHelper;

import java.util.HashMap;

class ShareOptionClickListener implements AdapterView.OnItemClickListener {
    ShareOptionClickListener(ReferralsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions match allShareOptions because the visible list is always a prefix of it,
        // in the same order.
        ShareOptionInfo shareOptionInfo = fragment.allShareOptions.get(position);

        fragment.buildShareIntent(shareOptionInfo);

        // A flag is true only when the option needs an image that is not yet SUCCESS. If that
        // image has already FAILED, text is shared now; otherwise the dialog waits for
        // ImageStatusAction.
        if (fragment.imageRequested.get(ShareOptionInfo.ImageType.OVERLAY) || fragment.imageRequested.get(ShareOptionInfo.ImageType.SIMPLE)) {
            if (ShareImageStatus.FAILED.equals(fragment.imageStatuses.get(shareOptionInfo.getImageType()))) {
                fragment.setTextIntent();
                fragment.launchShareIntent();
            } else
                fragment.shareDialog.show();
        } else
            fragment.launchShareIntent();

        //Log to mixpanel and Kaleidoscope when user choose to share by a source.
        HashMap<String, String> map = new HashMap<>();
        // The analytics value is looked up by option name in the preference manager's key map.
        map.put("App Name", ReferralSharePreferenceManager.shareIconKeys.get(shareOptionInfo.getName()));
        AnalyticsHelper.AnalyticsData mixpanelEventData = new AnalyticsHelper.AnalyticsData("Referral Share Option Used", map, AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData kaleidoscopeEventData = new AnalyticsHelper.AnalyticsData("Shared Referral Code", map, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(fragment.mainActivity, mixpanelEventData);
        AnalyticsHelper.dispatchEvent(fragment.mainActivity, kaleidoscopeEventData);

    }

    final ReferralsFragment fragment;
}
