/*
 * A food model with public fields and matching getters, so code may read it either way. There are
 * two picture sizes, a thumbnail URL and a large URL.
 */
package com.belnofen.common_library.model.other;

/**
 * 食物详情（分享和记录用到的部分）
 */
public class FoodDetail {
    public String code;
    public String name;
    public String thumb_image_url;
    public String large_image_url;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getThumb_image_url() {
        return thumb_image_url;
    }

    public String getLarge_image_url() {
        return large_image_url;
    }
}
