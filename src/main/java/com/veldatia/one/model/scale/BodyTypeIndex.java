/*
 * Turns a body-type code string into a Chinese label for display. The index has no numeric value
 * or colour, since getValue and getColor both return 0 and the unit is empty.
 */
package com.veldatia.one.model.scale;

import android.text.TextUtils;

import com.veldatia.one.R;

public class BodyTypeIndex extends ScaleIndex {

    private String stature;

    public BodyTypeIndex(String stature) {
        this.stature = stature;
    }

    @Override
    public String getName() {
        return "身材类型";
    }

    @Override
    public String getValueWithUnit() {
        // A null or empty code shows the placeholder --.
        if (TextUtils.isEmpty(stature)) {
            return "--";
        }
        String stature_type = "";
        if ("lean".equals(stature)) {
            stature_type = "偏瘦";
        } else if ("overweight".equals(stature)) {
            stature_type = "微胖";
        } else if ("obesity".equals(stature)) {
            stature_type = "肥胖";
        } else if ("compact".equals(stature)) {
            stature_type = "紧致";
        } else if ("normal".equals(stature)) {
            stature_type = "标准";
        }
        // A non-empty code outside the five known ones, or one that differs only in case such as
        // Lean, gives an empty label rather than --.
        return stature_type;
    }

    @Override
    public String getUnit() {
        return "";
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
        return R.string.body_type_index;
    }
}
