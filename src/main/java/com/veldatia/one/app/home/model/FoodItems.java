/*
 * Holds one food entry's amount, name, image, code, calories, link and unit, all as strings.
 */
package com.veldatia.one.app.home.model;

public class FoodItems {
    public String amount;
    public String name;//食物名称
    public String image_url;//菜谱图片
    public String code;
    public String calory;//热量
    public String url;
    public String unit;
}
