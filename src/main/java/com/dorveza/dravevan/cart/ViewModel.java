package com.dorveza.dravevan.cart;

/**
 * Implemented by every cart view model so its owner can release subscriptions when the row goes
 * away.
 */
public interface ViewModel {

    /**
     * Releases the subscriptions held by this view model.
     */
    public void unsubscribe();
}
