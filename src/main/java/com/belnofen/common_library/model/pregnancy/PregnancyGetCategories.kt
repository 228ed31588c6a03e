/*
 * Wraps a status flag and a nullable, mutable list of category items.
 */
package com.belnofen.common_library.model.pregnancy

data class PregnancyGetCategories(
    var status: Boolean = false,
    var data: MutableList<PregnancyCategoryItem>? = null
)
