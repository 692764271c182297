/*
 * Receives start and finish notices for the locality adapter's API calls and toggles the spinner
 * by posting through runOnUiThread. The adapter's loading flag, which setSelectedLocality sets
 * after a dropdown pick, suppresses both notices. While it is set no spinner is shown, and the
 * first finish notice clears the flag instead of hiding anything.
 */
package com.dorveza.dravevan.gift;

import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.locality.LocalityListViewAdapter$ApiCallListener;

class GiftDeliveryDetailsFragment$5 implements LocalityListViewAdapter$ApiCallListener {
    final GiftDeliveryDetailsFragment fragment;

    GiftDeliveryDetailsFragment$5(GiftDeliveryDetailsFragment giftdeliverydetailsfragment) {
        this.fragment = giftdeliverydetailsfragment;
    }

    @Override
    public void onApiCallStarted() {
        if (!this.fragment.localityAdapter.isLoading()) {
            LogHelper.debug("AutocompleteProgressbar", "showing progress bar:: ");
            this.fragment.mainActivity.runOnUiThread(new GiftDeliveryDetailsFragment$5$1(this));
        }
    }

    @Override
    public void onApiCallFinished() {
        // Example: after a pick, isLoading() is true, so this finish sets it to false and returns
        // without touching the spinner; the next finish finds false and hides the spinner.
        if (this.fragment.localityAdapter.isLoading()) {
            this.fragment.localityAdapter.setLoading(false);
            return;
        }
        LogHelper.debug("AutocompleteProgressbar", "hiding progress bar");
        this.fragment.mainActivity.runOnUiThread(new GiftDeliveryDetailsFragment$5$2(this));
    }
}
