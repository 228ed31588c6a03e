/*
 * One food in a package; quantity, unit and calorie are all strings.
 */
package com.veldatia.one.model;

public class DietPackageFoodItem {
    public String code;
    public String name;
    public String qty;
    public String unit;
    public String thumb_img_url;
    public String calorie;
    public boolean is_liquid;
}
