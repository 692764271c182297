/*
 * Listener for the synchronous call in DishLoader.loadDishes. On success it casts the result data
 * to DishPaginationResponse and stores it in the loader's response field; a failure leaves that
 * field unchanged.
 */
package com.dorveza.dravevan.dish;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.DishPaginationResponse;

class DishLoader$1 implements ApiClient.OnApiCallCompleteListener {

    final DishLoader loader;

    DishLoader$1(DishLoader loader)
    {

        super();
        this.loader = loader;

    }

    @Override
    public void onApiCallComplete(ApiClient.ApiCallResult result) {

        if(result.isSuccessful()){
            loader.response = (DishPaginationResponse)result.getData();
        }
    }
}
