/*
 * Wraps one non-null Boolean, need_pop, in an immutable data class.
 */
package com.belnofen.common_library.model

data class FlowerPopData(
    val need_pop: Boolean
)
