/*
 * Fills MenuItemViewHolder's eight view fields from a row by id through ButterKnife's finder, and
 * reset sets the same eight fields back to null. findRequiredView fails when an id is absent,
 * using the quoted text to name the field in its error.
 */
package com.dorveza.dravevan.menu;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class MenuItemViewHolder$$ViewInjector {
    /**
     * Each cast assumes the layout holds that widget type at that id.
     */
    public static void inject(ButterKnife.Finder finder, MenuItemViewHolder target, Object source) {
        View view;
        // The quoted names differ from the holder's field names; they are used only in the error
        // message.
        view = finder.findRequiredView(source, R.id.tv_item_name, "field 'menuItemNameTextView'");
        target.name = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_item_price, "field 'menuItemPriceTextView'");
        target.price = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_item_count, "field 'menuItemCountTextView'");
        target.count = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_item_description, "field 'menuItemDescriptionTextView'");
        target.description = (TextView) view;
        view = finder.findRequiredView(source, R.id.ib_item_add, "field 'addItemImageButton'");
        target.addButton = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.ib_item_remove, "field 'subtractItemImageButton'");
        target.subtractButton = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.iv_veg_type, "field 'itemVegTypeImageView'");
        target.vegTypeImage = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_item_availability, "field 'menuItemAvailabilityTextView'");
        target.availabilityText = (TextView) view;
    }

    /**
     * Clears the eight fields inject set.
     */
    public static void reset(MenuItemViewHolder target) {
        target.name = null;
        target.price = null;
        target.count = null;
        target.description = null;
        target.addButton = null;
        target.subtractButton = null;
        target.vegTypeImage = null;
        target.availabilityText = null;
    }
}
