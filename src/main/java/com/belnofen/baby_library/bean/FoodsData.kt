/*
 * Groups one food's basic, base and ingredient info; only base_info is non-null.
 */
package com.belnofen.baby_library.bean

data class FoodsData(
    val basic_info: BasicInfoData?,
    val base_info: BaseInfoData,
    val ingredient_info: IngredientInfo?
)
