package com.veldatia.one.app.tools.weight.utils

/**
 * 体重单位改变事件
 */
class WeightUnitChangeEvent
