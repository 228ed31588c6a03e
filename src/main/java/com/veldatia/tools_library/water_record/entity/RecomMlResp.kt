package com.veldatia.tools_library.water_record.entity

/**
 * description 推荐饮水量接口对应的数据实体类
 */
data class RecomMlResp(val data: Int)
