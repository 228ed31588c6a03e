/*
 * Bundles one step record: a record time string, integer distance, calorie and step values and a
 * source string, all set together by the constructor.
 */
package com.veldatia.one.model;

public class ClingStepRecordUpload {
    public String     record_on;
    public int        distance;
    public int        calorie;
    public int        step;
    public String     source;

    public ClingStepRecordUpload(String record_on, int distance, int calorie, int step, String source) {
        this.record_on = record_on;
        this.distance = distance;
        this.calorie = calorie;
        this.step = step;
        this.source = source;
    }

    @Override
    public String toString() {
        // Strings are quoted and numbers left bare, so null record_on prints as record_on='null'.
        return "ClingStepRecordUpload{" +
                "record_on='" + record_on + '\'' +
                ", distance=" + distance +
                ", calorie=" + calorie +
                ", step=" + step +
                ", source='" + source + '\'' +
                '}';
    }
}
