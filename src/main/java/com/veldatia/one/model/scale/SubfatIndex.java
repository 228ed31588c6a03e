/*
 * Rates subcutaneous fat percentage as low, standard or high against a boundary table picked by
 * gender. The value returned is the stored percentage, unchanged.
 */
package com.veldatia.one.model.scale;

import com.veldatia.one.R;

public class SubfatIndex extends ScaleIndex {

    private float subfat;

    public SubfatIndex(float subfat, int gender) {
        this.subfat = subfat;
        if (gender == 1) {
            division = new float[]{
                    4, 8.6f, 16.7f, 20
            };
        } else {
            division = new float[]{
                    10, 18.5f, 26.7f, 34
            };
        }
        // Raises the third boundary by 0.001 in either table: 16.7 becomes 16.701 for gender 1,
        // and 26.7 becomes 26.701 otherwise.
        division[2] += 0.001f;
        LEVEL_NAME = new String[]{"偏低", "标准", "偏高"};
    }

    @Override
    public int getColor() {
        if (getLevel() == 1) return COLOR_STANDARD;
        return 0xFFFF6C65;
    }

    @Override
    public float getValue() {
        return subfat;
    }

    @Override
    public int getDes() {
        return R.string.scale_subfat_index;
    }

    @Override
    public String getName() {
        return "皮下脂肪率";
    }

    @Override
    public String getUnit() {
        return "%";
    }

}
