/*
 * Holds a subtotal row's label and price views, which InvoiceAdapter fills from the first two
 * entries of a String array.
 */
package com.dorveza.dravevan.payment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class InvoiceAdapter$SubtotalViewHolder extends RecyclerView.ViewHolder {
    TextView labelView;

    TextView priceView;

    public InvoiceAdapter$SubtotalViewHolder(View view) {
        super(view);

        ButterKnife.inject(this, view);
    }
}
