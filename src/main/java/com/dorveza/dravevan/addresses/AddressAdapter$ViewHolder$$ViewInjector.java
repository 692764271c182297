/*
 * Connects the widgets of one address row to an AddressAdapter$ViewHolder and disconnects them
 * again. inject looks up each required view by resource id in the source and casts it into the
 * matching public field of the holder; reset nulls the same eight fields. The two methods must
 * stay in step, so a field added to one needs adding to the other.
 */
package com.dorveza.dravevan.addresses;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.dorveza.dravevan.widgets.CustomImageButton;
import com.dorveza.dravevan.widgets.CustomRadioButton;
import com.ionicframework.mychef720363.R;

public class AddressAdapter$ViewHolder$$ViewInjector
{
    /**
     * findRequiredView throws when an id is missing instead of returning null. The quoted text
     * only names the field in that error message and need not match the Java field, as with
     * 'editAddress' here.
     */
    @SuppressWarnings("unchecked")
    public static void inject(Finder finder, final AddressAdapter$ViewHolder target, Object source)
    {
        target.buildingSummaryTV = (TextView) finder.findRequiredView(source, R.id.tv_address_details, "field 'buildingSummaryTV'");
        target.localitySummaryTV = (TextView) finder.findRequiredView(source, R.id.tv_address_locality, "field 'localitySummaryTV'");
        target.deliveryAlertTV = (TextView) finder.findRequiredView(source, R.id.tv_delivery_alert, "field 'deliveryAlertTV'");
        target.editAddressButton = (CustomImageButton) finder.findRequiredView(source, R.id.ib_edit_address, "field 'editAddress'");
        target.addressRadioButton = (CustomRadioButton) finder.findRequiredView(source, R.id.rb_address_selected, "field 'addressRadioBtn'");
        // No cast is needed because this field is a plain View.
        target.dividerDeliveryOption = finder.findRequiredView(source, R.id.div_delivery_options, "field 'dividerDeliveryOption'");
        target.deliveryTypeLayout = (LinearLayout) finder.findRequiredView(source, R.id.ll_delivery_options, "field 'deliveryTypeLL'");
        target.fetchingProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.pb_fetch_delivery_type, "field 'fetchingPB'");

    }

    /**
     * Clearing every field stops the holder from keeping the row's views reachable.
     */
    public static void reset(AddressAdapter$ViewHolder target)
    {
        target.buildingSummaryTV = null;
        target.localitySummaryTV = null;
        target.deliveryAlertTV = null;
        target.editAddressButton = null;
        target.addressRadioButton = null;
        target.dividerDeliveryOption = null;
        target.deliveryTypeLayout = null;
        target.fetchingProgressBar = null;
    }
}
