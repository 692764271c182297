package com.dorveza.dravevan.homemade;

import android.content.res.Resources;
import android.view.View;

import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

/**
 * Databinding Adapter class for binding custom view attributes for item stock status.
 */
public class CartBindingAdapter {

    /**
     * Binds the custom view attributes for item stock status.
     *
     * @param textView         the text view on which status is to show
     * @param itemStock        stock left for item
     * @param itemRemovedCount number of items removed from stock
     * @param showStock        true if show stock level
     * @param isItemOutOfStock true if the menu item out of stock.
     */
    public static void bindStockStatus(CustomTextView textView,
                                       long itemStock,
                                       int itemRemovedCount,
                                       boolean showStock,
                                       boolean isItemOutOfStock) {

        Resources resources = textView.getResources();

        // An out-of-stock flag wins over every other state, including a nonzero removed count.
        if (isItemOutOfStock) {
            // INVISIBLE rather than GONE keeps the row's layout space reserved.
            textView.setVisibility(View.INVISIBLE);
        } else if (itemRemovedCount > 0) {

            textView.setVisibility(View.VISIBLE);

            // The resource is cast to String; it must hold a single format placeholder that takes
            // the int count.
            textView.setText(String.format((String) resources.getText(R.string.item_removed_from_stock),
                    itemRemovedCount));

            textView.setTextColor(resources.getColor(R.color.c_cart_sold_out));

            textView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_error, 0, 0, 0);

        } else if (showStock) {

            textView.setVisibility(View.VISIBLE);

            if (itemStock > 0) {
                // itemStock is a long, so the string's placeholder must accept a long value.
                textView.setText(String.format((String) resources.getText(R.string.item_left_in_stock), itemStock));
                textView.setTextColor(resources.getColor(R.color.c_cart_stock_left));
                // Clears any error icon left on this view by an earlier bind for the removed-count
                // state.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                // Reached for zero or negative stock; the value is still passed in case the string
                // formats it.
                textView.setText(String.format((String) resources.getText(R.string.txt_no_stocks_left), itemStock));
                textView.setTextColor(resources.getColor(R.color.c_cart_stock_left));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            // Neither a removed count nor showStock: the status stays hidden but keeps its space.
            textView.setVisibility(View.INVISIBLE);
        }
    }
}
