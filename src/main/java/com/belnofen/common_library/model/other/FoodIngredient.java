package com.belnofen.common_library.model.other;

import java.io.Serializable;

/**
 * Every nutrient is a string, so parse each one before comparing or summing, and expect null for
 * any nutrient the payload omits.
 */
public class FoodIngredient implements Serializable {
    // 脂肪
    public String fat;
    // 卡路里
    public String calory;
    // 碳水化合物
    public String carbohydrate;
    // 胆固醇
    public String cholesterol;
    // 膳食纤
    public String fiber_dietary;
    // 蛋白质
    public String protein;
    // 钙
    public String calcium;
    // 磷
    public String phosphor;
    // 锌
    public String zinc;
    // 钾
    public String kalium;
    // 镁
    public String magnesium;
    // 钠
    public String natrium;
    // 铁
    public String iron;
    // 锰
    public String manganese;
    // 铜
    public String copper;
    // 硒
    public String selenium;
    // 维生素A
    public String vitamin_a;
    // 胡萝卜素
    public String carotene;
    // 硫胺素
    public String thiamine;
    // 核黄素
    public String lactoflavin;
    // 烟酸
    public String niacin;
    // 维生素C
    public String vitamin_c;
    // 维生素E
    public String vitamin_e;
}
