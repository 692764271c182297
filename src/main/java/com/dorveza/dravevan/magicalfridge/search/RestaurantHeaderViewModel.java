/*
 * Header for restaurant results that fills the image slot with one of two bundled drawables,
 * picked at random.
 */
package com.dorveza.dravevan.magicalfridge.search;

import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RestaurantHeaderViewModel extends HeaderViewModel {

    /**
     * One static generator is shared by every instance.
     */
    private static final Random random = new Random();
    private static final List<Integer> headerImages = new ArrayList<>();

    static {
        headerImages.add(R.drawable.restaurant_search_header_0);
        headerImages.add(R.drawable.restaurant_search_header_1);

    }

    public RestaurantHeaderViewModel(int iconRes, String title, String cuisineInSeason, String mustTryCuisine) {
        // The image URL is never empty, so whether the header is complete depends only on the two
        // cuisine strings. The in-season cuisine becomes the subtitle and the must-try cuisine
        // becomes the quoted text.
        super(iconRes, title, cuisineInSeason, mustTryCuisine,
            "drawable://" + headerImages.get(random.nextInt(headerImages.size())));

    }
}
