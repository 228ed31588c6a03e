/*
 * Holds one dated walking record, with calories, steps and a conflict flag.
 */
package com.belnofen.common_library.model

data class BatchSaveWalkData(
        var date: String?,
        var calory: Float,
        var steps: Int,
        var is_conflict: Boolean
)
