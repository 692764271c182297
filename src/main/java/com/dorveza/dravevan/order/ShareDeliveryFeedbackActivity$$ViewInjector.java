/*
 * Binds and unbinds the three views of ShareDeliveryFeedbackActivity: inject looks each one up by
 * resource id in source and casts it onto the matching field, and reset sets those fields back to
 * null.
 */
package com.dorveza.dravevan.order;

import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.ionicframework.mychef720363.R;

public class ShareDeliveryFeedbackActivity$$ViewInjector
{

    public ShareDeliveryFeedbackActivity$$ViewInjector()
    {
    }

    /**
     * findRequiredView throws rather than returning null when an id is absent, and names the field
     * in its message.
     */
    public static void inject(ButterKnife.Finder finder, ShareDeliveryFeedbackActivity target, Object source)
    {
        target.mSeeMoreLayout = (RelativeLayout)finder.findRequiredView(source, R.id.rl_see_more_layout, "field 'mSeeMoreLayout'");
        target.mProgress = (CustomProgressBar)finder.findRequiredView(source, R.id.pb_share_grid, "field 'mProgress'");
        target.mShareReferralGridView = (GridView)finder.findRequiredView(source, R.id.gv_refferal, "field 'mShareReferralGridView'");
    }

    public static void reset(ShareDeliveryFeedbackActivity target)
    {
        target.mSeeMoreLayout = null;
        target.mProgress = null;
        target.mShareReferralGridView = null;
    }
}
