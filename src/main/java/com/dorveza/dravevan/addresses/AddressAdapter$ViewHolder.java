/*
 * Keeps direct references to the widgets of one address row, so the adapter can update a recycled
 * row without searching its view tree again; the constructor fills them at once.
 */
package com.dorveza.dravevan.addresses;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.widgets.CustomImageButton;
import com.dorveza.dravevan.widgets.CustomRadioButton;

/**
 * View holder for address adapter
 */
public class AddressAdapter$ViewHolder {
    public TextView buildingSummaryTV;
    public TextView localitySummaryTV;
    public TextView deliveryAlertTV;
    public CustomImageButton editAddressButton;
    public CustomRadioButton addressRadioButton;
    public View dividerDeliveryOption;
    public LinearLayout deliveryTypeLayout;
    public ProgressBar fetchingProgressBar;

    public AddressAdapter$ViewHolder(View view) {

        // Fills the public fields from the given row view; a missing id makes this throw, so the
        // row layout must contain every bound view.
        ButterKnife.inject(this,view);
    }
}
