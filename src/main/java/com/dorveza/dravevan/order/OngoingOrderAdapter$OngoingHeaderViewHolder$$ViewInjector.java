/*
 * Binds the ongoing-order header holder's views: inject first runs the base header injector so the
 * inherited fields are set, then looks up the address, timer, separator and two slot views by id;
 * reset clears the base fields and then these five.
 */
package com.dorveza.dravevan.order;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

/**
 * View injector for {@link OngoingOrderAdapter$OngoingHeaderViewHolder}
 */
@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class OngoingOrderAdapter$OngoingHeaderViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final OngoingOrderAdapter$OngoingHeaderViewHolder target, Object source) {
        // Required lookups throw when an id is absent, so the header layout must contain every id
        // read here and by the base injector.
        MyOrdersBaseAdapter$HeaderViewHolder$$ViewInjector.inject(finder, target, source);
        target.deliveryAddressView = (TextView) finder.findRequiredView(source, R.id.tv_delivery_address, "field 'mDeliveryAddressTV'");
        target.orderTimerView = (TextView) finder.findRequiredView(source, R.id.tv_order_timer, "field 'mOrderTimerTV'");
        // Kept as a plain View because the adapter only changes its visibility.
        target.separatorView = finder.findRequiredView(source, R.id.separator, "field 'mSeparator'");
        target.slotTimingView = (TextView) finder.findRequiredView(source, R.id.tv_order_slot_timing, "field 'mSlotTiming'");
        target.slotNameView = (TextView) finder.findRequiredView(source, R.id.tv_order_slot_name, "field 'mSlotName'");
    }

    public static void reset(OngoingOrderAdapter$OngoingHeaderViewHolder target) {
        MyOrdersBaseAdapter$HeaderViewHolder$$ViewInjector.reset(target);
        target.deliveryAddressView = null;
        target.orderTimerView = null;
        target.separatorView = null;
        target.slotTimingView = null;
        target.slotNameView = null;
    }
}
