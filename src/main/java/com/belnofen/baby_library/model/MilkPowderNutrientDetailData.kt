package com.belnofen.baby_library.model

/**
 * @Description . 奶粉-营养质量-奶粉营养成分数据
 * @File MilkPowderNutrientDetailData
 */
data class MilkPowderNutrientDetailData(val infoList: List<String>?)
