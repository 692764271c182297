/*
 * Holds the label, price and enclosing layout of a child detail row (view type 5), which
 * SubtotalDetailVH inserts below its own row when it expands.
 */
package com.dorveza.dravevan.payment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class InvoiceAdapter$SubtotalChildDetailVH extends RecyclerView.ViewHolder{
    TextView labelView;

    TextView priceView;

    RelativeLayout parentLayout;

    public InvoiceAdapter$SubtotalChildDetailVH(View v){
        super(v);
        ButterKnife.inject(this,v);

    }
}
