/*
 * Maps the locality adapter's load outcomes onto the fragment's screen states. SUCCESS hides the
 * spinner and both error panels, NO_INTERNET shows the retry panel, NO_LOCALITY shows the no-match
 * panel, and any other result changes nothing. Starting a search shows the spinner; clearing the
 * search has no effect here.
 */
package com.dorveza.dravevan.gift;

import com.dorveza.dravevan.locality.LocalityListViewAdapter$LoadResult;
import com.dorveza.dravevan.locality.LocalityListViewAdapter$OnLoadListener;

class GiftDeliveryDetailsFragment$8 implements LocalityListViewAdapter$OnLoadListener {
    final GiftDeliveryDetailsFragment fragment;

    GiftDeliveryDetailsFragment$8(GiftDeliveryDetailsFragment giftdeliverydetailsfragment) {
        this.fragment = giftdeliverydetailsfragment;
    }

    @Override
    public void onLoadResult(LocalityListViewAdapter$LoadResult loadResult) {
        if (loadResult == LocalityListViewAdapter$LoadResult.SUCCESS) {
            this.fragment.showLocalityResults();
        } else if (loadResult == LocalityListViewAdapter$LoadResult.NO_INTERNET) {
            this.fragment.showNoInternet();
        } else if (loadResult == LocalityListViewAdapter$LoadResult.NO_LOCALITY) {
            this.fragment.showNoLocality();
        }
    }

    @Override
    public void onSearching() {
        this.fragment.showLocalityProgress();
    }

    @Override
    public void onSearchCleared() {
    }
}
