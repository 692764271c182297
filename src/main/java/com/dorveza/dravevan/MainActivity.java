/*
 * Hosts the app's one content container and the navigation drawer, and puts screens into
 * R.id.content_main through showFragmentInternal and addFragmentInternal, which every navigation
 * method here funnels into. Each transaction goes on the back stack under a name: "default",
 * "popup" or a caller's tag. onBackPressed uses those names to decide how far to pop. The paused
 * flag, cleared in onCreate and onResume and set in onPause, stops both internal methods from
 * committing while the activity is paused. Intents from onNewIntent, or the launch intent seen in
 * onResume, go to handleIntent, which opens a deep link or the screen named by the fragment_mode
 * extra, after which the activity intent is replaced with an empty one.
 */
package com.dorveza.dravevan;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.AppEventsLogger;
import com.dorveza.dravevan.addresses.AddressesFragment;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.cart.CartFragment;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.DeepLinkingHelper;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.helpers.PopUpHelper;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.money.ReferralInfoManager;
import com.dorveza.dravevan.money.DraveVanWalletFragment;
import com.dorveza.dravevan.notification.MyNotificationsFragment;
import com.dorveza.dravevan.offers.OfferController;
import com.dorveza.dravevan.order.MyOrdersFragment;
import com.dorveza.dravevan.parse.ParseHelper;
import com.dorveza.dravevan.payment.CitrusHelper;
import com.dorveza.dravevan.payment.CitrusUpdateListener;
import com.dorveza.dravevan.payment.PaymentFragment;
import com.dorveza.dravevan.payment.TOWalletManager;
import com.dorveza.dravevan.popups.FeaturePopUpDialog;
import com.dorveza.dravevan.popups.GenericPopupManager;
import com.dorveza.dravevan.popups.PopUpNotifications;
import com.dorveza.dravevan.sync.SettingsSyncHelper;
import com.dorveza.dravevan.sync.SyncUtils;
import com.dorveza.dravevan.widgets.UpdatePopupDialog;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {


    /**
     * Action of the local logout broadcast; onResume registers logoutReceiver for the same string
     * as a literal, so both must change together.
     */
    public static String logoutAction = "com.dravevan.logout";
    /**
     * Boolean extra on the logout broadcast; when true, the receiver starts a new MainActivity
     * after finishing this one.
     */
    public static String startAppAgainExtra = "is_start_app_again";
    /**
     * Name of the extra that handleIntent reads, although handleIntent uses the literal
     * "fragment_mode" instead of this field.
     */
    public static String fragmentModeExtra = "fragment_mode";
    /**
     * Screens an intent can ask for through the fragment_mode extra; handleIntent matches the
     * extra against the exact constant name.
     */
    public enum FragmentMode {
        MY_ORDERS, MY_NOTIFICATIONS_FRAGMENT, DRAVEVAN_MONEY_FRAGMENT, DEFAULT, DEEP_LINKING
    }
    /**
     * Singleton taken in onCreate; onResume reads its user id, so it has to be set before the
     * first onResume.
     */
    private SessionManager sessionManager;

    /**
     * Created on the first onResume and reused after that; it is shown on every resume and
     * dismissed on every pause, and isPopupShowing reports on this dialog only.
     */
    UpdatePopupDialog updatePopupDialog;

    /**
     * Last HomePageFragment committed to the container; both internal methods update it, and the
     * drawer's home item reuses it instead of building a new one.
     */
    public HomePageFragment homePageFragment;

    /**
     * Set by ButterKnife.inject through MainActivity$$ViewInjector in onCreate; the drawer methods
     * assume it is non-null after that.
     */
    DrawerLayout drawerLayout;
    /**
     * Found in the layout in onCreate; its adapter is refreshed whenever the drawer opens or a
     * notification broadcast arrives.
     */
    public NavigationDrawerFragment navigationDrawer;

    /**
     * The action bar above the screens; ActionBarConfig draws into these views.
     */
    View actionBarLayout;
    ImageButton actionBarIcon;
    TextView actionBarTitle;
    TextView actionBarSubtitle;
    FrameLayout actionBarTitleContainer;
    LinearLayout actionBarRightContainer;
    /**
     * True from onPause until the next onResume. While it is set, the two internal fragment
     * methods do nothing, which keeps commit from running after the state has been saved, where it
     * would throw IllegalStateException.
     */
    private boolean paused;
    /**
     * Registered with LocalBroadcastManager only from onResume to onPause, so a logout broadcast
     * sent while the activity is paused is not received here.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.info("MainActivity", "Received to Finish");
            if (intent.getAction().equals(logoutAction)) {
                finish();
            }
            // FLAG_ACTIVITY_NEW_TASK is needed because a LocalBroadcastManager receiver is handed
            // the application context, not this activity, and an activity started from a
            // non-activity context requires that flag.
            if (intent.hasExtra(startAppAgainExtra)) {
                if (intent.getBooleanExtra(startAppAgainExtra, false)) {
                    Intent newIntent = new Intent(context, MainActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(newIntent);
                }
            }
        }
    };
    /**
     * Registered with the system broadcaster, not the local one, in onResume and unregistered in
     * onPause; it only rebuilds the drawer list from current data.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("OnNotificationReceived")) {
                navigationDrawer.adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting window features
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // This has to follow setContentView, because the injector looks up drawer_layout in the
        // inflated views. It also has to come before setUp below, which receives the injected
        // drawerLayout.
        ButterKnife.inject(this);
        // Cleared before the home screen is shown further down, because showFragmentInternal
        // refuses to commit while paused is true.
        paused = false;
        actionBarLayout = findViewById(R.id.rl_action_bar);
        actionBarIcon = (ImageButton) findViewById(R.id.ib_action_bar_icon);
        actionBarTitle = (TextView) findViewById(R.id.tv_action_bar_title);
        actionBarSubtitle = (TextView) findViewById(R.id.tv_action_bar_subtitle);
        actionBarTitleContainer = (FrameLayout) findViewById(R.id.fl_action_bar_title);
        actionBarRightContainer = (LinearLayout) findViewById(R.id.ll_action_bar_right);
        // A pop can uncover a screen that stayed resumed under the one removed, so the bar is
        // drawn again after every change of the back stack.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                refreshActionBar();
            }
        });

        new PopUpNotifications().showPopups(this);
        sessionManager = SessionManager.getInstance();

        navigationDrawer = (NavigationDrawerFragment)getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // setUp receives the drawerLayout injected above; called any earlier, it would get null.
        navigationDrawer.setUp(R.id.navigation_drawer, drawerLayout);

        // clear back stack entries
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            // This is the first transaction of onCreate, so only an activity restored from saved
            // state can reach it with entries already on the stack.
            clearBackStack();
        }

        // initialize the default fragment ie. HomePageFragment
        homePageFragment = new HomePageFragment();
        // Committed under the name "default" as the first back-stack entry; onBackPressed finishes
        // the activity when this one entry is all that is left.
        showFragmentInternal(homePageFragment, true, FragmentTransactionAnimationType.NONE, "default");

        AnalyticsHelper.AnalyticsData mixpanelEvent = new AnalyticsHelper.AnalyticsData("App Opened", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData kaleidoscopeEvent = new AnalyticsHelper.AnalyticsData("Opened App", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(this, mixpanelEvent);
        AnalyticsHelper.dispatchEvent(this, kaleidoscopeEvent);
        AppseeHelper.logEvent("App Opened");

        SyncUtils.setupPeriodicSync(this, Long.valueOf(21600L));

        // bind user with citrus sdk
        User user = SessionManager.getInstance().getUser();
        // The user is bound only when signed in with both an email and a phone number set.
        if(user != null && user.email != null && user.phoneNumber != null){
            CitrusHelper.bindUser(user.email, user.phoneNumber, (CitrusUpdateListener) null);
        }
        ReferralInfoManager.getInstance().fetchReferralInfo();

        //initialize generic popups
        GenericPopupManager.getInstance().initialize(this);

        // report a changed notification setting
        syncNotificationSetting( MainActivity.this);
    }

    /**
     * Shows one notification as a feature pop-up; onResume calls it with each item emitted by
     * PopUpHelper's next-popup stream.
     */
    private void showNotificationFeature(Notification notification)
    {
        FeaturePopUpDialog featurePopUpDialog = new FeaturePopUpDialog(this, notification);
        featurePopUpDialog.showPopUp();
    }

    /**
     * A new DeepLinkingHelper bound to this activity is made for each link; handleIntent calls
     * this for intent data and for the DEEP_LINKING push payload.
     */
    public void handleDeepLink(Uri uri) {
        DeepLinkingHelper deepLinkingHelper = new DeepLinkingHelper(this);
        deepLinkingHelper.handleDeepLink(uri);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // The locality name from the locality manager is stored through setLastExploredLocalityId;
        // an empty name leaves the stored value untouched.
        String localityId = AppDataManager.getInstance().getLocalityManager(this).getLocalityName();

        if (!"".equals(localityId)) {
            AppDataManager.getInstance().setLastExploredLocalityId(localityId, this);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNavigationDrawerItemSelected(NavigationDrawerFragment.NavigationResource navigationResource) {
        // Items without a fragment class open nothing. Home reuses the cached instance, login gets
        // a sign-in hook, and any other class is built through its public no-argument constructor.
        // A class that can't be built that way ends in one of the catches below, and the tap is
        // ignored once the stack trace is printed.
        if (navigationResource.fragmentClass != null) {
            try {
                if (navigationResource.fragmentClass == HomePageFragment.class) {
                    if (homePageFragment == null) {
                        homePageFragment = new HomePageFragment();
                    }
                    // Even with the cached instance, showFragmentInternal skips the commit when a
                    // HomePageFragment is already showing, so a second tap on home changes
                    // nothing.
                    showFragment(homePageFragment, FragmentTransactionAnimationType.FROM_RIGHT, true);
                } else if (navigationResource.fragmentClass == LoginFragment.class) {
                    LoginFragment loginFragment = new LoginFragment();
                    AnalyticsHelper.AnalyticsData mixpanelEvent = new AnalyticsHelper.AnalyticsData("Sign in Page Accessed in Navigation Drawer", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("source", "navigation drawer");
                    AnalyticsHelper.AnalyticsData kaleidoscopeEvent = new AnalyticsHelper.AnalyticsData("Clicked Sign In", map, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(this, mixpanelEvent);
                    AnalyticsHelper.dispatchEvent(this, kaleidoscopeEvent);
                    // After sign-in, the profile screen is shown only once observeForeground
                    // emits, so a sign-in that finishes in the background waits until the activity
                    // is in the foreground and does not commit while paused.
                    loginFragment.setOnSignInListener(new LoginFragment.OnSignInListener() {
                        @Override
                        public void onSignIn() {
                            observeForeground()
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    onProfileShown((Boolean) o);
                                }

                                public void onProfileShown(Boolean aBoolean) {
                                    showFragment(new MyProfileFragment(), FragmentTransactionAnimationType.FROM_RIGHT, true);
                                }
                            });

                        }
                    });
                    showFragment(loginFragment, FragmentTransactionAnimationType.FROM_RIGHT, true);
                } else {
                    showFragment(navigationResource.fragmentClass.newInstance(), FragmentTransactionAnimationType.FROM_RIGHT, true);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null until the first transaction has actually executed, because commit is
     * asynchronous; right after the first commit in onCreate it is still null.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    public void showFragment(Fragment fragment, FragmentTransactionAnimationType animationType) {
        showFragmentInternal(fragment, true, animationType, "default");
    }

    /**
     * The flag only picks the back-stack name, "popup" for true and "default" for false; the entry
     * is added to the back stack either way. The name decides whether onBackPressed pops straight
     * back to the last "default" entry.
     */
    public void showFragment(Fragment fragment, FragmentTransactionAnimationType animationType, boolean addToBackStack) {
        String backStackType = addToBackStack? "popup" : "default";
        showFragmentInternal(fragment, true, animationType, backStackType);
    }

    /**
     * Like showFragment, but it adds the screen over the current one instead of replacing it, so
     * the screen below keeps its view; the flag picks the name the same way.
     */
    public void addFragment(Fragment fragment, FragmentTransactionAnimationType animationType, boolean addToBackStack) {
        String backStackType = addToBackStack? "popup" : "default";
        addFragmentInternal(fragment, true, animationType, backStackType);
    }

    /**
     * Lets a caller name the entry so that popBackStackTo can later return past it by that name,
     * as showPaymentOrAddresses does for the addresses screen.
     */
    public void showFragment(Fragment fragment, FragmentTransactionAnimationType animationType, String backStackName) {
        showFragmentInternal(fragment, true, animationType, backStackName);
    }

    /**
     * Common path of every replace. The commit is skipped while paused, or when the incoming
     * screen has the same class as the one showing; classes are compared by their string form,
     * ignoring case. Callers get no sign that nothing happened. commit only queues the
     * transaction, and it runs later on the main thread.
     */
    @SuppressLint("NewApi")
    public void showFragmentInternal(Fragment fragment, boolean addToBackStack, FragmentTransactionAnimationType animationType, String backStackName) {

        String currentFragmentName = getCurrentFragment() != null ? getCurrentFragment().getClass().toString() : "";

        if (!fragment.getClass().toString().equalsIgnoreCase(currentFragmentName) && (!paused)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (addToBackStack) {
                // Every caller in this class passes true, so every screen shown through here goes
                // on the back stack.
                fragmentTransaction.addToBackStack(backStackName);
            }
            // The four-argument animations cover enter, exit, pop-enter and pop-exit, and a 0
            // means no animation for that step. FROM_BOTTOM, for example, slides only the incoming
            // screen up and, on back, slides only that screen down. NONE, and any other type,
            // falls through to the close transition.
            if (animationType == FragmentTransactionAnimationType.FROM_RIGHT) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            } else if (animationType == FragmentTransactionAnimationType.FROM_BOTTOM) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_down, 0, 0, R.anim.slide_out_down);
            } else if (animationType == FragmentTransactionAnimationType.FROM_RIGHT_TO_BOTTOM) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_down);
            } else if (animationType == FragmentTransactionAnimationType.FROM_TOP) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, 0, 0, R.anim.slide_out_up);
            } else if (animationType == FragmentTransactionAnimationType.FADE_IN) {
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            } else {
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            }
            fragmentTransaction.replace(R.id.content_main, fragment);
            fragmentTransaction.commit();

            // Keeps the cached home instance pointing at the HomePageFragment committed most
            // recently.
            if (fragment instanceof HomePageFragment) {
                homePageFragment = (HomePageFragment) fragment;
            }
        }
    }

    /**
     * Same checks, naming and animations as showFragmentInternal, but add leaves the current
     * screen in the container under the new one; the class check compares against the topmost
     * screen only.
     */
    @SuppressLint("NewApi")
    public void addFragmentInternal(Fragment fragment, boolean addToBackStack, FragmentTransactionAnimationType animationType, String backStackName) {

        String currentFragmentName = getCurrentFragment() != null ? getCurrentFragment().getClass().toString() : "";

        if (!fragment.getClass().toString().equalsIgnoreCase(currentFragmentName) && (!paused)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (addToBackStack) {
                fragmentTransaction.addToBackStack(backStackName);
            }
            if (animationType == FragmentTransactionAnimationType.FROM_RIGHT) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            } else if (animationType == FragmentTransactionAnimationType.FROM_BOTTOM) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_down, 0, 0, R.anim.slide_out_down);
            } else if (animationType == FragmentTransactionAnimationType.FROM_RIGHT_TO_BOTTOM) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_down);
            } else if (animationType == FragmentTransactionAnimationType.FROM_TOP) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, 0, 0, R.anim.slide_out_up);
            } else if (animationType == FragmentTransactionAnimationType.FADE_IN) {
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            } else {
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            }
            fragmentTransaction.add(R.id.content_main, fragment);
            fragmentTransaction.commit();

            if (fragment instanceof HomePageFragment) {
                homePageFragment = (HomePageFragment) fragment;
            }
        }
    }

    /**
     * Pops every entry down to and including the newest one named tag, and returns false without
     * popping anything when no entry has that name.
     */
    public boolean popBackStackTo(String tag) {
        return getSupportFragmentManager().popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }


    @Override
    public void onBackPressed() {

        AnalyticsHelper.leaveBreadcrumb(MainActivity.this.getClass().getSimpleName() + " onBackPressed");

        // An open drawer takes the press. Otherwise the current screen gets the first chance
        // through handleBackPressed, and only after that is the back stack consulted.
        if(navigationDrawer != null && navigationDrawer.isDrawerOpen()) {
                closeDrawer();
        }else {
            Fragment currentFragment = getCurrentFragment();

            if (currentFragment instanceof BaseFragment && ((BaseFragment) currentFragment).handleBackPressed()) {
                return;
            }

            FragmentManager fragmentManager = getSupportFragmentManager();

            // One entry means only the bottom screen is left; finishing here means it is not
            // popped, which would leave the container empty.
            if (fragmentManager.getBackStackEntryCount() == 1) {
                //if backstack has only one entry, exit the activity
                finish();
            } else if(fragmentManager.getBackStackEntryCount() > 0) {
                // A non-inclusive pop to the newest "default" entry removes every entry above it
                // in one step: home (default), cart (popup), payment (popup) goes back to home.
                // When the top entry is itself "default", nothing lies above it and the call
                // returns false, so super.onBackPressed pops that one entry: home (default), menu
                // (default) goes back to home.
                if(!fragmentManager.popBackStackImmediate("default", 0)){
                    super.onBackPressed();
                }
            }
            else {
                // With an empty back stack the default handling runs, which finishes the activity.
                super.onBackPressed();
            }
        }
    }

    public void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED also shuts an open drawer and stops swipes from opening it until
     * unlockDrawer is called.
     */
    public void lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * The adapter is refreshed on every open, so the list shows data that changed while the drawer
     * was shut.
     */
    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
        navigationDrawer.adapter.notifyDataSetChanged();
    }

    private void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }


    /**
     * The order is marked as a draft, added to the order group, and the result is attached as the
     * current order before the offer and cart checks, which then read through getOrder.
     */
    public void onOrderPlaced(Order order) {
        order.markDraft();

        AppDataManager.getInstance().attachOrder(this, AppDataManager.getInstance().getOrderGroup().addOrder(order));

        //Remove offer after order has been placed
        OfferController offerController = AppDataManager.getInstance().getOfferController();
        if (offerController != null) {
            offerController.removeOffer();
        }

        //    invalid items toast show
        Cart cart = AppDataManager.getInstance().getOrder().getCart();
        if (cart != null && cart.isInvalid()){
            AppUtils.showToastResource(this, R.string.toast_some_items_removed_from_cart, false);
        }
        showFragment(new MenuParentFragment(), FragmentTransactionAnimationType.FROM_RIGHT);

    }

    @Override
    protected void onStart() {
        // Settings are synced on every start, before the framework's onStart runs.
        SettingsSyncHelper settingsSyncHelper = new SettingsSyncHelper(this);
        settingsSyncHelper.syncSettings();
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is handled at once and then stored as the activity intent, which onResume
        // reads next.
        handleIntent(intent);
        setIntent(intent);
    }

    /**
     * Paths: a null or history-launched intent, or one without a fragment_mode string, only opens
     * a deep link when it carries data; otherwise the mode picks a screen. Every path ends in
     * clearIntent.
     */
    protected void handleIntent(Intent newIntent) {

        super.onNewIntent(newIntent);
        LogHelper.debug("Intent", "onAnyIntent called");

        Intent intent = newIntent;
        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY marks a relaunch from the recents list, which brings
        // back the extras of the first launch, so only its data link is followed.
        if (intent == null || ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)) {

            if(intent != null && intent.getData() != null) {
                handleDeepLink(intent.getData());
            }

            clearIntent();
            return;
        }

        // Extras that lack the mode, or carry it as something other than a string, end here,
        // because getString returns null for other types.
        if (intent.getExtras() == null || intent.getExtras().getString("fragment_mode") == null) {

            if(intent != null && intent.getData() != null) {
                handleDeepLink(intent.getData());
            }

            clearIntent();
            return; // no action required if extras not found
        }


        // valueOf throws IllegalArgumentException on an unknown mode name. DEFAULT has no case and
        // only clears the intent.
        FragmentMode fragmentMode = FragmentMode.valueOf((String) intent.getExtras().get("fragment_mode"));
        // The push payload arrives as a JSON string under com.parse.Data; if it is missing or
        // can't be parsed, notificationJson stays null, and the modes below fall back or do
        // nothing.
        JSONObject notificationJson = null;
        try {
            notificationJson = new JSONObject(intent.getExtras().getString("com.parse.Data"));
        } catch (JSONException e) {
            e.printStackTrace();
            notificationJson = null;
        } catch (NullPointerException e) {
            // do nothing
        }

        Fragment currentFragment = null;
        switch (fragmentMode) {
            case MY_ORDERS:
                String orderId = null;
                // The order id comes from the push payload first and from a plain order_id extra
                // otherwise; optString with a null fallback returns null when the key is absent.
                if (notificationJson != null) {
                    orderId = notificationJson.optString("order_id", null);
                }
                if (orderId == null) {
                    orderId = intent.getExtras().getString("order_id");
                }
                Fragment fragment = new MyOrdersFragment();
                Bundle bundle = new Bundle();
                bundle.putString("order_id", orderId);
                fragment.setArguments(bundle);
                currentFragment = getCurrentFragment();
                // An orders screen already on top is told to select the order, because
                // showFragment would skip a second MyOrdersFragment through its class check.
                if (getCurrentFragment() instanceof MyOrdersFragment) {
                    ((MyOrdersFragment) currentFragment).selectOrderPage(orderId);
                } else {
                    showFragment(fragment, FragmentTransactionAnimationType.FROM_RIGHT, true);
                }
                break;

            case MY_NOTIFICATIONS_FRAGMENT:
                showFragment(new MyNotificationsFragment(), FragmentTransactionAnimationType.FROM_RIGHT, true);
                break;

            case DRAVEVAN_MONEY_FRAGMENT:
                // The two-argument showFragment stacks the wallet under the name "default" with
                // the close transition.
                showFragment(new DraveVanWalletFragment(), FragmentTransactionAnimationType.NONE);
                break;

            case DEEP_LINKING:
                // Set for a push that carries deep_link_data: that link is opened.
                if (notificationJson != null) {
                    handleDeepLink(Uri.parse(notificationJson.optString("deep_link_data")));
                }
                break;
        }

        clearIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so that the intent handling and pop-ups below are allowed to commit
        // transactions.
        paused = false;

        // The wallet is refreshed only for a fully signed-in session.
        if (SessionManager.getInstance().isFullyLoggedIn()) {
            TOWalletManager.getInstance().refreshWallet();
        }

        AnalyticsHelper.AnalyticsData mixpanelEvent = new AnalyticsHelper.AnalyticsData("App Resumed", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData kaleidoscopeEvent = new AnalyticsHelper.AnalyticsData("Resumed App", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(this, mixpanelEvent);
        AnalyticsHelper.dispatchEvent(this, kaleidoscopeEvent);

        // A set debug flag makes this one resume show the signed-out toast, and then the flag is
        // cleared.
        if (GlobalApplication.isDebugMode()) {
            AppUtils.showToastResource(this, R.string.txt_signed_out, true);
            GlobalApplication.setDebugMode(false);
        }

        AppEventsLogger.activateApp(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dravevan.logout");
        // Both receivers are registered here and unregistered in onPause, so they only act while
        // the activity is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, intentFilter);
        registerReceiver(notificationReceiver, new IntentFilter("OnNotificationReceived"));

        if (updatePopupDialog == null) {
            updatePopupDialog = new UpdatePopupDialog(this);
        }
        updatePopupDialog.show();

        // Without a user id, channels are unsubscribed with locality as the only skip name, and
        // then user_nil is subscribed; any exception is printed and ignored.
        if (sessionManager.getUserId() == null) {
            List<String> skipNames = new ArrayList<>();
            skipNames.add("locality");
            try {
                ParseHelper.unsubscribeChannelsExcept(this, skipNames);
                LogHelper.info("MainActivity", "Subscribed to channel:" + "user_nil");
                ParseHelper.subscribeToChannel(this, "user_nil", this.getClass());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // A pending intent takes precedence. The next queued pop-up is fetched only when there is
        // no intent and the update dialog is not showing. bindActivity ties the subscription to
        // this activity; the fetch runs on the io scheduler, the result is shown on the main
        // thread, and an error is only logged.
        if (getIntent() != null && (getIntent().getData() != null || getIntent().getExtras() != null)) {
            handleIntent(getIntent());
        } else if (!isPopupShowing()) {
            // Show any other popup, like new feature
            AppObservable.bindActivity(this, PopUpHelper.getInstance().getNextPopUp())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        showNotificationPopup((Notification) o);
                    }

                    public void showNotificationPopup(Notification notification) {
                        showNotificationFeature(notification);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        logError((Throwable) o);
                    }

                    public void logError(Throwable e) {
                        LogHelper.error("MainActivity", e.getLocalizedMessage());
                    }
                });
        }
        //mark active status
        GlobalApplication.markActive();
        // The intent is cleared on every resume, even when handleIntent has already cleared it, so
        // the next resume does not act on the same data or extras.
        clearIntent();
    }

    /**
     * Uses an empty Intent instead of null, so getIntent stays non-null; it has no data and null
     * extras, which fails the check in onResume.
     */
    private void clearIntent() {
        setIntent(new Intent());
    }

    @Override
    protected void onPause() {
        // Set before anything else, so no fragment transaction starts during the rest of the
        // pause.
        paused = true;
        AppUtils.cancelToast();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        // In the lifecycle every pause follows a resume, so both receivers registered in onResume
        // are there to remove.
        unregisterReceiver(notificationReceiver);
        if (updatePopupDialog != null) {
            updatePopupDialog.dismiss();
        }

        GlobalApplication.markInactive();

        // The same map of current GMT date strings is stored on the analytics profile and sent as
        // a heartbeat event, and then analytics are reset.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Last App Opened At", AppUtils.getGmtDateString());
        map.put("Last Pinged", AppUtils.getGmtDateString());

        AnalyticsHelper.setProfile(this, map);
        AnalyticsHelper.AnalyticsData kaleidoscopeEvent = new AnalyticsHelper.AnalyticsData("Heartbeat", map, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(this, kaleidoscopeEvent);
        AnalyticsHelper.resetAnalytics(this);

        super.onPause();
        AppEventsLogger.deactivateApp(this);

        AnalyticsHelper.AnalyticsData mixpanelEvent = new AnalyticsHelper.AnalyticsData("App Paused", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData kaleidoscopeEvent2 = new AnalyticsHelper.AnalyticsData("Minimised App", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(this, mixpanelEvent);
        AnalyticsHelper.dispatchEvent(this, kaleidoscopeEvent2);
    }

    /**
     * Loads the user, then goes straight to payment for a gift order and to addresses otherwise,
     * including when there is no current order and enabled stays null.
     */
    public void showPaymentOrAddresses(boolean addToBackStack) {
        DatabaseManager.getInstance().getUserDao().loadUser();
        Boolean enabled = null;

        Order order = AppDataManager.getInstance().getOrder();
        if(order != null){
            enabled = order.getIsGiftOrder();
        }

        Fragment fragment = null;

        if(enabled != null && enabled){
            fragment = new PaymentFragment();
            showFragment(fragment, FragmentTransactionAnimationType.FROM_RIGHT, addToBackStack);
        }else {
            fragment = new AddressesFragment();
            // Named after the addresses class so that popBackStackTo with that simple name can
            // unwind past this screen; addToBackStack has no effect on this branch.
            showFragment(fragment, FragmentTransactionAnimationType.FROM_RIGHT, AddressesFragment.class.getSimpleName());
        }
    }

    /**
     * Branches the same way as showPaymentOrAddresses. The addresses screen also gets the timeout
     * flag and minutes as arguments and is stacked under the tag_homemade_cart_fragment string
     * instead of the class name.
     */
    public void showAddressesWithTimeout(boolean addToBackStack, boolean addressesSessionTimeout, String timeoutMin) {
        DatabaseManager.getInstance().getUserDao().loadUser();
        Boolean enabled = null;

        Order order = AppDataManager.getInstance().getOrder();
        if(order != null){
            enabled = order.getIsGiftOrder();
        }

        Fragment fragment = null;

        if(enabled != null && enabled){
            fragment = new PaymentFragment();
            showFragment(fragment, FragmentTransactionAnimationType.FROM_RIGHT, addToBackStack);
        }else {
            fragment = new AddressesFragment();
            Bundle args = new Bundle();
            args.putBoolean("timeout", addressesSessionTimeout);
            args.putString("timeout_min", timeoutMin);
            fragment.setArguments(args);
            showFragment(fragment, FragmentTransactionAnimationType.FROM_RIGHT, getString(R.string.tag_homemade_cart_fragment));
        }
    }

    /**
     * Reports on the update dialog only, and returns false before the first resume creates it.
     */
    public boolean isPopupShowing() {
        if (updatePopupDialog == null) {
            return false;
        } else {
            return updatePopupDialog.isShowing();
        }
    }

    // to check/sync notification setting
    private void syncNotificationSetting(Context ctx){

        //check for SDK Version
        if(!AppUtils.isSdkAtLeast(18))
            return;

        // Returns early below SDK level 18. enabled is whether notifications can be posted now,
        // and the stored value is the last one this method saved.
        boolean enabled = false;
        boolean prevEnabledValue = false;
        enabled = AppUtils.canPostNotifications(ctx);
        //load previous enabled notification setting
        prevEnabledValue = SharedPreferencesManager.getNotificationDisableStatus(ctx);

        SessionManager sessionManager = SessionManager.getInstance();

        HashMap properties = new HashMap();

        // only a change to enabled is reported and stored
        if( enabled != prevEnabledValue && enabled){
            // Sticky = Is the sticky feature  is enabled
            properties.put("Sticky Enabled", SharedPreferencesManager.getStickyFeatureEnabled(ctx));
            // Only a change from a stored false to a current true is acted on: the event goes to
            // both analytics tools with the sticky-feature setting and the user id, and then true
            // is stored. A change to false is neither reported nor stored, so as far as this
            // method goes the stored value stays true after that.
            if(sessionManager != null)
                properties.put("User Id", sessionManager.getUserId());

            AnalyticsHelper.AnalyticsData mixpanelEvent = new AnalyticsHelper.AnalyticsData("Turned Off Notification", properties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
            AnalyticsHelper.AnalyticsData kaleidoscopeEvent = new AnalyticsHelper.AnalyticsData("Turned Off Notification", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(ctx, mixpanelEvent);
            AnalyticsHelper.dispatchEvent(ctx, kaleidoscopeEvent);

            SharedPreferencesManager.setNotificationDisableStatus(enabled, ctx);
        }
    }

    /**
     * Builds a restaurant from just an id and a name, marked active, and opens its menu; every
     * other field keeps Restaurant's default.
     */
    public void selectRestaurant(String restaurantId, String name) {

        Restaurant restaurant = new Restaurant();
        restaurant.setId(restaurantId);
        restaurant.setName(name);
        restaurant.setStatus(Restaurant.ActiveStatus.ACTIVE);

        openMenu(restaurant);
    }

    /**
     * Shared by every openMenu variant: sets the current restaurant, records it through ModelUtils
     * and clears the gift flag on the current order, so checkout after opening a menu goes to
     * addresses. It requires a current order to exist.
     */
    private void applyRestaurant(Restaurant restaurant) {
        AnalyticsHelper.leaveBreadcrumb("Restaurant selected with id-> " + restaurant.getId());
        AppDataManager.getInstance().setRestaurant(restaurant);
        ModelUtils.addRestaurant(this, restaurant, null);
        AppDataManager.getInstance().getOrder().setIsGiftOrder(false);
    }


    public void openMenu(Restaurant restaurant) {
        applyRestaurant(restaurant);
        MenuParentFragment menuParentFragment = new MenuParentFragment();

        showFragment(menuParentFragment, FragmentTransactionAnimationType.FROM_RIGHT);
    }

    /**
     * Opens the menu in search mode for the given category and item ids.
     */
    public void openMenuWithItems(Restaurant restaurant, String category, ArrayList<String> searchIds) {
        applyRestaurant(restaurant);
        MenuParentFragment menuParentFragment = MenuParentFragment.newSearchInstance(false, category, searchIds);

        showFragment(menuParentFragment, FragmentTransactionAnimationType.FROM_RIGHT);
    }


    /**
     * A modal menu that slides up from the bottom; back slides it down again.
     */
    public void openMenuFromBottom(Restaurant restaurant) {
        applyRestaurant(restaurant);
        MenuParentFragment menuParentFragment = MenuParentFragment.newModalInstance(true);
        showFragment(menuParentFragment, FragmentTransactionAnimationType.FROM_BOTTOM);
    }

    /**
     * Both branches stack the cart under "default"; the modal cart slides up from the bottom, and
     * the other one enters from the right.
     */
    public void showCart(boolean modal) {

        if(modal){
            CartFragment cartFragment = CartFragment.newInstance();
            showFragment(cartFragment, FragmentTransactionAnimationType.FROM_BOTTOM);
        }else{
            CartFragment cartFragment = CartFragment.newInstance();
            showFragment(cartFragment, FragmentTransactionAnimationType.FROM_RIGHT, false);
        }
    }

    /**
     * Draws the action bar from the screens on top: the current screen and, inside it, each
     * resumed child screen, the outer configs first. With no ActionBarProvider on top the bar is
     * hidden.
     */
    public void refreshActionBar() {
        // Example: a screen with a config and a resumed child ActionBarFragment with a title
        // collect as [screen, child], so the screen's config is merged first and the child's title
        // is set last.
        List<ActionBarProvider> providers = new ArrayList<>();
        collectActionBarProviders(getCurrentFragment(), providers);
        ActionBarConfig config = new ActionBarConfig();
        for (ActionBarProvider provider : providers) {
            if (provider.getActionBarConfig() != null) {
                config.merge(provider.getActionBarConfig());
            }
            if (provider instanceof ActionBarFragment) {
                ActionBarFragment fragment = (ActionBarFragment) provider;
                if (fragment.getTitle() != null) {
                    config.setTitleText(fragment.getTitle());
                }
                if (fragment.getActionBarSubtitle() != null) {
                    config.setSubtitle(fragment.getActionBarSubtitle());
                }
            }
        }
        config.render(this);
        // When no ActionBarProvider is showing, render still runs on the empty config, and then
        // the bar is set to GONE.
        actionBarLayout.setVisibility(providers.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void collectActionBarProviders(Fragment fragment, List<ActionBarProvider> providers) {
        // Pre-order walk: a screen is added before its children, so outer providers come first. A
        // screen that is not added is skipped along with its whole subtree.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        if (fragment instanceof ActionBarProvider) {
            providers.add((ActionBarProvider) fragment);
        }
        // A null list is treated as having no children.
        List<Fragment> children = fragment.getChildFragmentManager().getFragments();
        if (children == null) {
            return;
        }
        // Only children that are resumed, not hidden and have a view are walked, so paused or
        // hidden child screens add no bar settings; null slots in the list are skipped.
        for (Fragment child : children) {
            if (child != null && child.isResumed() && !child.isHidden() && child.getView() != null) {
                collectActionBarProviders(child, providers);
            }
        }
    }

    /**
     * Reads the open state from drawerLayout itself, while onBackPressed asks navigationDrawer.
     */
    public void toggleNavigationDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    public boolean isNetworkAvailable() {
        return AppUtils.isNetworkAvailable(this);
    }

    //region other names the screens use for the navigation above
    public void addFragment(Fragment fragment, FragmentTransactionAnimationType animationType) {
        // Added under "default", so a single back press removes just this entry, the same as for a
        // replaced screen.
        addFragmentInternal(fragment, true, animationType, "default");
    }

    /**
     * Closes the search screen on top.
     */
    public void closeSearch(boolean hideKeyboard) {
        // The keyboard is hidden before the pop. popBackStack is asynchronous and removes only the
        // top entry, whatever screen it is.
        if (hideKeyboard) {
            hideKeyboard();
        }
        getSupportFragmentManager().popBackStack();
    }
    //endregion

    //endregion

    //region waits of the screens: each emits once the activity is in the foreground
    public Observable<Boolean> observeLogin() {
        // All six methods in this region return the same foreground stream; only the names differ
        // for callers.
        return observeForeground();
    }

    public Observable<Boolean> getReadyObservable() {
        return observeForeground();
    }

    public Observable<Boolean> observeReady() {
        return observeForeground();
    }

    public Observable<Boolean> observeVisibility() {
        return observeForeground();
    }

    public Observable<Boolean> getResultObservable() {
        return observeForeground();
    }

    public Observable<Boolean> getFilterAppliedEvents() {
        return observeForeground();
    }
    //endregion

    /**
     * Fetches the wallet again; emits once, whether the fetch succeeded.
     */
    public Observable<Boolean> refreshWallet() {
        // FETCHING statuses are dropped, and the first status after them becomes the answer:
        // FETCHING then SUCCESS gives true, and FETCHING then any other status gives false.
        // take(1) ends the stream after that one value.
        return TOWalletManager.getInstance().fetchWallet()
                .filter(new Func1<ApiClient.Status, Boolean>() {
                    @Override
                    public Boolean call(ApiClient.Status status) {
                        return status != ApiClient.Status.FETCHING;
                    }
                })
                .map(new Func1<ApiClient.Status, Boolean>() {
                    @Override
                    public Boolean call(ApiClient.Status status) {
                        return status == ApiClient.Status.SUCCESS;
                    }
                })
                .take(1);
    }

    @Override
    protected void onDestroy() {
        // Releases what the initialize call in onCreate set up, before the framework's teardown.
        GenericPopupManager.getInstance().release();
        super.onDestroy();
    }
}
