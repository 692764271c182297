package com.dorveza.dravevan.offers;

import com.dorveza.dravevan.dao.Offer;

/**
 * Listener notified about offer updates and offer status refreshes.
 */

public interface OfferStatusListener {

    /**
     * Called when an offer has been updated.
     */
    public void onOfferUpdated(Offer offer);

    /**
     * Called to refresh only the offer status.
     */
    public void onStatusRefreshed();
}
