/*
 * Response wrapper whose nullable data holds the recommended-water form values.
 */
package com.veldatia.tools_library.water_record.entity

data class RecommendAmountWaterResp(val data: RecommendAmountWaterData?)
