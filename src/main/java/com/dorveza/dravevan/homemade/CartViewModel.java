/*
 * Turns a Cart into display values for data binding: an item count, the discounted price, the full
 * amount and a visibility flag. It also turns clicks into listener calls that carry the cart.
 */
package com.dorveza.dravevan.homemade;

import android.databinding.BaseObservable;
import android.view.View;

import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.helpers.ModelUtils;

public class CartViewModel extends BaseObservable {

    /**
     * The display getters all read this field, so it must be set before the first binding pass.
     */
    Cart cart;

    CartViewModel$CartVMEventListener listener;

    public int getQuantity() {
        return quantity;
    }

    private int quantity;

    /**
     * A cart with zero items is set to GONE, so the view takes no layout space at all.
     */
    public int getCartVisibility() {
        return cart.getNumberOfItems() > 0 ? View.VISIBLE : View.GONE;
    }

    public String getCartCountText() {
        return cart.getNumberOfItems() + "";
    }

    public String getPriceText() {
        return ModelUtils.formatPrice(cart.getAmountAfterDiscount());
    }

    public String getTotalText() {
        return ModelUtils.formatPrice(cart.getAmount());
    }

    /**
     * Each call builds a new click listener. The listener field is read when the click happens,
     * not when the listener is created.
     */
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCartClick(view, cart);
            }
        };
    }
}
