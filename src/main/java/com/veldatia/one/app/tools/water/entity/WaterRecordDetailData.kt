package com.veldatia.one.app.tools.water.entity

/**
 * Only the two strings and details may be null; details can be null rather than empty.
 */
data class WaterRecordDetailData(val default_target_drink: Int, val drink_ml: Int, val drink_type: String?, val record_on: String?, val target_ml: Int, val reco_drink: Int,
                                 val details: MutableList<WaterRecordDetail>?)
/**
 * "drink_ml" --总共饮水量
 * "record_on" --记录时间
 * "target_ml" --目标饮水量
 * "details" --饮水明细
 *   "detail_id" --饮水记录id
 *   "drink_ml" --饮水量
 */
