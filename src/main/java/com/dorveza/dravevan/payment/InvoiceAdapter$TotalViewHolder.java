/*
 * Holds the one text view of the total row, which InvoiceAdapter sets to the formatted Float
 * total.
 */
package com.dorveza.dravevan.payment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class InvoiceAdapter$TotalViewHolder extends RecyclerView.ViewHolder {
    TextView totalView;

    public InvoiceAdapter$TotalViewHolder(View itemView) {
        super(itemView);

        ButterKnife.inject(this, itemView);
    }
}
