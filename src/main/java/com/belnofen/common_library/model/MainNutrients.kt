/*
 * Names a group of nutrient items with a tip and standard kind; every field is nullable.
 */
package com.belnofen.common_library.model

import androidx.annotation.Keep

@Keep
data class MainNutrients(var name:String?
, var item_tip:String?
, var standard_kind:String?
, var items:List<MainNutrientsItem>?)
