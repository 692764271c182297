/*
 * Builds the view model for one row of the search results list from an item, deriving its look
 * from the item's availability and a label from its menu category chain. Availability is read once
 * in the constructor and fixes alpha, the text colors and the disabled flag. availableObservable
 * combines that fixed value with the inherited controlsVisibility stream. The category label is
 * empty when the item has no named category, holds the category name alone when there is no named
 * parent, and otherwise reads "parent     child" with a chevron image drawn over one of the five
 * spaces.
 */
package com.dorveza.dravevan.menu.search;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.MenuCategory;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.tags.RxObservableField;
import com.ionicframework.mychef720363.R;

import rx.functions.Func1;

public class SearchCategoryItemVM extends DishViewModel {
    public final String displayName;
    public final float alpha;
    public final int primaryTextColor;
    public final int titleColor;
    public final int subtitleColor;
    public final boolean disabled;
    public final RxObservableField<Boolean> available;
    public final RxObservableField<Boolean> availableObservable;
    public final boolean isAvailable;
    public final Spanned categoryLabel;
    public final boolean hasCategory;

    /**
     * Every field is computed here. Later changes to the item's availability do not reach alpha,
     * the colors, disabled or isAvailable.
     */
    public SearchCategoryItemVM(final MainActivity activity, Item item) {
        super(activity, item, false, QuantityModifyHandler.Source.SEARCH_MENU_TAB, null);
        displayName = AppUtils.capitalizeWords(item.getDescription());
        final boolean itemAvailable = item.isAvailable();
        // An unavailable item is drawn at 30% opacity. Its title and subtitle both switch to the
        // light gray color.
        this.alpha = itemAvailable ? 1.0f : 0.3f;
        this.primaryTextColor = itemAvailable ? R.color.c_text_dark_gray : R.color.c_text_light_gray;
        this.titleColor = primaryTextColor;
        this.subtitleColor = itemAvailable ? R.color.c_text_medium_gray : R.color.c_text_light_gray;
        this.disabled = !itemAvailable;
        // True while the item is available and its controls are visible
        this.availableObservable = new RxObservableField<>(controlsVisibility.asObservable().
                map(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        // itemAvailable is captured at construction, so after that only changes in
                        // controls visibility change the emitted value.
                        return itemAvailable && integer == View.VISIBLE;
                    }
                }));

        // available and availableObservable refer to the same field instance, so a binding on
        // either name sees the same emissions.
        this.available = availableObservable;
        this.isAvailable = itemAvailable;

        MenuCategory menuCategory = item.getMenuCategory();

        // A null category and a category with a null formatted name are treated the same. The
        // empty SpannableString keeps categoryLabel non-null for binding.
        if (menuCategory == null || menuCategory.getFormattedName() == null) {
            hasCategory = false;
            categoryLabel = new SpannableString("");

        } else {
            hasCategory = true;

            MenuCategory parent = menuCategory.getParent();

            if (parent == null || parent.getFormattedName() == null) {
                categoryLabel = new SpannableString(menuCategory.getFormattedName());
            } else {
                // Five spaces separate the two names, leaving room for the chevron span placed
                // below.
                SpannableString separator = new SpannableString(parent.getFormattedName() + "     " + menuCategory.getFormattedName());

                // Example: parent "Mains" has length 5, so the spaces sit at indices 5 to 9 and
                // the span covers index 7 to 8, the third space.
                int length = parent.getFormattedName().length();
                Drawable drawable = ContextCompat.getDrawable(activity,
                        R.drawable.chevron_right);
                // ImageSpan draws the drawable within its bounds, and a drawable's bounds start
                // out empty, so without this call no chevron would show.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

                // Chevron is drawn in the middle of the gap between parent and category names
                separator.setSpan(imageSpan, length + 2, length + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                categoryLabel = separator;
            }
        }
    }
}
