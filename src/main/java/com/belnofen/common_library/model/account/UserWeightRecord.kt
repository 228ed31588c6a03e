/*
 * Immutable value for one weight entry: a float weight plus three strings.
 */
package com.belnofen.common_library.model.account

data class UserWeightRecord (
    val weight: Float,
    val record_on: String,
    val updated_at: String,
    val photo_url: String
)
