package com.veldatia.tools_library.water_record.entity

/**
 * description 推荐饮水量的数据实体模型
 */
data class RecommendAmountWaterData(var activity_strength: String?, var gender: Int, var special_condition: Int, var weight: Float)
