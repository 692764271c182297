/*
 * Caches the sixteen views of one restaurant row so getView can rebind a recycled row without
 * searching the view hierarchy again; the adapter stores each instance as its row's tag.
 */
package com.dorveza.dravevan.restaurant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RestaurantListViewAdapter$ViewHolder {
    ImageView logoImage;
    ImageView clockIcon;
    TextView nameText;
    TextView localityText;
    TextView minDeliveryText;
    TextView tagText1;
    TextView tagText2;
    TextView minDeliveryTimeText;
    TextView timingText;
    ImageView openingLaterIcon;
    ImageView offersBadge;
    TextView ratingText;
    TextView deliveryPercentageText;
    ImageView quickDeliveryIcon;
    ImageView quickDeliverySeparator;
    TextView budgetText;
    final RestaurantListViewAdapter adapter;

    /**
     * ButterKnife.inject fills every view field from view during construction, so view must be
     * inflated from a layout that contains all the required ids.
     */
    public RestaurantListViewAdapter$ViewHolder(RestaurantListViewAdapter adapter, View view) {
        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }

}
