package com.belnofen.common_library.model

/**
 * 体重事件
 */
data class WeightEvent(
    val isStable: Boolean = false,
    val weight: String
)
