/*
 * Built in Kotlin, data and user_profile default to empty objects, while tools defaults to null.
 */
package com.belnofen.common_library.model.account

import com.belnofen.common_library.model.tools.ToolsBean

/**
 * 健康档案：用户档案摘要和各记录工具的卡片数据。
 */
data class HealthProfile(
    val data: Data = Data()
) {
    data class Data(
        val user_profile: UserProfile = UserProfile(),
        val tools: List<ToolsBean>? = null
    )
}
