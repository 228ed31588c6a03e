/*
 * A food with an optional name, weight text and an optional list of materials.
 */
package com.veldatia.one.app.tools.baby.entity

data class FoodListData(
        val name: String?,
        val weight: String?,
        val materials: List<MaterialsData>?
)
