/*
 * Wraps a BMI reading as a scale index with no unit, four fixed cut points and three level names.
 */
package com.veldatia.one.model.scale;

import com.veldatia.one.R;

public class BmiIndex extends ScaleIndex {
    private float bmi;

    public BmiIndex(float bmi) {
        this.bmi = bmi;
        this.division = new float[]{15.5f, 18.5f, 24, 27f};
        this.LEVEL_NAME = new String[]{"偏低", "标准", "偏高"};
    }

    @Override
    public String getName() {
        return "BMI";
    }

    @Override
    public float getValue() {
        return bmi;
    }

    @Override
    public String getUnit() {
        return "";
    }

    @Override
    public int getColor() {
        // Only level 1 gets COLOR_STANDARD, and every other level, low or high, shares -37787.
        if (getLevel() == 1) {
            return COLOR_STANDARD;
        } else {
            return -37787;
        }
    }

    @Override
    public int getDes() {
        return R.string.scale_bmi_index;
    }
}
