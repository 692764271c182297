/*
 * Binds the cart fragment's views by id and wires up its proceed button. inject() looks up each
 * required view under source and stores it in a fragment field; ButterKnife's findRequiredView
 * fails if a view is missing. reset() clears the same five fields. inject() must run before
 * anything reads those fields, so the fragment calls it first in onCreateView().
 */
package com.dorveza.dravevan.homemade;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class HomeMadeCartFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, HomeMadeCartFragment target, Object source) {
        target.mCheckingAvailability = (ProgressBar) finder.findRequiredView(source, R.id.cart_progress_bar, "field 'mCheckingAvailability'");
        target.mRecyclerViewCart = (RecyclerView) finder.findRequiredView(source, R.id.rv_cart, "field 'mRecyclerViewCart'");
        target.mRecyclerTimeSlot = (RecyclerView) finder.findRequiredView(source, R.id.rv_delivery_slots, "field 'mRecyclerTimeSlot'");
        target.mDateAndLunchType = (TextView) finder.findRequiredView(source, R.id.tv_cart_date_and_type, "field 'mDateAndLunchType'");
        // A single lookup feeds both the button field and its click handler, so the field and the
        // view that calls proceed() are the same view.
        View view = finder.findRequiredView(source, R.id.cart_proceed, "field 'mBtnProceed' and method 'proceed'");
        target.mBtnProceed = (Button) view;
        view.setOnClickListener(new HomeMadeCartFragment$$ViewInjector$1(target));
    }

    public static void reset(HomeMadeCartFragment target) {
        target.mCheckingAvailability = null;
        target.mRecyclerViewCart = null;
        target.mRecyclerTimeSlot = null;
        target.mDateAndLunchType = null;
        target.mBtnProceed = null;
    }
}
