/*
 * Declares fat-loss plan accessors on top of the shared setter; dates are nullable strings, while
 * last-week weight and speed take non-null floats.
 */
package com.veldatia.one.app.account.helper.callback

/**
 * 减脂
 */
interface ILossListener : IHealthInformationCommonListener {
    //开始时间
    fun getBeginDate(): String?

    fun setBeginDate(beginDate: String?)

    //目标时间
    fun getTargetDate()

    /**
     * The only way to supply the target date, since getTargetDate returns nothing.
     */
    fun setTargetDate(targetDate: String?)

    //开始体重
    fun getBeginWeight(): Float?

    fun setBeginWeight(beginWeight: Float?)

    //目标体重
    fun setTargetWeight(targetWeight: Float?)

    //上周体重
    fun setLastWeekend(last_weekend: Float)

    //减脂速度
    fun setWeightSpeed(weight_speed: Float)

}
