/*
 * Declares muscle-gain plan accessors with the same members as ILossListener; the only parent they
 * share is IHealthInformationCommonListener.
 */
package com.veldatia.one.app.account.helper.callback

/**
 * 增肌
 */
interface IMuscleListener : IHealthInformationCommonListener {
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

    //增肌速度
    fun setWeightSpeed(weight_speed: Float)
}
