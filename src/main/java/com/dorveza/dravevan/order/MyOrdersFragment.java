/*
 * Shows the user's orders as two swipeable tabs, ongoing and past, and runs a seasonal wish
 * promotion on top of them. onCreateView binds the views and builds the pager from the OrderTypes
 * enum through MyOrdersPagerAdapter. It picks the starting tab from the order id in the arguments,
 * or else from what the order database holds. When the promo conditions hold, onCreateView sets
 * canShowWish and onResume then shows the wish button; clicking it opens SendToSantaDialog, whose
 * callback hides the button again.
 */
package com.dorveza.dravevan.order;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Order.OrderStatus;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.widgets.FontCache;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;
import java.util.List;

public class MyOrdersFragment extends ActionBarFragment implements
        ActionBarProvider, SendToSantaDialog.WishSubmittedListener {

    /**
     * Set by MyOrdersFragment$$ViewInjector.inject, which ButterKnife.inject runs, so these views
     * are only usable after onCreateView has bound them.
     */
    protected ViewPager mPager;
    protected ImageButton mShare;
    protected PagerSlidingTabStrip mIndicator;
    protected MyOrdersPagerAdapter pagerAdapter;
    protected RelativeLayout mOrderLoadingProgressBar;
    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    /**
     * Arguments captured in onCreateView; the pager adapter passes this same bundle to both child
     * pages, so an order_id meant for tab selection also reaches them.
     */
    Bundle fragmentArgs;
    public final String screenName = "MyOrders";
    private String orderId;
    /**
     * Set in onCreateView when the promo conditions hold; onResume only considers showing the wish
     * button once this is true.
     */
    private boolean canShowWish;

    /**
     * Limits the slide-in animation and its analytics to one run per fragment instance, though
     * onResume may call updateWishButton many times.
     */
    private boolean wishAnimationShown;
    /**
     * Last dialog shown, kept so shareWish can tell whether one is still on screen.
     */
    private SendToSantaDialog wishDialog;
    /**
     * Loaded lazily by defaultOrderType and then reused; later calls see the first result, not
     * fresh database contents.
     */
    private List<Order> ongoingOrders;
    private List<Order> pastOrders;

    @Override
    public void onWishSubmitted() {
        // hide the button
        mShare.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_my_orders,
                container, false);
        // Injection must come first: every use of mPager, mIndicator and mShare below depends on
        // the fields it sets.
        ButterKnife.inject(this, rootView);
        setupActionBar();
        fragmentArgs = getArguments();
        if (fragmentArgs != null) {
            orderId = fragmentArgs.getString("order_id");
        }

        pagerAdapter = new MyOrdersPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(pagerAdapter);

        mIndicator.setTypeface(FontCache.getHeaderRegular(mainActivity), Typeface.NORMAL);
        AnalyticsData data = new AnalyticsData("My Orders Page Accessed",
                AnalyticsTool.MIXPANEL);
        AnalyticsData data2 = new AnalyticsData("Loaded My Orders Page",
                AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(mainActivity, data);
        AnalyticsHelper.dispatchEvent(mainActivity, data2);
        mIndicator.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.app_font_6));
        // The strip takes its tabs from the pager's adapter, so it is attached only after
        // setAdapter; selectOrderPage then switches the page once both are wired.
        mIndicator.setViewPager(mPager);
        selectOrderPage(orderId);
        mainActivity.setTitle(mainActivity
                .getString(R.string.title_nav_my_orders));

        // The wish promo needs all three: no wish submitted yet, promo active in settings and the
        // seasonal session flag set.
        if (!SharedPreferencesManager.getWishSubmitted(getActivity())
                && SettingsManager.getInstance().isPromoActive()
                && SharedPreferencesManager
                .isChristmasSessionActive(getActivity())) {
            Bundle bundle = getArguments();

            // The tune plays only when the screen was opened with new_order true; canShowWish is
            // set either way.
            if (bundle != null && bundle.getBoolean("new_order")) {

                MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(),
                        R.raw.christmas_tune);

                mediaPlayer.start();
                mediaPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
            }
            canShowWish = true;
        }
        return rootView;
    }

    /**
     * Shows or hides the wish button from the session flag alone; the checks in onCreateView and
     * onResume decide whether this runs at all.
     */
    private void updateWishButton() {
        if (SharedPreferencesManager.isChristmasSessionActive(getActivity())) {

            mShare.setVisibility(View.VISIBLE);

            // animate the button only once, right after a new order

            if (getArguments() != null && getArguments().getBoolean("new_order")
                    && !wishAnimationShown) {
                wishAnimationShown = true;

                Animation anim = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.right_slide);

                mShare.startAnimation(anim);
                AnalyticsData data1 = new AnalyticsData("Seen Christmas button",
                        AnalyticsTool.MIXPANEL);

                HashMap<String, String> args = new HashMap<String, String>();
                args.put("name", "christmas wish");
                AnalyticsData data2 = new AnalyticsData("showed button", args,
                        AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(mainActivity, data1);
                AnalyticsHelper.dispatchEvent(mainActivity, data2);

            }
        } else {
            mShare.setVisibility(View.GONE);
        }
    }

    public void onMenuClicked() {
        mainActivity.openDrawer();
    }

    private void setupActionBar() {
        actionBarConfig.setNavigationIcon(R.drawable.menu);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View iconView) {
                onMenuClicked();
            }
        });
        actionBarConfig.setTitle(R.string.title_my_orders);
    }

    @Override
    public void onResume() {
        super.onResume();
        mainActivity.unlockDrawer();
        // Checked on each resume; once the stored flag says a wish was submitted, updateWishButton
        // is no longer called.
        if (!SharedPreferencesManager.getWishSubmitted(getActivity()) && canShowWish) {
            updateWishButton();
        }
    }

    @Override
    public void onPause() {
        mainActivity.lockDrawer();
        // Unsent sub-question answers are uploaded whenever the screen is left, before the
        // superclass pause.
        sendRecordedResponses();
        super.onPause();
    }

    @Override
    public String getScreenName() {
        return ScreenNames.myOrdersScreen;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    /**
     * Tab order comes from declaration order: ONGOING is pager position 0 and PAST_ORDERS position
     * 1, and getCount, getItem, getPageTitle and selectOrderPage all rely on the ordinal matching
     * the position.
     */
    private enum OrderTypes {
        ONGOING, PAST_ORDERS;

        private final int position;

        OrderTypes() {
            position = ordinal();
        }

        /**
         * Maps a pager position to its tab; for example 1 gives PAST_ORDERS, while 2 or -1
         * overruns values() and is rethrown as IllegalArgumentException.
         */
        public static OrderTypes fromPosition(int position)
                throws IllegalArgumentException {
            try {
                return OrderTypes.values()[position];
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new IllegalArgumentException("Unknown enum value :"
                        + position);
            }
        }
    }

    private class MyOrdersPagerAdapter extends FragmentStatePagerAdapter {

        public MyOrdersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fm = null;
            OrderTypes type = OrderTypes.fromPosition(position);
            switch (type) {
                case ONGOING:
                    fm = new OngoingOrderFragment();
                    // Both pages receive the same arguments bundle object, including any order_id
                    // and new_order entries.
                    fm.setArguments(fragmentArgs);
                    break;

                case PAST_ORDERS:
                    fm = new PastOrderFragment();
                    fm.setArguments(fragmentArgs);
                    break;
            }
            return fm;
        }

        @Override
        public int getCount() {
            return OrderTypes.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            OrderTypes type = OrderTypes.fromPosition(position);
            switch (type) {
                case ONGOING:
                    title = "ONGOING";
                    break;
                case PAST_ORDERS:
                    title = "PAST ORDERS";
                    break;
            }
            return title;
        }
    }

    /**
     * Uploads locally stored answers not yet submitted, and marks them uploaded only after a
     * successful response.
     */
    private void sendRecordedResponses() {
        ApiClient client = ApiClient.create(mainActivity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                // Only the items returned in the result are flagged and saved; on failure they
                // stay unsubmitted and are sent again on a later pause.
                if (result.isSuccessful()) {
                    List<OrderStatusSubQuestion> questionsSent = (List<OrderStatusSubQuestion>) result.getData();
                    if (questionsSent != null)
                        for (OrderStatusSubQuestion question : questionsSent) {
                            question.setUploaded(true);
                            question.saveChanges();
                        }
                }
            }
        });
        List<OrderStatusSubQuestion> unsubmitted = DatabaseManager.getInstance().getOrderStatusSubQuestionDao().getUnsubmitted();
        if (unsubmitted != null && unsubmitted.size() > 0)
            client.call(ApiClient.ApiType.PostRecordResponses, unsubmitted);
    }

    /**
     * Chooses the tab for a specific order: DELIVERED goes to PAST_ORDERS, while any other status,
     * a null status or an id not found in the database falls back to ONGOING.
     */
    private OrderTypes typeOfOrder(String orderId) {
        Order order = DatabaseManager.getInstance().getOrderDao()
                .findByOrderId(orderId);
        if (order != null) {
            OrderStatus orderStatus = order.getStatus();
            if (orderStatus != null && orderStatus.equals(OrderStatus.DELIVERED))
                return OrderTypes.PAST_ORDERS;

        }
        return OrderTypes.ONGOING;
    }

    /**
     * Prefers the ongoing tab when any visible order exists, then the past tab when any delivered
     * or cancelled order exists, and ONGOING when both lists are empty.
     */
    private OrderTypes defaultOrderType() {
        if (ongoingOrders == null)
            ongoingOrders = DatabaseManager.getInstance().getOrderDao().loadVisibleOrders();
        if (ongoingOrders.size() > 0)
            return OrderTypes.ONGOING;
        else {
            if (pastOrders == null)
                pastOrders = DatabaseManager.getInstance().getOrderDao().loadDeliveredOrCancelledOrders();
            if (pastOrders.size() > 0)
                return OrderTypes.PAST_ORDERS;
        }
        return OrderTypes.ONGOING;
    }

    public void selectOrderPage(String orderId) {
        // An order_id from the arguments takes precedence over the database-wide default.
        OrderTypes orderType = orderId != null ? typeOfOrder(orderId) : defaultOrderType();
        mPager.setCurrentItem(orderType.ordinal());
    }

    @SuppressWarnings("unchecked")
    protected void shareWish() {
        // Ignores the click while a previous dialog is still showing, which also skips the
        // analytics events.
        if (wishDialog != null && wishDialog.getDialog() != null
                && wishDialog.getDialog().isShowing()) {
            // dialog is already visible - do nothing
        } else {

            AnalyticsData data = new AnalyticsData("Clicked Christmas button",
                    AnalyticsTool.MIXPANEL);

            HashMap<String, String> args = new HashMap<String, String>();
            args.put("$name", "Christmas");

            AnalyticsData data2 = new AnalyticsData("Clicked button", args,
                    AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(mainActivity, data);
            AnalyticsHelper.dispatchEvent(mainActivity, data2);
            wishDialog = new SendToSantaDialog();
            Bundle args2 = new Bundle();
            // The dialog gets the order id stored in preferences, not the one from this fragment's
            // arguments.
            args2.putString("order_id", SharedPreferencesManager.getWishOrderId(getActivity()));
            wishDialog.setArguments(args2);
            wishDialog.setCancelable(true);
            wishDialog.setWishSubmittedListener(this);
            wishDialog.show(mainActivity.getFragmentManager(),
                    "send_to_santa");
        }
    }
}
