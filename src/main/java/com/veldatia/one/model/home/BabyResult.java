/*
 * Plain public fields; the age is split into years, months and days.
 */
package com.veldatia.one.model.home;

/**
 * 首页宝宝卡片：最近的身高体重和宝宝的年龄（岁、月、天）
 */
public class BabyResult {
    public int   id;
    public float height;
    public float weight;
    public int   years;
    public int   months;
    public int   days;
}
