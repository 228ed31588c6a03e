/*
 * Carries feature switches as constructor properties, most of them nullable and each with a
 * default value. showWeightNew combines one switch with the current user's state from
 * UserRepository.
 */
package com.belnofen.common_library.model.account

import com.belnofen.common_library.common.UserRepository

/**
 * 特色功能上线以及对应的测试标识
 */
data class ABTest(
    val home_dietitian_tips: Boolean? = false, // 首页顶部Banner营养师提醒归档
    val health_evaluate: String? = "",// 健康评估拖延中心
    val enable_nutrition_analysis_guide: Boolean? = false,// 营养分析引导默认打开
    val enable_home_baby_guide: Boolean? = false,// 宝宝信息引导默认打开
    val enable_health_card_first: Boolean? = false,// 健康卡片优先级前置
    val enable_calendar_975: Boolean? = true,// 日历点击热区扩大至44*44
    val jump_store_page: Boolean? = false,// 极简模式点击营养师跳转商店页
    val user_wisdom: Boolean = false, // 是否开启对话引导智能体
    var weight_record_ui_new: Boolean? = false,// 是否开启体重记录样式更新（上下横线）
) {
    /**
     * 开关打开且用户为常规增减重时才展示新的UI
     */
    fun showWeightNew(): Boolean {
        // Comparing with true treats a null switch as off, so only an explicit true can turn on
        // the new layout.
        return weight_record_ui_new == true && UserRepository.getUser().isNormalWeightGainLoss
    }
}
