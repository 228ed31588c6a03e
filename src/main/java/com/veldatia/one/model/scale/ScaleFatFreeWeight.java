/*
 * Reports fat-free weight in the unit chosen in the app settings, rounded to one decimal. The unit
 * label comes from the same settings manager, so the number and its label agree.
 */
package com.veldatia.one.model.scale;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.util.ArithmeticUtil;
import com.veldatia.one.R;
import com.belnofen.common_library.utils.WeightUnitManager;

public class ScaleFatFreeWeight extends ScaleIndex {

    private float fatFreeWeight;

    public ScaleFatFreeWeight(float fatFreeWeight) {
        // No boundary table or level names are assigned here, so getLevel and getColor rest on
        // what the base class provides.
        this.fatFreeWeight = fatFreeWeight;
    }

    @Override
    public int getColor() {
        if (getLevel() == 1) return COLOR_STANDARD;
        return 0xFFFF6C65;
    }

    @Override
    public String getUnit() {
        return WeightUnitManager.INSTANCE.weightUnit(AppBuild.getApplication());
    }

    @Override
    public float getValue() {
        return ArithmeticUtil.round(WeightUnitManager.INSTANCE.getWeight(AppBuild.getApplication(), fatFreeWeight), 1);
    }

    @Override
    public int getDes() {
        return R.string.scale_fat_free_weight_index;
    }

    @Override
    public String getName() {
        return "去脂体重";
    }
}
