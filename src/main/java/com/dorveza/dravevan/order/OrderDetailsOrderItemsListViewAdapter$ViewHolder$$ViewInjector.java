/*
 * Binds the four row views of an order-details list item to a ViewHolder. inject looks each one up
 * by id in the given source object and casts it into a field, and reset nulls the same fields so
 * the holder no longer refers to those views.
 */
package com.dorveza.dravevan.order;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class OrderDetailsOrderItemsListViewAdapter$ViewHolder$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, OrderDetailsOrderItemsListViewAdapter.ViewHolder viewholder, Object obj)
    {
        viewholder.quantityView = (TextView)finder.findRequiredView(obj, R.id.tv_item_quantity, "field 'itemQuantity'");
        viewholder.nameView = (TextView)finder.findRequiredView(obj, R.id.tv_item_name, "field 'itemName'");
        viewholder.priceView = (TextView)finder.findRequiredView(obj, R.id.tv_item_price, "field 'itemPrice'");
        // The divider is kept as a plain View, so it needs no cast.
        viewholder.dividerView = finder.findRequiredView(obj, R.id.v_item_divider, "field 'divider'");
    }

    public static void reset(OrderDetailsOrderItemsListViewAdapter.ViewHolder viewholder)
    {
        viewholder.quantityView = null;
        viewholder.nameView = null;
        viewholder.priceView = null;
        viewholder.dividerView = null;
    }
}
