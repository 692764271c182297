/*
 * Handles a pick from the locality dropdown. It stores the picked Locality in selectedLocality and
 * lets setSelectedLocality write the name and switch the screen into its waiting state. It then
 * asks the API for the restaurant serving that locality, passing the fragment's promo code. The
 * nested listener handles the reply.
 */
package com.dorveza.dravevan.gift;

import android.view.View;
import android.widget.AdapterView;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.helpers.LogHelper;

class GiftDeliveryDetailsFragment$7 implements AdapterView.OnItemClickListener {
    final GiftDeliveryDetailsFragment fragment;

    GiftDeliveryDetailsFragment$7(GiftDeliveryDetailsFragment giftdeliverydetailsfragment) {
        this.fragment = giftdeliverydetailsfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogHelper.debug("LocalityFlow", "locality selected from dropdown");
        this.fragment.selectedLocality = (Locality) parent.getItemAtPosition(position);
        // setSelectedLocality throws InvalidParameterException if the adapter returns null for
        // this position, and in that case no API call is made.
        this.fragment.setSelectedLocality(this.fragment.selectedLocality);
        ApiClient.create(this.fragment.mainActivity, new GiftDeliveryDetailsFragment$7$1(this)).call(ApiClient.ApiType.PromotionRestaurant, this.fragment.selectedLocality, this.fragment.promoCode);
    }
}
