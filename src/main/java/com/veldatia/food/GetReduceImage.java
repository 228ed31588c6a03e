package com.veldatia.food;

import com.veldatia.one.R;

/**
 * The traffic light of a food's health_light (1 green, 2 yellow, 3 red).
 */
public class GetReduceImage {

    /**
     * 0 for a food without a light.
     */
    public static int getListLightImageId(int health_light) {
        switch (health_light) {
            case 1:
                return R.drawable.food_light_green;
            case 2:
                return R.drawable.food_light_yellow;
            case 3:
                return R.drawable.food_light_red;
            default:
                return 0;
        }
    }
}
