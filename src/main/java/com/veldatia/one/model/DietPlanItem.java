/*
 * One planned food with a float amount and calory, a unit and an image url.
 */
package com.veldatia.one.model;

/**
 * 食谱计划item
 */
public class DietPlanItem {
    public String code;
    public String name;
    public float  amount;
    public String unit;
    public float  calory;
    public String image_url;
}
