package com.veldatia.one.app.common.sensors;

import com.veldatia.one.R;

/**
 * Opening a past food recognition: its result page reports "history" as its source.
 */
public class SensorsAnalyzeFoodHistory {

    public static void savePageFrom() {
        SensorsCameraBurden.store(R.string.app_view_food_recognize_successful_result, "history");
    }
}
