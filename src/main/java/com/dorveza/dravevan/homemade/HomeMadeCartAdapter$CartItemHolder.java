/*
 * Keeps a cart row view together with the binding created from it once. Rebinding a recycled row
 * then only swaps the bound variable.
 */
package com.dorveza.dravevan.homemade;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HomeMadeCartAdapter$CartItemHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public HomeMadeCartAdapter$CartItemHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
