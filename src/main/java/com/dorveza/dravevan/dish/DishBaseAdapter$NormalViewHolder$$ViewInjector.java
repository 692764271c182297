/*
 * Binds the views of a dish list row to the fields of DishBaseAdapter.NormalViewHolder, and clears
 * them again. inject finds each view by its resource id through ButterKnife's Finder and casts it
 * to that field's widget type. reset sets the same thirteen fields back to null.
 */
package com.dorveza.dravevan.dish;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.ionicframework.mychef720363.R;

public class DishBaseAdapter$NormalViewHolder$$ViewInjector
{
  /**
   * Each lookup uses findRequiredView, so a row layout that lacks any of these ids fails here with
   * an exception instead of leaving the field null. The quoted text only names the field in that
   * error message. A view whose type does not match its field fails at the cast.
   */
  public static void inject(Finder finder, final DishBaseAdapter.NormalViewHolder target, Object source)
  {
    target.dishName = ((TextView)finder.findRequiredView(source, R.id.tv_dish_name, "field 'mDishName'"));
    target.dishRestaurantText = ((TextView)finder.findRequiredView(source, R.id.tv_dish_restaurant, "field 'mDishRestaurantText'"));
    target.dishImage = ((ImageView)finder.findRequiredView(source, R.id.iv_dish_image, "field 'mDishImage'"));
    target.dishVegType = ((ImageView)finder.findRequiredView(source, R.id.iv_dish_veg_type, "field 'mDishVegType'"));
    target.dishCost = ((TextView)finder.findRequiredView(source, R.id.tv_dish_cost, "field 'mDishCost'"));
    target.dishPreviousCost = ((TextView)finder.findRequiredView(source, R.id.tv_dish_previous_cost, "field 'mDishPreviousCost'"));
    target.dishCheckoutButton = ((Button)finder.findRequiredView(source, R.id.btn_dish_checkout, "field 'mDishCheckoutButton'"));
    target.serveQuantityText = ((TextView)finder.findRequiredView(source, R.id.tv_serve_quantity, "field 'mDishServesQuantityText'"));
    target.offerDescription = ((TextView)finder.findRequiredView(source, R.id.tv_offer_description, "field 'mDishOfferDescription'"));
    target.dishTags = ((TextView)finder.findRequiredView(source, R.id.tv_dish_tags, "field 'mDishTags'"));
    target.inactiveOverlay = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_inactive_overlay, "field 'mInactiveOverlay'"));
    target.unavailableText = ((TextView)finder.findRequiredView(source, R.id.tv_currently_unavailable, "field 'mUnavailableText'"));
    target.rating = ((TextView)finder.findRequiredView(source, R.id.tv_dish_rating, "field 'mRating'"));
  }

  /**
   * Drops every view reference that inject set, field for field, so the holder no longer keeps the
   * row's views reachable.
   */
  public static void reset(DishBaseAdapter.NormalViewHolder target)
  {
    target.dishName = null;
    target.dishRestaurantText = null;
    target.dishImage = null;
    target.dishVegType = null;
    target.dishCost = null;
    target.dishPreviousCost = null;
    target.dishCheckoutButton = null;
    target.serveQuantityText = null;
    target.offerDescription = null;
    target.dishTags = null;
    target.inactiveOverlay = null;
    target.unavailableText = null;
    target.rating = null;
  }
}
