/*
 * Rates muscle mass as low, standard or ample. The constructor picks the boundaries from the
 * weight-unit setting, the gender and the height. getValue and getUnit read the unit setting again
 * on each call, but the boundary table keeps the setting seen at construction. An instance built
 * before a unit change therefore keeps the old scale.
 */
package com.veldatia.one.model.scale;

import com.veldatia.core.app.AppBuild;
import com.veldatia.one.R;
import com.belnofen.common_library.utils.WeightUnitManager;

public class ScaleSinewIndex extends ScaleIndex {

    private float sinew;

    public ScaleSinewIndex(float sinew, int gender, int height) {
        this.sinew = sinew;
        // Every figure in this branch is exactly twice its match in the else branch, for example
        // 68 against 34. WeightIndex applies the same factor of two to its boundaries.
        if (WeightUnitManager.INSTANCE.getWeightUnit(AppBuild.getApplication())) {
            if (gender == 1) {
                // Height bands for gender 1 are below 160, 160 to 170 inclusive, and above 170, so
                // a height of 170 takes the middle table. Any gender other than 1 uses the bands
                // in the else part.
                if (height < 160) {
                    division = new float[]{
                            68, 77, 93, 101
                    };
                } else if (height <= 170) {
                    division = new float[]{
                            80, 88, 104.8f, 112
                    };
                } else {
                    division = new float[]{
                            90, 98.8f, 118.8f, 130
                    };
                }
            } else {
                // Bands here are below 150, 150 to 160 inclusive, and above 160, so a height of
                // 150 takes the middle table.
                if (height < 150) {
                    division = new float[]{
                            54, 58.2f, 69.4f, 74
                    };
                } else if (height <= 160) {
                    division = new float[]{
                            60, 65.8f, 75, 80
                    };
                } else {
                    division = new float[]{
                            66, 73, 85, 90
                    };
                }
            }
        } else {
            if (gender == 1) {
                if (height < 160) {
                    division = new float[]{
                            34, 38.5f, 46.5f, 50.5f
                    };
                } else if (height <= 170) {
                    division = new float[]{
                            40, 44, 52.4f, 56
                    };
                } else {
                    division = new float[]{
                            45, 49.4f, 59.4f, 65
                    };
                }
            } else {
                if (height < 150) {
                    division = new float[]{
                            27, 29.1f, 34.7f, 37
                    };
                } else if (height <= 160) {
                    division = new float[]{
                            30, 32.9f, 37.5f, 40
                    };
                } else {
                    division = new float[]{
                            33, 36.5f, 42.5f, 45
                    };
                }
            }
        }
        LEVEL_NAME = new String[]{"偏低", "标准", "充足"};

    }

    @Override
    public int getColor() {
        int level = getLevel();
        // Standard and ample both get the standard color. Every other level gets the fixed
        // alternative color.
        if (level == 1 || level == 2) return COLOR_STANDARD;
        return 0xFFFF6C65;
    }

    @Override
    public String getUnit() {
        return WeightUnitManager.INSTANCE.weightUnit(AppBuild.getApplication());
    }

    @Override
    public float getValue() {
        return WeightUnitManager.INSTANCE.getWeight(AppBuild.getApplication(), sinew);
    }

    @Override
    public int getDes() {
        return R.string.scale_sinew_index;
    }

    @Override
    public String getName() {
        return "肌肉量";
    }

}
