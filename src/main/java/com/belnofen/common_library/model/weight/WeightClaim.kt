/*
 * Immutable record with a Long id; time, weight, impedance and heart rate are all kept as strings.
 */
package com.belnofen.common_library.model.weight

data class WeightClaim(
  val id: Long,
  val time_at: String,
  val weight: String,
  val impedance: String,
  val heart_rate: String
)
