/*
 * Runs on the UI thread to show the locality spinner, since visibility 0 is View.VISIBLE, when an
 * autocomplete API call starts.
 */
package com.dorveza.dravevan.gift;

class GiftDeliveryDetailsFragment$5$1 implements Runnable {
    final GiftDeliveryDetailsFragment$5 apiCallListener;

    GiftDeliveryDetailsFragment$5$1(GiftDeliveryDetailsFragment$5 listener) {
        this.apiCallListener = listener;
    }

    @Override
    public void run() {
        this.apiCallListener.fragment.localityProgress.setVisibility(0);
    }
}
