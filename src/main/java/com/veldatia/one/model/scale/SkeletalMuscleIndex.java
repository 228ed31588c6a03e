/*
 * Rates skeletal muscle percentage as low, standard or high using a boundary table chosen by
 * gender. Only the standard level gets the standard color.
 */
package com.veldatia.one.model.scale;

import com.veldatia.one.R;

public class SkeletalMuscleIndex extends ScaleIndex {

    private float muscle;

    public SkeletalMuscleIndex(float muscle, int gender) {
        this.muscle = muscle;
        // Gender 1 uses the higher table; any other value uses the second one.
        if (gender == 1) {
            division = new float[]{
                    44, 49, 59, 64
            };
        } else {
            division = new float[]{
                    35, 40, 50, 55
            };
        }
        // This runs after the gender branch, so both tables get it: 59 becomes 59.001, or 50
        // becomes 50.001.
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
        return muscle;
    }

    @Override
    public int getDes() {
        return R.string.scale_skeletal_muscle_index;
    }

    @Override
    public String getName() {
        return "骨骼肌率";
    }

    @Override
    public String getUnit() {
        return "%";
    }

}
