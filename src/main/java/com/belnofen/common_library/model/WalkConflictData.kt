/*
 * Immutable pair of an Int step count and a Float calory value.
 */
package com.belnofen.common_library.model

data class WalkConflictData(
    val steps: Int,
    val calory: Float
)
