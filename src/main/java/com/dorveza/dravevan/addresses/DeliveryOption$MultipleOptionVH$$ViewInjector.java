/*
 * Connects the widgets of one multi-option delivery row to a MultipleOptionVH. A click on the
 * row's parent view calls updateSelection through a debouncing listener, which ignores rapid
 * repeat clicks. reset nulls the same fields but leaves the click listener attached to the view.
 */
package com.dorveza.dravevan.addresses;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.ionicframework.mychef720363.R;

public class DeliveryOption$MultipleOptionVH$$ViewInjector
{
    @SuppressWarnings("unchecked")
    public static void inject(Finder finder, final DeliveryOption$MultipleOptionVH target, Object source)
    {
        target.deliveryText = (TextView) finder.findRequiredView(source, R.id.tv_delivery_text, "field 'deliveryTextTV'");
        target.deliverySubText = (TextView) finder.findRequiredView(source, R.id.tv_delivery_sub_text, "field 'deliverySubTextTV'");
        target.deliveryCharge = (TextView) finder.findRequiredView(source, R.id.tv_delivery_charge, "field 'deliveryChargeTV'");
        target.infoButton = (ImageButton) finder.findRequiredView(source, R.id.ib_info, "field 'infoIB'");
        View view = finder.findRequiredView(source, R.id.delivery_options_parent, "field 'parentViewLL' and method 'onClick'");
        target.parentView = (RelativeLayout) view;
        // The anonymous listener keeps a reference to target, which is why target is declared
        // final.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.updateSelection();

            }

        });

    }

    public static void reset(DeliveryOption$MultipleOptionVH target)
    {
        target.deliveryText = null;
        target.deliverySubText = null;
        target.deliveryCharge = null;
        target.infoButton = null;
        target.parentView = null;
    }
}
