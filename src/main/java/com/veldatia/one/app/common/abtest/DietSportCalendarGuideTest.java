/*
 * Answers the A/B test by passing the record's enable_nutrition_analysis_guide value to the
 * listener, and skips the call when the listener has been cleared.
 */
package com.veldatia.one.app.common.abtest;

import android.content.Context;

import com.belnofen.common_library.model.account.ABTest;

import org.jetbrains.annotations.Nullable;

public class DietSportCalendarGuideTest extends ABTestManager {

    public DietSportCalendarGuideTest(@Nullable Context context) {
        super(context);
    }

    @Override
    void abTest(IABTestListener iABTestListener, ABTest aBTest) {
        if (iABTestListener != null) {
            iABTestListener.getTest(aBTest.getEnable_nutrition_analysis_guide());
        }
    }
}
