/*
 * Looks up the four widgets of a single delivery option view by id and assigns them to a
 * SingleOptionVH; reset sets the same fields back to null. Unlike the multi-option row, no click
 * handler is attached, so this view does nothing when tapped.
 */
package com.dorveza.dravevan.addresses;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.ionicframework.mychef720363.R;

public class DeliveryOption$SingleOptionVH$$ViewInjector
{
    @SuppressWarnings("unchecked")
    public static void inject(Finder finder, final DeliveryOption$SingleOptionVH target, Object source)
    {
        target.deliveryText = (TextView) finder.findRequiredView(source, R.id.tv_delivery_text, "field 'deliveryTextTV'");
        target.deliveryCharge = (TextView) finder.findRequiredView(source, R.id.tv_delivery_charge, "field 'deliveryChargeTV'");
        target.infoButton = (ImageButton) finder.findRequiredView(source, R.id.ib_info, "field 'infoIB'");
        // Here the parent view is cast to LinearLayout, while the multi-option row casts the same
        // id to RelativeLayout, so each layout file must use the matching type.
        target.parentView = (LinearLayout) finder.findRequiredView(source, R.id.delivery_options_parent, "field 'parentViewLL'");

    }

    public static void reset(DeliveryOption$SingleOptionVH target)
    {
        target.deliveryText = null;
        target.deliveryCharge = null;
        target.infoButton = null;
        target.parentView = null;
    }
}
