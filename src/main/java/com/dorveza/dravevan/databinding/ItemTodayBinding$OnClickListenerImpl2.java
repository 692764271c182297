/*
 * Relays a click on a bound view to onAdd of the DishViewModel held in value.
 */
package com.dorveza.dravevan.databinding;

public class ItemTodayBinding$OnClickListenerImpl2 implements android.view.View.OnClickListener{
    private com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel value;
    /**
     * A null model yields null, so the bound view ends up with no listener.
     */
    public ItemTodayBinding$OnClickListenerImpl2 setValue(com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
        this.value.onAdd(arg0); 
    }
}
