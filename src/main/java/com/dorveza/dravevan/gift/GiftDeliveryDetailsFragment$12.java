/*
 * Discard button of the discard-cart dialog. It reports the current cart amount and restaurant id
 * as two events, one for each analytics tool target, and logs the tap through AppseeHelper. It
 * then clears the session, dismisses the dialog and triggers back navigation.
 */
package com.dorveza.dravevan.gift;

import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.widgets.UserPermissionDialog;

import java.util.HashMap;

class GiftDeliveryDetailsFragment$12 implements View.OnClickListener {
    final GiftDeliveryDetailsFragment fragment;
    final UserPermissionDialog dialog;

    GiftDeliveryDetailsFragment$12(GiftDeliveryDetailsFragment giftdeliverydetailsfragment, UserPermissionDialog userpermissiondialog) {
        this.fragment = giftdeliverydetailsfragment;
        this.dialog = userpermissiondialog;
    }

    @Override
    public void onClick(View view) {
        // Both events share this one property map, so they carry identical Amount and Restaurant
        // Id values.
        HashMap<String, Object> eventProperties = new HashMap<>();
        // Relies on an order being present; prepareBackPress raises this dialog only after
        // checking that getOrder() is non-null and has at least one item.
        Order order = AppDataManager.getInstance().getOrder();
        eventProperties.put("Amount", order.getCart().getAmount());
        eventProperties.put("Restaurant Id", order.getRestaurantId());
        AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Discard Cart", eventProperties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData data1 = new AnalyticsHelper.AnalyticsData("Discarded Cart", eventProperties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(this.fragment.mainActivity, data);
        AnalyticsHelper.dispatchEvent(this.fragment.mainActivity, data1);
        AppseeHelper.logEvent("Discard Cart Ok Click");
        AppDataManager.getInstance().resetSession(this.fragment.mainActivity);
        dialog.dismiss();
        this.fragment.mainActivity.onBackPressed();
    }
}
