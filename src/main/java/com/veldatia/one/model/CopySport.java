package com.veldatia.one.model;

/**
 * 复制运动数据
 */
public class CopySport {
    /**
     * 运动名称
     */
    public String activity_name;
    /**
     * 运动id
     */
    public int activity_id;
    /**
     * 热量
     */
    public float calory;
    /**
     * 运动时间
     */
    public float duration;
    /**
     * 份量单位
     */
    public String unit_name;
    /**
     * 运动记录时间
     */
    public String record_on;
}
