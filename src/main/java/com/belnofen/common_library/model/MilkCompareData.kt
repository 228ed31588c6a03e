/*
 * Holds a single read-only Boolean, if_exist, which cannot be null.
 */
package com.belnofen.common_library.model

data class MilkCompareData(
    val if_exist: Boolean,
)
