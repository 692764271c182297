/*
 * Callbacks for a menu screen to finish, pick an offer, or close.
 */
package com.dorveza.dravevan.menu;

import com.dorveza.dravevan.dao.Offer;

public interface MenuNavigator {
    void onFinish();
    void onOfferSelected(Offer offer);
    void onClose();
}
