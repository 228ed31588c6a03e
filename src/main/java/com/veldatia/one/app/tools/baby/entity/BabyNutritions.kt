/*
 * One nutrient entry with a code, an optional name and a mutable visibility flag.
 */
package com.veldatia.one.app.tools.baby.entity

data class BabyNutritions(
        val name: String?,
        var is_show: Boolean,
        val code: String
)
