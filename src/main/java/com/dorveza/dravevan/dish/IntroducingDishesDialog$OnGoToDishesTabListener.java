/*
 * Callback IntroducingDishesDialog runs when the go-to-dishes button is tapped.
 */
package com.dorveza.dravevan.dish;

public interface IntroducingDishesDialog$OnGoToDishesTabListener {
    void onGoToDishesTab();
}
