package com.veldatia.one.model;

/**
 * 菜谱的用料块。调用方只取这一块本身，不读其中的字段。
 */
public class Materials {
}
