/*
 * Rates body water percentage as low, standard or ample using a boundary table chosen by gender.
 * getColor treats both standard and ample as the standard color.
 */
package com.veldatia.one.model.scale;

import com.veldatia.one.R;

public class WaterIndex extends ScaleIndex {

    private float water;

    public WaterIndex(float water, int gender) {
        this.water = water;
        // Gender 1 selects the first table; any other value selects the second.
        if (gender == 1) {
            division = new float[]{
                    50, 55, 65, 70
            };
        } else {
            division = new float[]{
                    38, 45, 60, 67
            };
        }
        // This step applies to both tables: 65 becomes 65.001 for gender 1, and 60 becomes 60.001
        // otherwise.
        division[2] += 0.001f;
        LEVEL_NAME = new String[]{"偏低", "标准", "充足"};

    }

    @Override
    public int getColor() {
        if (getLevel() == 1 || getLevel() == 2) return COLOR_STANDARD;
        return 0xFFFF6C65;
    }

    @Override
    public float getValue() {
        return water;
    }

    @Override
    public int getDes() {
        return R.string.scale_water_index;
    }

    @Override
    public String getName() {
        return "体水分";
    }

    @Override
    public String getUnit() {
        return "%";
    }

}
