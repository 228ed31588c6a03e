/*
 * Carries one Int baby_id and two Float parent heights together.
 */
package com.belnofen.common_library.model

data class UpdatePredictHeightBody(
    var baby_id: Int,
    var father_height: Float,
    var mother_height: Float
)
