package com.veldatia.one.app.tools.weight.helper.callback;

/**
 * What {@code PregnancyWeightRecordHelper} works out from the pregnancy weights, for the
 * pregnancy weight card to show.
 */
public interface PregnancyWeightRecordCallback {

    void progressType(String progressType);

    void recordWeight(float weight);

    void weightUnit(String unit);

    void latestWeight(String latestWeight);

    void latestDate(String latestDate);

    void latestWeightRecordPeriod(String period);

    void beforePregnantWeight(String weight);

    void getGestationalWeek(String content);

    void getBeforePregnantWeightStatus(String content);

    void getLatestWeightWeeks(String content);

    void getLatestWeightTag(String content);

    void getLatestWeightSource(String content);

    void latestWeightEmptyStatus(boolean empty);
}
