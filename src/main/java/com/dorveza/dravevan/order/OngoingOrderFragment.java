/*
 * Shows the user's live orders in an expandable list whose groups cannot be collapsed, along with
 * empty-state, loading and referral-banner views and an optional help-chat button. A loader
 * fetches the orders, and onOrdersLoaded copies them into the shared orders list that the adapter,
 * both timers and the notification fetch read. Two runnables on one main-thread Handler keep the
 * rows current: one redraws when the next status event is due, and the other polls for
 * notifications every minute. A broadcast receiver registered in onCreateView forces an immediate
 * redraw and toggles a feedback progress dialog. onDestroyView unregisters the receiver and
 * cancels both timers.
 */
package com.dorveza.dravevan.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.KaleidoscopeHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.HelpshiftHelper;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.PopUpHelper;
import com.dorveza.dravevan.popups.FeaturePopUpDialog;
import com.dorveza.dravevan.popups.GenericPopupManager;
import com.dorveza.dravevan.provider.OngoingOrdersLoader;
import com.dorveza.dravevan.widgets.CustomProgressDialog;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OngoingOrderFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Order>> {

    protected FloatingGroupExpandableListView orderListView;
    protected ErrorRelativeLayout errorLayout;
    protected RelativeLayout loadingProgressBar;
    protected LinearLayout helpChatLayout;
    protected RelativeLayout referralBannerLayout;
    protected TextView referralHeaderText;
    protected TextView referralSubText;
    private CustomProgressDialog progressDialog;
    private boolean showChatButton;
    private ReferralBanner referralBanner;
    OngoingOrderAdapter adapter;
    List<Order> orders = new ArrayList<>();
    private String targetOrderId;
    private Bundle arguments;
    /**
     * Poll period for notificationFetchRunnable, 60 * 1000 = 60,000 ms. It is static and mutable,
     * so it applies to every instance, and a value of zero or less stops the poll after its next
     * run.
     */
    static long refreshIntervalMillis = 60 * 1000l;
    /**
     * In seconds, as returned by minTimeUntilNextEvent; Long.MAX_VALUE means no event is pending.
     */
    long nextRefreshDelay;
    /**
     * Created in onCreateView on the main thread, so every posted runnable runs there. It is null
     * until then, which refreshNow checks.
     */
    Handler handler;
    /**
     * The order whose restaurant the user chose to call, held until onResume rebuilds its footers.
     */
    private Order pendingOrder;

    /**
     * Registered for TimeLineUpdate and sendingNotDelivered. Every broadcast triggers a redraw;
     * only sendingNotDelivered with extras also shows or hides the progress dialog.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.debug("ONGOING ORDERS", "Receiver Called");
            refreshNow();
            Bundle extras = intent.getExtras();
            final String action = intent.getAction();
            if (action != null && extras != null) {
                if (action.equals("sendingNotDelivered")) {
                    // Show the progress dialog while a feedback response is being sent
                    if (extras.getBoolean("isSendingResponse", false)) {
                        showProgress();
                    } else {
                        hideProgress();
                    }
                }
            }
        }
    };
    Runnable timeUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // Guarded because adapter is only created in onCreateView.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            nextRefreshDelay = DatabaseManager.getInstance().getOrderStatusEventsDao().minTimeUntilNextEvent(orders);
            // The delay is in seconds, hence the * 1000, so a value of 45 reschedules the redraw
            // in 45,000 ms. Long.MAX_VALUE ends the cycle until refreshNow or the next load
            // restarts it.
            if (nextRefreshDelay != Long.MAX_VALUE) {
                handler.postDelayed(timeUpdateRunnable, nextRefreshDelay * 1000);
            }

        }
    };
    /**
     * Fetches notifications for the current orders and then reposts itself. onOrdersLoaded starts
     * it, and only stopTimers or a non-positive refreshIntervalMillis ends it.
     */
    Runnable notificationFetchRunnable = new Runnable() {
        @Override
        public void run() {
            fetchLatestNotifications(orders);

            if (refreshIntervalMillis > 0) {
                handler.postDelayed(notificationFetchRunnable, refreshIntervalMillis);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float probability = SettingsManager.getInstance().getHelpshiftProbability();
        // Built here, before any broadcast can call showProgress or hideProgress, because the
        // receiver is only registered in onCreateView.
        initProgressDialog();
        // A Helpshift probability of exactly -1 hides the chat button regardless of the stored
        // preference; any other value defers to that preference.
        showChatButton = (probability == -1) ? false : SharedPreferencesManager.getShowChatSupport(getActivity());
        referralBanner = ReferralBanner.fromJson(SettingsManager.getInstance().getOngoingOrderReferralBanner());
        AnalyticsHelper.AnalyticsData anEvent = new AnalyticsHelper.AnalyticsData("Seen Ongoing Orders",

                AnalyticsHelper.AnalyticsTool.MIXPANEL);
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("$name", "Ongoing Orders");
        AnalyticsHelper.AnalyticsData anEventKale = new AnalyticsHelper.AnalyticsData("Loaded Page", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(mainActivity, anEvent);
        AnalyticsHelper.dispatchEvent(mainActivity, anEventKale);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TimeLineUpdate");
        intentFilter.addAction("sendingNotDelivered");

        // Paired with the unregister in onDestroyView, so each view lifetime registers the
        // receiver once.
        mainActivity.registerReceiver(receiver, intentFilter);
        handler = new Handler();

        View rootView = inflater.inflate(R.layout.fragment_ongoing_orders, container, false);

        // Views must be injected before initLoader, because onCreateLoader touches orderListView,
        // errorLayout and loadingProgressBar.
        ButterKnife.inject(this, rootView);
        // The adapter is built over the same orders instance that onOrdersLoaded refills, so that
        // list must be cleared and refilled, never replaced.
        adapter = new OngoingOrderAdapter(mainActivity, orders, orderListView, new OngoingOrderAdapter.OnCallRestaurantListener() {
            @Override
            public void onCallRestaurant(Order order) {
                // asked about once the user is back from the dialer
                pendingOrder = order;
            }
        }, R.layout.row_ongoing_order_child, R.layout.row_ongoing_order_header, R.layout.row_ongoing_order_footer);
        // Loader id 4 must match the destroyLoader(4) call in onOrdersLoaded.
        getLoaderManager().initLoader(4, null, this);
        arguments = getArguments();
        if (arguments != null) {
            // The order to scroll to after loading; updateContent clears it once the order is
            // found.
            targetOrderId = arguments.getString("order_id");
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // pendingOrder is cleared after its footers are rebuilt, so this runs once per call.
        if (pendingOrder != null) {
            adapter.buildOrderItemFooters(pendingOrder);
            pendingOrder = null;
        }
        // The navigation drawer is usable only while this screen is resumed; onPause locks it
        // again.
        mainActivity.unlockDrawer();
    }

    @Override
    public void onPause() {
        mainActivity.lockDrawer();
        super.onPause();
    }

    final void updateContent() {
        loadingProgressBar.setVisibility(View.GONE);
        // An empty result shows the NO_LIVE_ORDERS error state instead of the list, and the
        // referral banner is not set up.
        if (orders.size() == 0) {
            LogHelper.debug("List size", "=0");
            errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_LIVE_ORDERS);
            errorLayout.setVisibility(View.VISIBLE);
            orderListView.setVisibility(View.GONE);
        } else {
            // A new wrapper is set on every call, so each load rebinds the list.
            WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(adapter);
            orderListView.setAdapter(wrapperAdapter);

            orderListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Eat any click event on group view so that it cannot be collapsed..
                    return true;
                }
            });
            errorLayout.setVisibility(View.GONE);
            orderListView.setVisibility(View.VISIBLE);
            if (targetOrderId != null) {
                Order o = DatabaseManager.getInstance().getOrderDao().findByOrderId(targetOrderId);
                if (o != null && orders.contains(o)) {
                    // Each order maps to the group at twice its list position; for example, the
                    // order at index 3 selects group 6.
                    int groupIndex = orders.indexOf(o) * 2;
                    orderListView.setSelectedGroup(groupIndex);
                    // Cleared only when the order is found, so a target missing from this load is
                    // tried again on the next one.
                    targetOrderId = null;
                }
            }

            if (referralBanner != null) {
                // The banner is shown only if it is enabled and both header and sub text are
                // present; otherwise referralBannerLayout keeps its existing visibility.
                if (referralBanner.isEnabled() && referralBanner.getHeaderText() != null && referralBanner.getSubText() != null) {
                    referralBannerLayout.setVisibility(View.VISIBLE);
                    referralHeaderText.setText(referralBanner.getHeaderText());
                    referralSubText.setText(referralBanner.getSubText());
                    // The same property map is sent with the view event below and with every later
                    // click event.
                    final HashMap<String, Object> map = new HashMap<>();
                    map.put("promotion_text", referralBanner.getHeaderText());
                    map.put("banner_type", "referral");
                    map.put("rank", 1);
                    map.put("source", "Ongoing Orders");
                    referralBannerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KaleidoscopeHelper.sendEventWithProperties(getContext(), "Clicked Banner", map);

                            mainActivity.navigationDrawer.selectItemByTitle("Free Meal");
                        }
                    });
                    // Sent every time updateContent runs with the banner visible, including after
                    // each reload.
                    KaleidoscopeHelper.sendEventWithProperties(getContext(), "Viewed Banner", map);
                }
            }
        }

        // The analytics events and the popup request repeat on every updateContent call while the
        // chat button is enabled.
        if (showChatButton) {
            AnalyticsHelper.AnalyticsData anEvent = new AnalyticsHelper.AnalyticsData("Seen Chat Button", AnalyticsHelper.AnalyticsTool.MIXPANEL);
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("name", "chat button");
            AnalyticsHelper.AnalyticsData anEventKale = new AnalyticsHelper.AnalyticsData("showed button", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(mainActivity, anEvent);
            AnalyticsHelper.dispatchEvent(mainActivity, anEventKale);
            helpChatLayout.setVisibility(View.VISIBLE);
            // The generic popup setting takes precedence; the chat intro popup is requested only
            // when that setting is off.
            if (SettingsManager.getInstance().isShowGenericPopup()) {
                GenericPopupManager.getInstance().showPopup("ongoing_page");
            } else {
                showChatIntroPopup();
            }
        }

    }

    @Override
    public String getScreenName() {
        return ScreenNames.myOrdersScreen;
    }

    @Override
    public Loader<List<Order>> onCreateLoader(int id, Bundle args) {
        // A new load hides the list and the error view and shows the spinner until updateContent
        // swaps them back.
        orderListView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        return new OngoingOrdersLoader(mainActivity);
    }

    public void onOrdersLoaded(Loader<List<Order>> loader, final List<Order> data) {
        // The data is copied first because destroyLoader below resets the loader, which runs
        // onLoaderReset and clears orders; the copy keeps the results independent of that
        // teardown.
        final List<Order> loaded = new ArrayList<>(data);
        // Destroying loader 4 means a later initLoader starts a fresh load instead of redelivering
        // these results.
        getLoaderManager().destroyLoader(4);
        orders.clear();
        // orderIds is rebuilt in step with orders and holds each order's remaining minutes at the
        // same index.
        adapter.orderIds.clear();
        orders.addAll(loaded);
        for (Order order : loaded) {
            adapter.orderIds.add(order.getRemainingMinutes());
        }
        // updateContent is deferred by 200 ms on a fresh Handler rather than on handler, so
        // stopTimers does not cancel it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingProgressBar.setVisibility(View.GONE);
                updateContent();
            }
        }, 200);
        adapter.notifyDataSetChanged();
        // Runs one fetch now, which also schedules the minute poll; runTimeUpdate then starts the
        // status-event redraw cycle.
        notificationFetchRunnable.run();
        runTimeUpdate();
    }

    @Override
    public void onLoadFinished(Loader<List<Order>> loader, List<Order> data) {
        onOrdersLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<List<Order>> loader) {
        // Also reached through destroyLoader in onOrdersLoaded, which refills orders right
        // afterwards.
        orders.clear();
    }

    @Override
    public void onDestroyView() {
        if (receiver != null) {
            mainActivity.unregisterReceiver(receiver);
        }
        // Both timers are cancelled here because they post to handler and redraw views belonging
        // to this view lifetime.
        stopTimers();
        super.onDestroyView();
    }

    final void fetchLatestNotifications(final List<Order> orderList) {
        ApiClient client = ApiClient.create(mainActivity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                // The callback redraws only when the call succeeds and its data is true.
                if (result.isSuccess() && (boolean) result.getData()) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        List<String> orderReferenceIds = new ArrayList<>();
        for (Order order : orderList) {
            orderReferenceIds.add(order.getReferenceId());
        }
        // An empty list sends no request, but the adapter is still notified below.
        if (orderList.size() > 0) {
            client.call(ApiClient.ApiType.GetLatestNotifications, mainActivity, orderReferenceIds);
        }
        adapter.notifyDataSetChanged();
    }

    void runTimeUpdate() {
        timeUpdateRunnable.run();
    }

    void stopTimers() {
        handler.removeCallbacks(timeUpdateRunnable);
        handler.removeCallbacks(notificationFetchRunnable);
    }

    void refreshNow() {
        if (handler != null && timeUpdateRunnable != null) {
            // The pending post is removed before running, because run posts itself again; this
            // keeps a single copy of the redraw cycle.
            handler.removeCallbacks(timeUpdateRunnable);
            timeUpdateRunnable.run();
        }
    }

    void openHomePage() {
        // Reuses the activity's existing home fragment when there is one and creates a new one
        // otherwise.
        HomePageFragment homePageFragment = mainActivity.homePageFragment != null ? mainActivity.homePageFragment : new HomePageFragment();
        mainActivity.showFragment(homePageFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
    }

    void openHelp() {
        HelpshiftHelper.openChat(mainActivity);
    }

    /**
     * The intro popup is requested only when the network is reported as available. It is loaded
     * off the main thread and shown on the main thread.
     */
    private void showChatIntroPopup() {
        // The popup session is reset even when the network check below fails and nothing is
        // requested.
        PopUpHelper.getInstance().resetSession();
        if (mainActivity.isNetworkAvailable()) {
            // bindFragment ties delivery to this fragment, so a popup that arrives after the
            // fragment is gone is not shown.
            AppObservable.bindFragment(this, PopUpHelper.getInstance().getPopup("introducing_chat_popup")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Notification>() {
                        @Override
                        public void call(Notification notification) {
                            showFeaturePopup(notification);
                        }

                        public void showFeaturePopup(Notification notification) {
                            FeaturePopUpDialog popUpDialog = new FeaturePopUpDialog(mainActivity, notification);
                            popUpDialog.showPopUp();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors are only logged, and no popup is shown.
                            logError(throwable);
                        }

                        public void logError(Throwable throwable) {
                            LogHelper.error("ONGOING ORDERS", throwable.getLocalizedMessage());
                        }
                    });
        }
    }

    final void showProgress() {
        progressDialog.show();
    }

    final void hideProgress() {
        // cancel also dismisses the dialog.
        progressDialog.cancel();
    }

    private void initProgressDialog() {
        progressDialog = new CustomProgressDialog(mainActivity);
        progressDialog.setMessage(getString(R.string.txt_sending_feedback_text));
        // Not cancelable, so the back key cannot close the dialog while feedback is being sent.
        progressDialog.setCancelable(false);
    }
}
