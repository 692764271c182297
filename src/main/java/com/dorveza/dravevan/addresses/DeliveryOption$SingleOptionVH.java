/*
 * Holds the widgets of a view that shows one delivery option, filled by ButterKnife from the given
 * view in the constructor, together with the option being shown.
 */
package com.dorveza.dravevan.addresses;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class DeliveryOption$SingleOptionVH {

    public TextView deliveryText;

    TextView deliveryCharge;

    ImageButton infoButton;

    LinearLayout parentView;

    final DeliveryOption option;

    public DeliveryOption$SingleOptionVH(final DeliveryOption option, View view) {
        this.option = option;
        ButterKnife.inject(this, view);
    }
}
