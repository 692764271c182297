/*
 * Handles the PromotionRestaurant API reply for a picked locality. It first clears the restaurant
 * id and name and makes the locality field focusable again. On success it reads the id from index
 * 0 and the name from index 1 of the returned list. If either is missing or empty, the locality is
 * shown as invalid. Otherwise the form is cleared and shown, the restaurant is applied to the gift
 * order, and the picked locality becomes confirmedLocality.
 */
package com.dorveza.dravevan.gift;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.LogHelper;

import java.util.ArrayList;

class GiftDeliveryDetailsFragment$7$1 implements ApiClient.OnApiCallCompleteListener {
    final GiftDeliveryDetailsFragment$7 itemClickListener;

    GiftDeliveryDetailsFragment$7$1(GiftDeliveryDetailsFragment$7 listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onApiCallComplete(ApiClient.ApiCallResult result) {
        this.itemClickListener.fragment.restaurantId = "";
        this.itemClickListener.fragment.restaurantName = "";
        this.itemClickListener.fragment.localityInput.setFocusable(true);
        this.itemClickListener.fragment.localityInput.setFocusableInTouchMode(true);
        if (result.isSuccessful()) {
            LogHelper.info("api", "is successful");
            ArrayList<String> tempArrayList = (ArrayList) result.getData();
            // A successful reply with no data is treated as an empty list, which ends in the
            // invalid-locality view.
            if (tempArrayList == null) {
                tempArrayList = new ArrayList<>();
            }
            LogHelper.info("api is", String.valueOf(tempArrayList.size()));
            // Example: the one-element list ["r1"] sets the id but leaves the name as "", so the
            // check below shows the invalid-locality view.
            if (tempArrayList.size() > 0) {
                this.itemClickListener.fragment.restaurantId = tempArrayList.get(0);
            }
            if (tempArrayList.size() > 1) {
                this.itemClickListener.fragment.restaurantName = tempArrayList.get(1);
            }
            if (this.itemClickListener.fragment.restaurantId == null || this.itemClickListener.fragment.restaurantId.length() <= 0 || this.itemClickListener.fragment.restaurantName == null || this.itemClickListener.fragment.restaurantName.length() <= 0) {
                this.itemClickListener.fragment.showInvalidLocality();
                return;
            }
            this.itemClickListener.fragment.resetAddressForm();
            Restaurant restaurant = new Restaurant();
            restaurant.setId(this.itemClickListener.fragment.restaurantId);
            restaurant.setName(this.itemClickListener.fragment.restaurantName);
            this.itemClickListener.fragment.applyRestaurant(restaurant);
            // confirmedLocality changes only here, after a restaurant was found, so createAddress
            // always uses the last locality that passed this check.
            this.itemClickListener.fragment.confirmedLocality = this.itemClickListener.fragment.selectedLocality;
        }
    }
}
