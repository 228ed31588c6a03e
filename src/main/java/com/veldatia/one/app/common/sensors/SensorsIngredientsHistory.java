package com.veldatia.one.app.common.sensors;

import com.veldatia.one.R;

/**
 * Opening a past ingredient analysis: its result page reports "history" as its source.
 */
public class SensorsIngredientsHistory {

    public static void clickItem() {
        SensorsCameraBurden.store(R.string.app_view_ingredients_analyze_successful_result, "history");
    }
}
