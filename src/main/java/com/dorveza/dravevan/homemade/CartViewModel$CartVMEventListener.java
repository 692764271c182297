/*
 * Callback that receives a cart click along with the clicked view and its cart.
 */
package com.dorveza.dravevan.homemade;

import android.view.View;

import com.dorveza.dravevan.dao.Cart;

public interface CartViewModel$CartVMEventListener {
        public void onCartClick(View view, Cart cart);
    }
