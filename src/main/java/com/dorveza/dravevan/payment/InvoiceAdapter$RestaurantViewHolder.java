/*
 * Holds the restaurant row's views; InvoiceAdapter shows or hides the separator and both slot
 * views together, depending on whether slot timing data is present.
 */
package com.dorveza.dravevan.payment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class InvoiceAdapter$RestaurantViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;

    TextView localityView;

    View separator;

    TextView slotTimingView;

    TextView slotNameView;

    public InvoiceAdapter$RestaurantViewHolder(final View view) {
        super(view);

        ButterKnife.inject(this, view);
    }
}
