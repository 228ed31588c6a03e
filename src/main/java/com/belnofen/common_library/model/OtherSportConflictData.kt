/*
 * Carries only a calorie figure for a conflicting sport record.
 */
package com.belnofen.common_library.model

data class OtherSportConflictData(val calory: Float)
