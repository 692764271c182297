/*
 * Binds each view field of a QuickCartItemViewHolder to the view with the matching id under the
 * given source, and clears those fields again. inject looks up all nine views through the
 * ButterKnife finder, which fails when an id is absent and uses the quoted description in its
 * message. reset sets the same nine fields to null so the holder stops referring to the row's
 * views.
 */
package com.dorveza.dravevan.menu;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class QuickCartItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QuickCartItemViewHolder target, Object source) {
    target.itemName = (TextView) finder.findRequiredView(source, R.id.item_name, "field 'mItemNameTV'");
    target.itemSummary = (TextView) finder.findRequiredView(source, R.id.item_summary, "field 'mItemSummaryTV'");
    target.itemPrice = (TextView) finder.findRequiredView(source, R.id.item_price, "field 'mItemPriceTV'");
    target.itemQuantity = (TextView) finder.findRequiredView(source, R.id.item_count, "field 'mItemQuantityTV'");
    // These three are stored as plain View with no cast, so any view type carrying these ids is
    // accepted.
    target.incrementLayout = finder.findRequiredView(source, R.id.item_add_layout, "field 'mIncrementLayout'");
    target.decrementLayout = finder.findRequiredView(source, R.id.item_remove_layout, "field 'mDecrementLayout'");
    target.addItemOverlay = finder.findRequiredView(source, R.id.add_item_overlay, "field 'mAddItemOverlay'");
    target.vegTypeImage = (ImageView) finder.findRequiredView(source, R.id.item_vegtype, "field 'mVegTypeIV'");
    target.customizeButton = (Button) finder.findRequiredView(source, R.id.btn_customize, "field 'mCustomizeBtn'");
  }

  public static void reset(QuickCartItemViewHolder target) {
    target.itemName = null;
    target.itemSummary = null;
    target.itemPrice = null;
    target.itemQuantity = null;
    target.incrementLayout = null;
    target.decrementLayout = null;
    target.addItemOverlay = null;
    target.vegTypeImage = null;
    target.customizeButton = null;
  }
}
