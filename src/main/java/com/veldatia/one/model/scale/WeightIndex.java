/*
 * Rates body weight as low, standard or high by turning fixed BMI figures into weight boundaries
 * for the given height. The stored weight is converted to the chosen unit only when it is read,
 * and it is rounded to one decimal.
 */
package com.veldatia.one.model.scale;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.util.ArithmeticUtil;
import com.veldatia.one.R;
import com.belnofen.common_library.utils.WeightUnitManager;

public class WeightIndex extends ScaleIndex {

    private float weight;

    public WeightIndex(int gender, int height, float weight) {
        // The height is divided by 100 as a float, so 170 gives 1.7. A height of 0 makes every
        // boundary 0.
        float h = height / 100f;
        this.weight = weight;
        division = new float[]{
                0, 0, 0, 0
        };
        if (WeightUnitManager.INSTANCE.getWeightUnit(AppBuild.getApplication())) {
            // Each boundary is a BMI figure times the height squared, doubled under this unit
            // setting. For 1.7 m, 18.5 × 2.89 = 53.465, which doubles to 106.93.
            division[0] = 15.5f * (h * h) * 2;
            division[1] = 18.5f * (h * h) * 2;
            division[2] = 24 * (h * h) * 2;
            division[3] = 27 * (h * h) * 2;
        } else {
            division[0] = 15.5f * (h * h);
            division[1] = 18.5f * (h * h);
            division[2] = 24 * (h * h);
            division[3] = 27 * (h * h);
        }
        LEVEL_NAME = new String[]{"偏低", "标准", "偏高"};

    }

    @Override
    public float getValue() {
        return ArithmeticUtil.round(WeightUnitManager.INSTANCE.getWeight(AppBuild.getApplication(), weight), 1);
    }

    @Override
    public String getUnit() {
        return WeightUnitManager.INSTANCE.weightUnit(AppBuild.getApplication());
    }

    @Override
    public int getColor() {
        if (getLevel() == 1) return COLOR_STANDARD;
        return 0xFFFF6C65;
    }

    @Override
    public int getDes() {
        return R.string.scale_weight_index;
    }

    @Override
    public String getName() {
        return "体重";
    }

}
