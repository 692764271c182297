/*
 * Listener for the restaurant page call: on success it stores the result, cast to
 * RestaurantPaginationResponse, in the loader's response field, which loadRestaurants returns; a
 * failed call leaves that field as it was.
 */
package com.dorveza.dravevan.restaurant;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.RestaurantPaginationResponse;

class RestaurantLoader$2 implements ApiClient.OnApiCallCompleteListener {
    final RestaurantLoader loader;

    RestaurantLoader$2(RestaurantLoader restaurantloader) {
        loader = restaurantloader;
    }

    @Override
    public void onApiCallComplete(ApiClient.ApiCallResult apicallresult)
    {
        if(apicallresult.isSuccessful())
        {
            loader.response = (RestaurantPaginationResponse)apicallresult.getData();
        }
    }
}
