/*
 * Feeds the payment-mode pager with five pages, each a new fragment for one payment mode, titled
 * from a shared position-to-title table. The pager calls getItem to build a page, and the adapter
 * keeps that fragment by position so getFragment can hand it out later. The constructor also tells
 * the tab strip not to stretch its tabs.
 */
package com.dorveza.dravevan.payment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.astuetz.PagerSlidingTabStrip;

public class PaymentModeAdapter extends FragmentPagerAdapter {

    /**
     * Static and keyed by position. SparseArray orders entries by key, so putting 4 before 3
     * changes nothing, and its size of five sets the page count.
     */
    static SparseArray<String> titles = new SparseArray<>();
    static {
        titles.put(0, "MY WALLET");
        titles.put(1, "CARD");
        titles.put(2, "CASH");
        titles.put(4, "WALLET");
        titles.put(3, "NET BANKING");
    }
    Context context;
    SparseArray<Fragment> fragments;

    public PaymentModeAdapter(FragmentManager fm, Context context, PagerSlidingTabStrip pagerTabs) {
        super(fm);
        this.context = context;
        this.fragments = new SparseArray<>(titles.size());
        pagerTabs.setShouldExpand(false);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new TOWalletPaymentModeFragment();
                fragments.put(0, fragment);
                break;
            case 2:
                fragment = new CashPaymentModeFragment();
                fragments.put(2, fragment);
                break;
            case 3:
                fragment = new NetBankingPaymentModeFragment();
                fragments.put(3, fragment);
                break;
            case 4:
                fragment = new WalletPaymentModeFragment();
                fragments.put(4, fragment);
                break;
            case 1:
                fragment = new CardPaymentModeFragment();
                fragments.put(1, fragment);
                break;
        }

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Returns null for a position whose page has not been built yet. After a rebuild it returns
     * the newest fragment for that position.
     */
    public Fragment getFragment(int position) {
        return fragments != null ? fragments.get(position) : null;
    }
}
