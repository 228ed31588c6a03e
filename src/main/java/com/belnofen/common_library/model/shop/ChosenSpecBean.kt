/*
 * Pairs a code string with a name string, both non-null.
 */
package com.belnofen.common_library.model.shop

data class ChosenSpecBean(
    val code: String,
    val name: String
)
