/*
 * Holds base and end weights as floats plus two photo strings, photos_0 and photos_1.
 */
package com.belnofen.common_library.model.other;

/**
 * 健康管理-7天小目标 1.0我的挑战
 */

public class BetWeight {


    /**
     * base_weight : 34.0
     * end_weight : 67.0
     */

    public float base_weight;
    public float end_weight;
    public String photos_0;
    public String photos_1;

}
