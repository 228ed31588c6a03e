/*
 * Holds a fat-burning heart-rate range as two text limits and shows them as one range in 次/分钟. It
 * has no single numeric value or colour, since both return 0.
 */
package com.veldatia.one.model.scale;

import android.text.TextUtils;

import com.veldatia.one.R;

public class FatBurningIndex extends ScaleIndex {
    private String fatBurningLowerLimit;
    private String fatBurningUpperLimit;

    public FatBurningIndex(String fatBurningLowerLimit, String fatBurningUpperLimit) {
        this.fatBurningLowerLimit = fatBurningLowerLimit;
        this.fatBurningUpperLimit = fatBurningUpperLimit;
    }

    @Override
    public String getName() {
        return "燃脂心率";
    }

    @Override
    public String getUnit() {
        return "次/分钟";
    }

    public String getFatBurningLowerLimit() {
        return fatBurningLowerLimit;
    }

    public String getFatBurningUpperLimit() {
        return fatBurningUpperLimit;
    }

    @Override
    public String getValueWithUnit() {
        // If either limit is null or empty the result is --, so a half-filled range is never
        // shown.
        if (TextUtils.isEmpty(fatBurningLowerLimit) || TextUtils.isEmpty(fatBurningUpperLimit)) {
            return "--";
        }
        // Limits of 110 and 140 give 110~140次/分钟.
        return fatBurningLowerLimit + "~" + fatBurningUpperLimit + getUnit();
    }

    @Override
    public float getValue() {
        return 0;
    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public int getDes() {
        return R.string.fat_burning_index;
    }
}
