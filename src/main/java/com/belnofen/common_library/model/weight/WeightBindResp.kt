/*
 * Immutable data class pairing a bind flag and pool count with a time string and an optional
 * WeightScaleDetail.
 */
package com.belnofen.common_library.model.weight

data class WeightBindResp(
  val bind_status: Boolean,
  val weight_pool_num: Int,
  val latest_weight_time: String,
  val device: WeightScaleDetail?
)
