/*
 * Holds the quantity, name and price views of an order item row, package-private so InvoiceAdapter
 * can set them while binding; the constructor fills them through ButterKnife.
 */
package com.dorveza.dravevan.payment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class InvoiceAdapter$OrderItemViewHolder extends RecyclerView.ViewHolder {
    TextView quantityView;

    TextView nameView;

    TextView priceView;

    public InvoiceAdapter$OrderItemViewHolder(View itemView) {
        super(itemView);

        ButterKnife.inject(this, itemView);
    }
}
