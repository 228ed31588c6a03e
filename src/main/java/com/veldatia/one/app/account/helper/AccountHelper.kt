/*
 * Maps a BMI to a start and an end speed using thresholds that run downward; for example, BMI 25
 * gives a start of 0.2 and an end of 1.0.
 */
package com.veldatia.one.app.account.helper

//获取开始速度
fun getStartSpeed(bmi: Float) = when {
    bmi >= 32 -> 0.25f
    32 > bmi && bmi >= 28 -> 0.25f
    28 > bmi && bmi >= 24 -> 0.2f
    24 > bmi && bmi >= 18.5f -> 0.1f
    else -> 0.05f
}

//获取结束速度
fun getEndSpeed(bmi: Float) = when {
    bmi >= 32 -> 1.5f
    32 > bmi && bmi >= 28 -> 1.25f
    28 > bmi && bmi >= 24 -> 1.0f
    24 > bmi && bmi >= 18.5f -> 0.75f
    else -> 0.5f
}
