/*
 * Serializable event with height, weight and head as nullable strings, so any one may be missing.
 */
package com.belnofen.baby_library.entity

import java.io.Serializable

data class BabyGrowthRecordEvent(
    val height: String?,
    val weight: String?,
    val head: String?
): Serializable
