/*
 * Recipe message with a type and a data body, built from a JSON string by parse.
 */
package com.veldatia.one.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class BooheeRecipe extends ModelBase {
    public String type;
    public Data data;

    /**
     * Returns null for empty input or when fastjson fails; the exception is printed, not thrown.
     */
    public static BooheeRecipe parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        BooheeRecipe customItem = null;
        try {
            customItem = JSONObject.parseObject(json, BooheeRecipe.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customItem;
    }

    public class Data {
        public String ext;
        public Materials materials;
    }
}
