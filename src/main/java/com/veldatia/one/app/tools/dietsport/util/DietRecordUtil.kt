/*
 * Holds meal-slot codes and nutrition helpers. The budget helper returns the fasting target on
 * fasting days and the normal target otherwise, and each gram helper converts a percentage share
 * of a calorie total into grams.
 */
package com.veldatia.one.app.tools.dietsport.util

//早，中，晚，加餐早，加餐中，加餐晚
const val TIME_TYPE_BREAKFAST = 1
const val TIME_TYPE_LUNCH = 2
const val TIME_TYPE_DINNER = 3
const val TIME_TYPE_SNACKS_BREAKFAST = 6
const val TIME_TYPE_SNACKS_LUNCH = 7
const val TIME_TYPE_SNACKS_DINNER = 8

fun getBudgetCalorie(isFastingDay: Boolean, fastingCalorie: Float, budgetCalorie: Float): Float {
    return if (isFastingDay) fastingCalorie else budgetCalorie//轻断食消耗卡路里
}

/**
 * 计算碳水化合物克数
 */
fun calculationCarbohydrates(totalCalorie: Int, carbohydrates: Int): Int {
    // For example, 2000 kcal at 50% gives 2000*50/100/4 = 250 g. Adding 0.5 before truncation
    // rounds positive results to the nearest gram.
    return ((totalCalorie * carbohydrates / 100.0f / 4f) + 0.5f).toInt()
}

/**
 * 计算脂肪克数
 */
fun calculationFat(totalCalorie: Int, fat: Int): Int {
    return ((totalCalorie * fat / 100.0f / 9f) + 0.5f).toInt()
}

/**
 * 计算蛋白质克数
 */
fun calculationProtein(totalCalorie: Int, protein: Int): Int {
    return ((totalCalorie * protein / 100.0f / 4f) + 0.5f).toInt()
}
