/*
 * Fills the four view fields of a header holder by layout id under a root through
 * `findRequiredView`. `reset` nulls them again, the same way the footer injector works.
 */
package com.dorveza.dravevan.order;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class MyOrdersBaseAdapter$HeaderViewHolder$$ViewInjector
{

    /**
     * Each cast assumes the view under that id has the declared type, otherwise the cast throws
     * `ClassCastException`.
     */
    public static void inject(ButterKnife.Finder finder, MyOrdersBaseAdapter.HeaderViewHolder headerviewholder, Object obj)
    {
        headerviewholder.restaurantNameText = (TextView)finder.findRequiredView(obj, R.id.tv_order_restaurant_name, "field 'mRestaurantNameTV'");
        headerviewholder.restaurantLocalityText = (TextView)finder.findRequiredView(obj, R.id.tv_order_restaurant_locality, "field 'mRestaurantLocalityTV'");
        headerviewholder.restaurantLogoImage = (ImageView)finder.findRequiredView(obj, R.id.iv_order_restaurant_logo, "field 'mRestaurantLogoIV'");
        headerviewholder.optionsImage = (ImageView)finder.findRequiredView(obj, R.id.iv_order_options, "field 'mOrderOptionsIV'");
    }

    public static void reset(MyOrdersBaseAdapter.HeaderViewHolder headerviewholder)
    {
        headerviewholder.restaurantNameText = null;
        headerviewholder.restaurantLocalityText = null;
        headerviewholder.restaurantLogoImage = null;
        headerviewholder.optionsImage = null;
    }
}
