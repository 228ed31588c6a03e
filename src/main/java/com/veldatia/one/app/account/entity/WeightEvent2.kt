package com.veldatia.one.app.account.entity

/**
 * @description 修改体重
 */
data class WeightEvent2(var weight: Float?)
