package com.veldatia.one.app.tools.weight.helper.callback;

import android.text.SpannableString;

import com.veldatia.one.app.tools.weight.bean.WeightShareResponse;

/**
 * What {@code WeightRecordProgressHelper} works out from the user's weights, for the progress card
 * to show. The cards show different parts of it, so the parts only one card shows do nothing by
 * default.
 */
public interface WeightRecordProgressCallback {

    /** 0 lose weight, 1 keep or shape, 2 gain weight. */
    void getHealthTarget(int weightTarget);

    void progress(float progress, float target);

    void initWeight(String initWeight);

    void latestWeight(String latestWeight);

    void initDate(String initDate);

    void recordDayNumberSpannable(SpannableString spannableString);

    void targetWeight(String weight, String targetDate);

    void recordWeightTips(String tips);

    void createLossTag(WeightShareResponse response);

    default void progressType(String progress) {
    }

    default void progressTarget(String progress) {
    }

    default void recordWeight(float progress) {
    }

    default void progressTypeAndRecordWeight(boolean isLossAsc, float recordWeight, String content) {
    }

    default void recordDayNumber(String day) {
    }

    default void weightUnit(String weightUnit) {
    }

    default void beginHealthTarget(String target) {
    }

    default void latestDate(String latestDate) {
    }

    default void latestWeightRecordPeriod(String latestRecordPeriod) {
    }

    default void getLatestWeightSource(String source) {
    }
}
