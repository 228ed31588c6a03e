/*
 * Pairs an int step difference with a date string; the no-argument constructor leaves stepDiff
 * zero and date null.
 */
package com.veldatia.one.model;

public class ManualStepDiffModel {
    /**
     * 步数差
     */
    public int stepDiff;
    /**
     * 日期
     */
    public String date;

    public ManualStepDiffModel(int stepDiff, String date) {
        this.stepDiff = stepDiff;
        this.date = date;
    }

    public ManualStepDiffModel() {
    }
}
