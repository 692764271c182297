/*
 * Builds each row of the navigation drawer list from a NavigationResource: a title and icon for
 * every row, plus a live wallet balance or an unread notification count for those two
 * destinations. When there is no session token, the profile entry is turned into a sign-in entry
 * that opens the login screen. Rows are recycled, so the extra views are explicitly shown or
 * hidden on each bind where they apply.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.money.DraveVanWallet;
import com.dorveza.dravevan.money.DraveVanWalletFragment;
import com.dorveza.dravevan.notification.MyNotificationsFragment;
import com.dorveza.dravevan.payment.TOWalletManager;
import com.ionicframework.mychef720363.R;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.ViewObservable;
import rx.functions.Action1;

public class NavigationDrawerAdapter extends ArrayAdapter<NavigationDrawerFragment.NavigationResource> {

    private MainActivity mainActivity;
    /**
     * Checked on every getView call, so a change in the session token takes effect the next time
     * rows are rebound.
     */
    SessionManager sessionManager;

    public NavigationDrawerAdapter(Activity activity, int resource, List<NavigationDrawerFragment.NavigationResource> items) {
        super(activity, resource, items);
        mainActivity = (MainActivity) activity;
        sessionManager = SessionManager.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationDrawerFragment.NavigationResource navigationResource = getItem(position);

        // Reuses a recycled row when the list supplies one; all values below are rebound, so
        // nothing from the previous item should be relied on.
        if (convertView == null) {
            convertView = mainActivity.getLayoutInflater().inflate(R.layout.drawer_list_item, parent, false);
        }

        // Changes the list item itself, not just this row, so the entry keeps the sign-in title
        // and LoginFragment target for any code that reads it later.
        if (navigationResource.getFragmentClass() != null && navigationResource.getFragmentClass().equals(MyProfileFragment.class) && !sessionManager.hasSessionToken()) {
            navigationResource.titleRes = R.string.title_nav_sign_in;
            navigationResource.fragmentClass = LoginFragment.class;
        }

        final TextView itemTextView = (TextView) convertView.findViewById(R.id.drawer_item_text);
        final TextView creditTextView = (TextView) convertView.findViewById(R.id.tv_drawer_user_credit);
        final TextView countTextView = (TextView) convertView.findViewById(R.id.tv_drawer_count);
        final ImageView itemImageView = (ImageView) convertView.findViewById(R.id.drawer_item_icon);

        itemTextView.setText(navigationResource.titleRes);
        itemImageView.setImageResource(navigationResource.iconRes);


        if (navigationResource.fragmentClass != null) {
            // The wallet row subscribes to wallet updates bound to this row view and handled on
            // the main thread, so the balance refreshes whenever the wallet changes.
            if (navigationResource.fragmentClass.equals(DraveVanWalletFragment.class)) {
                //For Wallet
                ViewObservable.bindView(convertView, TOWalletManager.getInstance().observeWallet())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object draveVanWallet) {
                                DraveVanWallet wallet = (DraveVanWallet) draveVanWallet;
                                if (wallet != null) {
                                    // The total is rounded to a whole number before formatting;
                                    // for example 149.6 becomes 150 and is passed on as 150.0.
                                    creditTextView.setText(ModelUtils.formatAmount(Float.valueOf(Math.round(wallet.getTotal().floatValue()))));
                                    creditTextView.setVisibility(View.VISIBLE);
                                } else {
                                    // A null wallet hides the balance instead of showing a stale
                                    // or zero amount.
                                    creditTextView.setVisibility(View.GONE);
                                }
                            }
                        });
            } else if (navigationResource.fragmentClass.equals(MyNotificationsFragment.class)) {
                //For Notification
                if (Notification.getUnreadCount() > 0) {
                    // Shows the unread count only when it is above zero, for example "3";
                    // otherwise the badge is hidden.
                    countTextView.setText(String.valueOf(Notification.getUnreadCount()));
                    countTextView.setVisibility(View.VISIBLE);
                } else {
                    countTextView.setVisibility(View.GONE);
                }
            }

        } else {
            // Items with no target fragment never show a balance or a count.
            creditTextView.setVisibility(View.GONE);
            countTextView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
