/*
 * Runs on the UI thread to hide the locality spinner, since visibility 8 is View.GONE, once an
 * autocomplete API call finishes.
 */
package com.dorveza.dravevan.gift;

class GiftDeliveryDetailsFragment$5$2 implements Runnable {
    final GiftDeliveryDetailsFragment$5 apiCallListener;

    GiftDeliveryDetailsFragment$5$2(GiftDeliveryDetailsFragment$5 listener) {
        this.apiCallListener = listener;
    }

    @Override
    public void run() {
        this.apiCallListener.fragment.localityProgress.setVisibility(8);
    }
}
