/*
 * Forwards each click to the stored GreetingSectionViewModel's onClick; setViewModel returns this
 * listener, or null for a null model, so its result can go straight to setOnClickListener.
 */
package com.dorveza.dravevan.databinding;

import android.view.View;

import com.dorveza.dravevan.magicalfridge.landing.GreetingSectionViewModel;

public class ItemGreetingBinding$OnClickListenerImpl implements View.OnClickListener {
    private GreetingSectionViewModel value;
    public ItemGreetingBinding$OnClickListenerImpl setViewModel(GreetingSectionViewModel value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(View view) { 
        this.value.onClick(view); 
    }
  }
