/*
 * Binds the order screen's views to MyOrdersFragment fields by resource id and clears them again.
 * inject must run after the layout is inflated, because findRequiredView looks each id up in the
 * given source and fails when a view is missing. reset nulls the same four fields so the fragment
 * stops holding the views.
 */
package com.dorveza.dravevan.order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;

import com.astuetz.PagerSlidingTabStrip;
import com.ionicframework.mychef720363.R;

public class MyOrdersFragment$$ViewInjector {
    public static void inject(final Finder finder, final MyOrdersFragment myOrdersFragment, final Object o) {
        myOrdersFragment.mPager = (ViewPager)finder.findRequiredView(o, R.id.vp_order, "field 'mPager'");
        // The wish button is both stored and wired to shareWish through the debouncing listener.
        myOrdersFragment.mShare = (ImageButton)finder.findRequiredView(o, R.id.btn_wish, "field 'mShare' and method 'shareWish'");
        ((View)myOrdersFragment.mShare).setOnClickListener(new MyOrdersFragment$$ViewInjector$1(myOrdersFragment));
        myOrdersFragment.mIndicator = (PagerSlidingTabStrip)finder.findRequiredView(o, R.id.psts_tab_indicator, "field 'mIndicator'");
        myOrdersFragment.mOrderLoadingProgressBar = (RelativeLayout)finder.findRequiredView(o, R.id.order_loading_progress_bar, "field 'mOrderLoadingProgressBar'");
    }

    public static void reset(final MyOrdersFragment myOrdersFragment) {
        myOrdersFragment.mPager = null;
        myOrdersFragment.mShare = null;
        myOrdersFragment.mIndicator = null;
        myOrdersFragment.mOrderLoadingProgressBar = null;
    }
}
