/*
 * Three nullable, mutable string fields; rec_intake is text, not a number.
 */
package com.belnofen.common_library.model

data class ThreeNutrientsItem(
    var name: String?,
    var rec_intake: String?,
    var doc: String?
)
