package com.dorveza.dravevan.offers;

/**
 * An enumeration class holds all the possible messages that offer status
 * may have.
 */
public enum OfferStatus$OfferStatusType {

    /**
     * Each constant carries the default text OfferStatus uses when it is given no message.
     */
    INVALID_TIME_ERROR("This offer is not available at this time"),
    INVALID_UNSUPPORTED("This offer is currently not available"),
    INVALID_SINGLE_USE_ERROR("Offer can be only applied once"),
    APPLICABLE("Offer applied successfully"),
    INAPPLICABLE("Offer will be applied once cart meets the condition");

    /**
     * Package-visible so OfferStatus can read the default text directly.
     */
    final String message;

    /**
     * Initializes OfferStatusType and sets only its message
     */
    OfferStatus$OfferStatusType(String message){
        this.message = message;
    }
}
