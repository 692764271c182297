/*
 * Binds the five row views of an order-history list item to a ViewHolder. inject finds each view
 * by id in the given source and casts it to TextView or ImageView, and reset nulls the same five
 * fields. The multiply icon is typed as a TextView, so its layout view must be a TextView for the
 * cast to succeed.
 */
package com.dorveza.dravevan.order;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class OrderHistoryOrderItemsListViewAdapter$ViewHolder$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, OrderHistoryOrderItemsListViewAdapter.ViewHolder viewholder, Object obj)
    {
        viewholder.quantityView = (TextView)finder.findRequiredView(obj, R.id.tv_item_quantity, "field 'itemQuantity'");
        viewholder.nameView = (TextView)finder.findRequiredView(obj, R.id.tv_item_name, "field 'itemName'");
        viewholder.vegTypeView = (ImageView)finder.findRequiredView(obj, R.id.iv_item_veg_type, "field 'itemVegType'");
        viewholder.priceView = (TextView)finder.findRequiredView(obj, R.id.tv_item_price, "field 'itemPrice'");
        viewholder.multiplyIconView = (TextView)finder.findRequiredView(obj, R.id.multiply_icon, "field 'multiplyIcon'");
    }

    public static void reset(OrderHistoryOrderItemsListViewAdapter.ViewHolder viewholder)
    {
        viewholder.quantityView = null;
        viewholder.nameView = null;
        viewholder.vegTypeView = null;
        viewholder.priceView = null;
        viewholder.multiplyIconView = null;
    }
}
