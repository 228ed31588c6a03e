/*
 * Today's diet analysis: a score plus overview flags, per-meal items, and macro and micro nutrient
 * results.
 */
package com.veldatia.one.model;

/**
 * <p>
 * 膳食分析 首页饮食分析
 */
public class TodayAnalysis {

    public int score;
    public TodayOverview overview;
    public TodayDiets diets;
    public boolean diy_nutrition;
    public TodayNutrients nuturitions;
    public TodayMicroNutrients micro_nuturitions;
}
