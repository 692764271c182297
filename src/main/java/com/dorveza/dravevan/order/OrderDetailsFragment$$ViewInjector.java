/*
 * Binds the order-summary RecyclerView and the offer layout and text views from an inflated layout
 * onto the fields of an OrderDetailsFragment. Each id must be present, or injection fails with the
 * quoted description. reset nulls the same three fields.
 */
package com.dorveza.dravevan.order;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class OrderDetailsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, OrderDetailsFragment target, Object source) {
    target.orderDetailRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.my_recycler_view_order_detail, "field 'mOrderDetailRecyclerView'");
    target.offerLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_offer_description, "field 'mOfferRL'");
    target.offerDescriptionText = (TextView) finder.findRequiredView(source, R.id.tv_offer_description, "field 'mOfferDescriptionTV'");
  }

  public static void reset(OrderDetailsFragment target) {
    target.orderDetailRecyclerView = null;
    target.offerLayout = null;
    target.offerDescriptionText = null;
  }
}
