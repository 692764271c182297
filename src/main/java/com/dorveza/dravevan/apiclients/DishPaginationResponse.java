package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.dish.Dish;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of dishes; each entry of "dishes" is a Dish JSON of type DISH.
 */
public class DishPaginationResponse extends PaginationResponse<Dish> {

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        // The shared paging fields are parsed first.
        super.parseJson(json);
        // Without a "dishes" key, setItems is not called. An empty array sets an empty list.
        if (json.has("dishes")) {
            JSONArray dishArray = json.getJSONArray("dishes");
            List<Dish> dishes = new ArrayList<>();
            for (int i = 0; i < dishArray.length(); i++) {
                // Entries of another type than DISH parse to null and are left out.
                Dish dish = Dish.fromJson(dishArray.getJSONObject(i));
                if (dish != null) {
                    dishes.add(dish);
                }
            }
            setItems(dishes);
        }
    }
}
