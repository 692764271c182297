package com.dorveza.dravevan.addresses;

interface DeliveryOption$OnDeliveryTypeSelectedListener {
    /**
     * Called when an option is chosen by a tap, when a default option is built, or when a single
     * option view is built.
     */
    void onDeliveryTypeSelected(DeliveryOption option);
}
