/*
 * Immutable value of four strings naming a scale; WeightBindResp holds it as its nullable device.
 */
package com.belnofen.common_library.model.weight

data class WeightScaleDetail(
  val device_name: String,
  val mac: String,
  val sn: String,
  val state: String
)
