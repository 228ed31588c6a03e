/*
 * Wraps a body-fat percentage as a scale index with five gender-dependent cut points and four
 * level names.
 */
package com.veldatia.one.model.scale;

import com.veldatia.one.R;

public class BodyfatIndex extends ScaleIndex {
    private float bodyfat;

    public BodyfatIndex(float bodyfat, int gender) {
        this.bodyfat = bodyfat;
        // Only gender 1 gets the first table, and any other value gets the second.
        if (gender == 1) {
            this.division = new float[]{5f, 11f, 21f, 26f, 35f};
        } else {
            this.division = new float[]{14f, 21f, 31f, 36f, 43f};
        }
        // Nudges the third and fourth cut points up by 0.001, for example 21 to 21.001 for gender
        // 1, so a reading of exactly 21 stays below that cut point.
        division[2] += 0.001f;
        division[3] += 0.001f;
        this.LEVEL_NAME = new String[]{"偏低", "标准", "偏高", "严重偏高"};
    }

    @Override
    public String getName() {
        return "体脂率";
    }

    @Override
    public String getUnit() {
        return "%";
    }

    @Override
    public float getValue() {
        return bodyfat;
    }

    @Override
    public int getColor() {
        if (getLevel() == 1) {
            return COLOR_STANDARD;
        } else {
            return -37787;
        }
    }

    @Override
    public int getDes() {
        return R.string.scale_bodyfat_index;
    }
}
