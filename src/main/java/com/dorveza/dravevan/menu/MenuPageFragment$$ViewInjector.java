/*
 * Binds the menu page fragment's view fields to views looked up through a ButterKnife Finder in
 * the given source, and hooks four clickable views to the fragment's handler methods. inject fills
 * sixteen fields and adds four click listeners, and reset clears the same sixteen fields when the
 * fragment's views go away. Both work only on the target passed in and keep no state of their own.
 */
package com.dorveza.dravevan.menu;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;
import com.viewpagerindicator.TabPageIndicator;

public class MenuPageFragment$$ViewInjector
{

    /**
     * Makes nineteen id lookups in all. Each findRequiredView fails with an exception that carries
     * the description string if the id is missing from source, and each cast fails if the view has
     * another type, so the layout must contain every id here with a matching class. target is
     * final so the anonymous listeners can call it.
     */
    public static void inject(Finder finder, final MenuPageFragment target, Object source)
    {
        target.viewPager = (ViewPager)finder.findRequiredView(source, R.id.subcategory_viewpager, "field 'mViewPager'");
        target.restaurantMinAmount = (TextView)finder.findRequiredView(source, R.id.restaurant_min_amount_text, "field 'mRestaurantMinAmount'");
        target.restaurantMinDeliveryTime = (TextView)finder.findRequiredView(source, R.id.tv_restaurant_minimum_delivery_time, "field 'mRestaurantMinDeliveryTime'");
        target.dotTextView = (TextView)finder.findRequiredView(source, R.id.tv_dot_text, "field 'mDotTextView'");
        target.actionBarLayout = (LinearLayout)finder.findRequiredView(source, R.id.ll_actionbar_container, "field 'mActionBarLayout'");
        target.timeIconImageView = (ImageView)finder.findRequiredView(source, R.id.iv_icon_time, "field 'mTimeIconImageView'");
        target.restaurantStatus = (TextView)finder.findRequiredView(source, R.id.restaurant_status_text, "field 'mRestaurantStatus'");
        target.offerStripTV = (TextView)finder.findRequiredView(source, R.id.tv_offer_strip, "field 'mOfferStripTV'");
        // One lookup serves both the menuSearch field and its click handler, so the same view is
        // stored and also made clickable.
        View view = finder.findRequiredView(source, R.id.actionview_menu_search, "field 'mMenuSearch' and method 'onMenuSearchClick'");
        target.menuSearch = view;
        // DebouncingOnClickListener sends a click to doClick but drops further clicks that come
        // too soon after one it has handled. This guards each handler against double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View p0)
            {
               target.onMenuSearchClick();
            }

        });
        target.errorLayout = (ErrorRelativeLayout)finder.findRequiredView(source, R.id.erl_error, "field 'mErrorLayout'");
        target.messageText = (TextView)finder.findRequiredView(source, R.id.tv_message, "field 'mMessageText'");
        target.indicator = (TabPageIndicator)finder.findRequiredView(source, R.id.tab_page_indicator, "field 'mIndicator'");
        target.progressBar = (ProgressBar)finder.findRequiredView(source, R.id.pb, "field 'mProgressBar'");
        target.actionViewText = (TextView)finder.findRequiredView(source, R.id.actionview_text, "field 'mActionViewText'");
        target.searchTabLayout = (RelativeLayout)finder.findRequiredView(source, R.id.rl_search_tab, "field 'mSearchTabLL'");
        target.searchItemName = (TextView)finder.findRequiredView(source, R.id.tv_search_input, "field 'mSearchItemName'");
        // The retry, back and view-menu views are looked up only to attach listeners. They are
        // never stored on the target, so reset does not touch them.
        view = finder.findRequiredView(source, R.id.btn_error_retry, "method 'retryFetchingMenus'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View p0)
            {
                target.retryFetchingMenus();
            }

        });
        view = finder.findRequiredView(source, R.id.actionview_back, "method 'onBackActionViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View p0)
            {
               target.onBackActionViewClick();
            }

        });
        view = finder.findRequiredView(source, R.id.tv_view_menu, "method 'onViewMenuClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View p0)
            {
               target.onViewMenuClick();
            }

        });
    }

    /**
     * Nulls the same sixteen fields that inject sets, so the fragment holds no view references
     * after its view is torn down. The click listeners stay attached to the views.
     */
    public static void reset(MenuPageFragment target)
    {
        target.viewPager = null;
        target.restaurantMinAmount = null;
        target.restaurantMinDeliveryTime = null;
        target.dotTextView = null;
        target.actionBarLayout = null;
        target.timeIconImageView = null;
        target.restaurantStatus = null;
        target.offerStripTV = null;
        target.menuSearch = null;
        target.errorLayout = null;
        target.messageText = null;
        target.indicator = null;
        target.progressBar = null;
        target.actionViewText = null;
        target.searchTabLayout = null;
        target.searchItemName = null;
    }
}
