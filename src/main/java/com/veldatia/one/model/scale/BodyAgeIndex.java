/*
 * Wraps a body-age reading in years as a scale index, shown as a whole number. Levels 1 and 2 are
 * both coloured COLOR_STANDARD, and any other level gets -37787.
 */
package com.veldatia.one.model.scale;

import com.veldatia.one.R;

public class BodyAgeIndex extends ScaleIndex {
    private float bodyage;

    public BodyAgeIndex(float bodyage) {
        this.bodyage = bodyage;
    }

    @Override
    public String getName() {
        return "体年龄";
    }

    @Override
    public String getUnit() {
        return "岁";
    }

    @Override
    public float getValue() {
        return bodyage;
    }

    @Override
    public String getValueWithUnit() {
        // The cast drops the fraction, so 35.9 becomes 35岁.
        return (int) bodyage + getUnit();
    }

    @Override
    public int getColor() {
        switch (getLevel()) {
            case 1:
                return COLOR_STANDARD;
            case 2:
                return COLOR_STANDARD;
            default:
                return -37787;

        }
    }

    @Override
    public int getDes() {
        return R.string.scale_bodyage_index;
    }
}
