/*
 * A visceral fat index that uses ScaleIndex's level logic with boundaries 0, 10, 15 and 30 and
 * three level names.
 */
package com.veldatia.one.model.scale;

import com.veldatia.one.R;

/**
 * 内脏脂肪等级：1–9 标准，10–14 偏高，15 及以上高。
 */
public class VisfatIndex extends ScaleIndex {
    private float visfat;

    public VisfatIndex(float visfat) {
        this.visfat = visfat;
        division = new float[]{0, 10, 15, 30};
        LEVEL_NAME = new String[]{"标准", "偏高", "高"};
    }

    @Override
    public String getName() {
        return "内脏脂肪";
    }

    @Override
    public String getUnit() {
        return "";
    }

    @Override
    public float getValue() {
        return visfat;
    }

    @Override
    public int getColor() {
        // Only level 0 gets the standard colour; e.g. 12 reaches boundary 10 but not 15, giving
        // level 1, so it is drawn in the other colour.
        return getLevel() == 0 ? COLOR_STANDARD : 0xFFFF6C65;
    }

    @Override
    public int getDes() {
        return R.string.scale_visfat_index;
    }
}
