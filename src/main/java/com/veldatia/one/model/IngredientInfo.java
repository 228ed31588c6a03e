/*
 * Ingredient entry with name, amount, unit, memo and code as strings, and an int sort order.
 */
package com.veldatia.one.model;

public class IngredientInfo {

    /**
     * 成分名称
     */
    public String name;

    /**
     * 含量
     */
    public String value;

    /**
     * 单位
     */
    public String unit;
    /**
     * 成分简要说明
     */
    public String memo;

    /**
     * 编码
     */
    public String code;
    /**
     * 顺序
     */
    public int order;

}
