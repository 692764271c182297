/*
 * Binds a RecommendationItemViewHolder by first running the MenuItemViewHolder binding for the
 * inherited fields and then adding the sub-category text view; reset clears them in the same
 * order.
 */
package com.dorveza.dravevan.menu;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class RecommendationItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RecommendationItemViewHolder target, Object source) {
    MenuItemViewHolder$$ViewInjector.inject(finder, target, source);
    target.subCategory = (TextView) finder.findRequiredView(source, R.id.tv_item_category_subcategory, "field 'mSubCategoryCategoryTV'");
  }

  public static void reset(RecommendationItemViewHolder target) {
    MenuItemViewHolder$$ViewInjector.reset(target);
    target.subCategory = null;
  }
}
