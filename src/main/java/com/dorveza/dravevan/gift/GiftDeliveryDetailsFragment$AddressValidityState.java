/*
 * The three outcomes of validateAddress, which the Next button handler uses to choose between
 * proceeding, asking the user and stopping.
 */
package com.dorveza.dravevan.gift;

public enum GiftDeliveryDetailsFragment$AddressValidityState {
    VALID,
    INVALID,
    CONFIRM_WITH_USER;
}
