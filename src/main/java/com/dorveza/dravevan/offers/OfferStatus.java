package com.dorveza.dravevan.offers;

/**
 * Status of an offer, holding its status type and a message.
 */
public class OfferStatus {

    /**
     * The type is fixed at construction; the message may differ from the type's default.
     */
    private OfferStatus.OfferStatusType type;
    private String message;

    /**
     * Message getter
     */
    public String getMessage() {
        return message;
    }

    /**
     * OfferStatusType getter for the current offer
     */
    public OfferStatus.OfferStatusType getType() {
        return type;
    }

    /**
     * Initializes an OfferStatus and sets the type and message for it.
     * The message overrides the message declared in the OfferStatusType
     */
    public OfferStatus(OfferStatus.OfferStatusType type, String message) {
        // The message given here replaces the type's default text, e.g. the name of what is
        // missing.
        this.type = type;
        this.message = message;
    }

    /**
     * Initializes an OfferStatus and sets the type, using the type's message
     */
    public OfferStatus(OfferStatus.OfferStatusType type) {
        this.type = type;
        // Without an explicit message the status uses the type's default text.
        this.message = type.message;
    }

    /**
     * An enumeration class holds all the possible messages that offer status
     * may have.
     */
    public enum OfferStatusType {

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
        OfferStatusType(String message){
            this.message = message;
        }
    }
}
