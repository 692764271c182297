/*
 * Listener for the synchronous dish search in DishSearchAdapter. On success it sets the adapter's
 * loadResult to SUCCESS, appends the result's dishes and rewards to the caller's lists, and links
 * them through applyRewards. On failure it sets loadResult to NO_INTERNET, which the filter later
 * reports.
 */
package com.dorveza.dravevan.dish;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.helpers.LogHelper;

import java.util.ArrayList;
import java.util.List;

class DishSearchAdapter$1 implements ApiClient.OnApiCallCompleteListener {

    final DishSearchAdapter adapter;

    final List dishes;

    final List rewards;

    DishSearchAdapter$1(DishSearchAdapter adapter, List list, List list1)
    {
        super();
        this.adapter = adapter;
        dishes = list;
        rewards = list1;
    }

    @Override
    public void onApiCallComplete(ApiClient.ApiCallResult result) {

        if(result.isSuccessful()){
            // Element 0 holds the dish list and element 2 the reward list; element 1 is not read
            // here.
            Object data[] = (Object[])result.getData();
            LogHelper.debug("api", "is successful");
            adapter.loadResult = DishSearchAdapter$LoadResult.SUCCESS;
            List dishList = (ArrayList)data[0];
            // Runs before the null check, so a null dish list is logged as size 0.
            LogHelper.debug("api is", String.valueOf(dishList == null ? 0 : dishList.size()));

            // A null list counts as empty. The caller's lists are only appended to, so the
            // references it returns stay valid.
            if(dishList==null)
                dishList = new ArrayList<Dish>();

            for(Object d : dishList){
                dishes.add((Dish)d);
            }

            List rl;
            rl = (ArrayList)data[2];
            LogHelper.debug("api is", String.valueOf(dishList.size()));

            if(rl == null)
                rl = new ArrayList<Reward>();

            for(Object r : rl){
                rewards.add((Reward)r);
            }

            adapter.applyRewards(dishes, rewards);

        }else{
            adapter.loadResult = DishSearchAdapter$LoadResult.NO_INTERNET;
        }

    }
}
