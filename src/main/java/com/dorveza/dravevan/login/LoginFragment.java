/*
 * Runs the login flow inside its own child container. The first view shows ContactDetailsFragment,
 * and showVerifySmsFragment then swaps in the SMS code screen. When onVerificationComplete runs,
 * it renames the drawer's sign-in entry to the profile entry, logs and reports how long
 * verification took, and saves the session user again. It then fetches referral info and calls the
 * sign-in listener, followed by a wallet balance refresh. setVerificationStartTime must be called
 * with a server-clock time before completion; otherwise the start is still 0 and the reported
 * duration is the whole server clock value.
 */
package com.dorveza.dravevan.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.MyProfileFragment;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.homemade.HomeMadeCartFragment;
import com.dorveza.dravevan.money.ReferralInfoManager;
import com.dorveza.dravevan.payment.TOWalletManager;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;

public class LoginFragment extends BaseFragment {
    /**
     * A null listener makes onVerificationComplete skip both the sign-in callback and the wallet
     * balance refresh.
     */
    LoginFragment.OnSignInListener signInListener;
    /**
     * Uses the same clock as AppUtils.getServerTimeMillis, because onVerificationComplete
     * subtracts this value from that clock.
     */
    private long verificationStartTime;

    /**
     * The listener captures the given activity, so the next screen after sign-in is always shown
     * on that activity.
     */
    public static LoginFragment newInstance(final MainActivity activity) {
        LoginFragment fragment = new LoginFragment();
        fragment.setOnSignInListener(new LoginFragment.OnSignInListener() {
            @Override
            public void onSignIn() {
                // After sign-in, a group order that meets its minimum goes to payment or
                // addresses; otherwise a slotted single order returns to the home-made cart, and any
                // other case also goes to payment or addresses.
                OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
                if (orderGroup != null && orderGroup.isMinimumOrderMet()) {
                    activity.showPaymentOrAddresses(true);
                } else {
                    Order order = AppDataManager.getInstance().getOrder();
                    if (order != null && order.isSlottedOrder()) {
                        activity.showFragment(new HomeMadeCartFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                    } else {
                        activity.showPaymentOrAddresses(true);
                    }
                }
            }
        });
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so it is already in place when onCreateView calls replaceFragment.
        containerId = R.id.login_content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // The contact details screen is added only when hasBackStack reports none, so a recreated
        // view keeps its existing child screens.
        if (!hasBackStack()) {
            replaceFragment(new ContactDetailsFragment(), false);
        }
        // findPositionById returns 0 when the drawer has no sign-in entry, so highlighting is skipped for
        // already signed-in layouts.
        if (hasSignInNavItem()) {
            mainActivity.navigationDrawer.selectItem(mainActivity.navigationDrawer.findPositionById(R.string.title_nav_sign_in));
        }
        return view;

    }

    public void showVerifySmsFragment(boolean shouldAnimate) {
        // Replaces the current child with the SMS code screen, sliding in from the right.
        replaceFragment(new VerifySmsFragment(), true, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
    }

    public void onVerificationComplete() {
        // Turns the drawer's sign-in entry into the profile entry, which opens MyProfileFragment,
        // so the drawer reflects the verified user.
        if (hasSignInNavItem()) {
            mainActivity.navigationDrawer.updateResource(mainActivity.navigationDrawer.findPositionById(R.string.title_nav_sign_in), R.string.title_nav_profile, MyProfileFragment.class);
        }

        // For example, a start of 1,000,000 and a server time of 1,004,500 give 4500 ms and 4.5 s;
        // both values are logged, but only the seconds go into the event.
        long verificationTime = AppUtils.getServerTimeMillis() - verificationStartTime;
        double verificationTimeInSeconds = verificationTime / 1000.0;
        LogHelper.info("LoginFragment", "SMS verification time: " + String.valueOf(verificationTime));
        LogHelper.info("LoginFragment", "SMS verification Duration: " + String.valueOf(verificationTimeInSeconds));
        HashMap<String, Object> map = new HashMap<>();
        map.put("Verification Time Taken", verificationTimeInSeconds);
        // The same map and event name are sent to two analytics tools, one event each.
        AnalyticsHelper.AnalyticsData dataMixpanel = new AnalyticsHelper.AnalyticsData("Verified Profile", map, AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData dataKaleidoscope = new AnalyticsHelper.AnalyticsData("Verified Profile", map, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(mainActivity, dataMixpanel);
        AnalyticsHelper.dispatchEvent(mainActivity, dataKaleidoscope);

        SessionManager sessionManager = SessionManager.getInstance();
        User user = sessionManager.getUser();
        // Saves the current user again together with the existing session token; this is skipped
        // when no user is held.
        if (user != null) {
            sessionManager.saveUser(user, sessionManager.getSessionToken(), true);
        }
        ReferralInfoManager.getInstance().fetchReferralInfo();
        // The wallet refresh happens only after the listener has been called.
        if (signInListener != null) {
            signInListener.onSignIn();
            TOWalletManager.getInstance().refreshBalance();
        }
    }

    private boolean hasSignInNavItem() {
        // Uses a position of 0 as the sign that the drawer has no sign-in entry.
        return mainActivity.navigationDrawer.findPositionById(R.string.title_nav_sign_in) != 0;
    }

    public void setOnSignInListener(LoginFragment.OnSignInListener listener) {
        signInListener = listener;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Expected to hold a value from AppUtils.getServerTimeMillis so the subtraction in
     * onVerificationComplete is meaningful.
     */
    public void setVerificationStartTime(long time) {
        verificationStartTime = time;
    }

    public interface OnSignInListener {
        void onSignIn();
    }
}
