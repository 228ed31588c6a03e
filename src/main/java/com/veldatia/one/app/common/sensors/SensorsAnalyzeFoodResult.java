package com.veldatia.one.app.common.sensors;

import com.veldatia.one.R;
import com.veldatia.tools_library.food_photo.entity.AnalyzeFoodResult;

/**
 * The food recognition result page: the result shown and the user's corrections of it.
 */
public class SensorsAnalyzeFoodResult {

    public static void appViewFoodRecognizeSuccessfulResult(int amountsOfFood, AnalyzeFoodResult.Analysis analysis) {
        SensorsUtils.appViewFoodRecognizeSuccessfulResult(
                SensorsCameraBurden.stored(R.string.app_view_food_recognize_successful_result),
                amountsOfFood,
                analysis == null ? 0 : analysis.amounts_from_baidu,
                analysis == null ? "" : analysis.keywords_from_baidu);
    }

    /**
     * A food picked from the search carries its calories; one typed in by the user has none (-1).
     */
    public static void appCorrectFoodRecognizeResult(String foodName, float calory, boolean isFirstCorrection) {
        SensorsUtils.appCorrectFoodRecognizeResult(calory < 0 ? "customize" : "search", foodName,
                isFirstCorrection ? 1 : 0);
    }
}
