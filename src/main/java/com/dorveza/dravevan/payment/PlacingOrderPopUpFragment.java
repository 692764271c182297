/*
 * Shows the placing-order pop-up. It inflates its layout without attaching it to the container,
 * because the fragment manager attaches the returned view. It returns true from emitSignal and
 * null as its screen name.
 */
package com.dorveza.dravevan.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.BaseFragment;
import com.ionicframework.mychef720363.R;

public class PlacingOrderPopUpFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_place_order_popup, container, false);
        return view;
    }

    @Override
    public boolean emitSignal() {
        return true;
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
