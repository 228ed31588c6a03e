package com.belnofen.common_library.model.other;

/**
 * 自定义菜肴的一种用料。调用方只取用料列表本身，不读其中的字段。
 */
public class CustomCook {
}
