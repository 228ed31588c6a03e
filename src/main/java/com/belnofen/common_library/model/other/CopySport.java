package com.belnofen.common_library.model.other;

/**
 * 拷贝运动model
 */

public class CopySport {

    /**
     * activity_id : 383
     * calory : -1.4E-45
     * unit_name : 分钟
     * duration : -1.4E-45
     * activity_name : 三人足球
     * record_on : 2016-09-07
     */

    public int activity_id;
    /**
     * calory and duration are floats; the sample shows tiny negative values, so do not assume they
     * are positive.
     */
    public float calory;
    public String unit_name;
    public float duration;
    public String activity_name;
    public String record_on;
}
