/*
 * Holds the title and description text views of an address row; the constructor passes the
 * inflated row to ButterKnife.inject, which fills both fields.
 */
package com.dorveza.dravevan.payment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class InvoiceAdapter$AddressViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public TextView descriptionView;

    public InvoiceAdapter$AddressViewHolder(final View view) {
        super(view);

        ButterKnife.inject(this, view);
    }
}
