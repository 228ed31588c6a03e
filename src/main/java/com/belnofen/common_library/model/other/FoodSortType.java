package com.belnofen.common_library.model.other;

/**
 * 分类
 */
public class FoodSortType {
    public String name;//种类名称
    public String code;//分类code
    /**
     * index is a string, not an int.
     */
    public String index;
    public String unit;//单元
}
