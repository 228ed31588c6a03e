/*
 * Wraps a basal metabolic rate reading as a scale index with unit 千卡, shown as a whole number and
 * coloured COLOR_STANDARD only at level 1.
 */
package com.veldatia.one.model.scale;

import com.veldatia.one.R;

public class BmrIndex extends ScaleIndex {
    private float bmr;

    public BmrIndex(float bmr, int sex, int age, float height) {
        this.bmr = bmr;
    }

    @Override
    public String getName() {
        return "基础代谢";
    }

    @Override
    public String getUnit() {
        return "千卡";
    }

    @Override
    public float getValue() {
        return bmr;
    }

    @Override
    public int getColor() {
        if (getLevel() == 1) {
            return COLOR_STANDARD;
        } else {
            return -37787;  //偏高偏低均显示红色
        }
    }

    @Override
    public String getValueWithUnit() {
        int value = 0;
        try {
            // The cast drops the fraction toward zero, so 1523.8 shows as 1523千卡.
            value = (int) bmr;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value + getUnit();
    }

    @Override
    public int getDes() {
        return R.string.scale_bmr_index;
    }
}
