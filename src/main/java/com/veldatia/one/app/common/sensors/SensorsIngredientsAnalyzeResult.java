package com.veldatia.one.app.common.sensors;

import com.veldatia.one.R;

/**
 * The ingredient analysis result page: the rating shown, with the source stored by the way the
 * user came, and the detail sections opened.
 */
public class SensorsIngredientsAnalyzeResult {

    private static final String[] DETAILS = {"added_sugars", "TFAS", "food_additives"};

    public static void saveCheckResult(int addedSugars, int tfas, int foodAdditives) {
        SensorsUtils.ingredientsAnalyzeResult(
                SensorsCameraBurden.stored(R.string.app_view_ingredients_analyze_successful_result),
                addedSugars, tfas, foodAdditives);
    }

    /**
     * @param type 0 sugar, 1 trans fat, 2 additives
     */
    public static void checkDetail(int type) {
        if (type >= 0 && type < DETAILS.length) {
            SensorsUtils.ingredientsAnalyzeResultDetails(DETAILS[type]);
        }
    }
}
