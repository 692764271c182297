/*
 * Binds six views of the restaurant screen from an inflated layout into BrowseRestaurantFragment,
 * and reset clears them again. inject needs every listed id to be present in the layout.
 */
package com.dorveza.dravevan.restaurant;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.quickreturn.QuickReturnListView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

public class BrowseRestaurantFragment$$ViewInjector
{
    /**
     * Each lookup goes through findRequiredView and carries a field label for its failure message.
     * Each cast must match the type of view the layout declares for that id.
     */
    public static void inject(ButterKnife.Finder finder, final BrowseRestaurantFragment target, Object source)
    {
        target.restaurantProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.pb_restaurant, "field 'mRestaurantPB'");
        target.restaurantListView = (QuickReturnListView) finder.findRequiredView(source, R.id.lv_restaurant, "field 'mListViewRestaurants'");
        target.messageTextView = (TextView) finder.findRequiredView(source, R.id.tv_message, "field 'mTextViewMessage'");
        target.errorButton = (Button) finder.findRequiredView(source, R.id.btn_error_retry, "field 'mButtonError'");
        target.restaurantProgressLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_restaurant_progress, "field 'mViewRestaurantProgress'");
        target.errorLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.erl_browse_restaurant, "field 'mErrorLayout'");
    }

    /**
     * Sets to null the same six fields that inject assigns.
     */
    public static void reset(BrowseRestaurantFragment target)
    {
        target.restaurantProgressBar = null;
        target.restaurantListView = null;
        target.messageTextView = null;
        target.errorButton = null;
        target.restaurantProgressLayout = null;
        target.errorLayout = null;
    }
}
