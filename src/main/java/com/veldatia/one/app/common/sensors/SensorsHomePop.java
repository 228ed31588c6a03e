package com.veldatia.one.app.common.sensors;

import com.veldatia.one.R;

/**
 * An app link opened from the home pop-up: the screen it opens reports the pop-up as its source.
 */
public class SensorsHomePop {

    public static void sensor(String url) {
        sensor(url, "home_pop");
    }

    /**
     * Stores pageFrom for the entry event of the screen that url opens.
     */
    static void sensor(String url, String pageFrom) {
        if (url == null) {
            return;
        }
        if (url.equals("boohee://camera_burden")) {
            SensorsCameraBurden.store(R.string.app_click_ingredients_analyze, pageFrom);
        } else if (url.equals("boohee://camera_analyze_food")) {
            SensorsCameraBurden.store(R.string.app_click_food_recognize, pageFrom);
        } else if (url.equalsIgnoreCase("boohee://SPORT_PLAN_LIST")) {
            SensorsUtils.app_view_exercise(pageFrom);
        } else if (url.equals("boohee://recommond_courses")) {
            SensorsUtils.app_view_course();
        }
    }
}
