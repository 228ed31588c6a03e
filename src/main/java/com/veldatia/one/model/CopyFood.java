package com.veldatia.one.model;

/**
 * 复制饮食数据
 */
public class CopyFood {
    /**
     * 食物名称
     */
    public String food_name;
    /**
     * 食物编码
     */
    public String code;
    /**
     * 热量
     */
    public float calory;
    /**
     * 时间
     */
    public int time_type;
    /**
     * 份量
     */
    public float amount;
    /**
     * 份量单位
     */
    public String unit_name;
    /**
     * 饮食时间
     */
    public String record_on;
    /**
     * 食物份量单位id
     */
    public int food_unit_id;
}
