/*
 * Binds a share row's icon and app-name views from a source into a
 * ShareReferralAdapter.ViewHolder, and reset clears them again.
 */
package com.dorveza.dravevan.money;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class ShareReferralAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ShareReferralAdapter.ViewHolder target, Object source) {
        View view;
        // Each lookup is required, so a layout lacking either id fails here, with the string
        // naming the field in that error.
        view = finder.findRequiredView(source, R.id.iv_share_option_icon, "field 'mShareOptionIcon'");
        target.icon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_share_app_name, "field 'mShareAppName'");
        target.appName = (TextView) view;
    }

    public static void reset(ShareReferralAdapter.ViewHolder target) {
        target.icon = null;
        target.appName = null;
    }
}
