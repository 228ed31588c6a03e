/*
 * Pairs a weight with a body fat value, both as floats.
 */
package com.belnofen.common_library.model

data class SyncWeightConflictData(val weight: Float, val body_fat: Float)
