/*
 * Holds a milk powder's descriptive attributes, such as brand, stage and applicable age, each a
 * nullable string.
 */
package com.belnofen.baby_library.bean

data class BaseInfoData(
    val brand: String?,
    val stage: String?,
    val production_place: String?,
    val source_address: String?,
    val milk_powder_type: String?,
    val spec: String?,
    val applicable_age: String?
)
