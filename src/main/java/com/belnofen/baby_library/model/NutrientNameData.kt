package com.belnofen.baby_library.model

/**
 * @Description . 营养成分名称
 * @File NutrientNameData
 */
data class NutrientNameData(val isCategory:Boolean,val name: String?,var nutrientDetail: String?)
