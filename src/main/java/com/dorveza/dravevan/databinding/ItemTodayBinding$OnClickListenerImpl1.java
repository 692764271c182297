/*
 * Relays a click on a bound view to onRemove of the DishViewModel held in value.
 */
package com.dorveza.dravevan.databinding;

public class ItemTodayBinding$OnClickListenerImpl1 implements android.view.View.OnClickListener{
    private com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel value;
    /**
     * A null model yields null, so the bound view is left without a listener.
     */
    public ItemTodayBinding$OnClickListenerImpl1 setValue(com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
        this.value.onRemove(arg0); 
    }
}
