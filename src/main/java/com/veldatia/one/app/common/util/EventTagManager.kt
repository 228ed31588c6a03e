/*
 * Defines the string keys that name app events, each as a const val, so its text is inlined into
 * every use site at compile time. Two pieces of code refer to the same event only when they use
 * the same string. Changing a value changes the event for every caller once they are recompiled.
 */
package com.veldatia.one.app.common.util

/**
 * Every value is a distinct lowercase snake_case string, and a new key must not reuse an existing
 * one. The tag is the value, not the name: HEALTH_INFORMATION_DUE_DATA holds a due_date string,
 * and HEALTH_INFORMATION_TARGET_WEIGHT holds one ending in _select.
 */
object EventTagManager {


    /**
     * 刷新退款详情
     */
    const val REFUND_DETAIL_ACTIVITY = "refund_detail_activity"

    /**
     * 点击底部tab切换
     */
    const val HOME_BOTTOM_MENU_TAB_CLICK = "home_bottom_menu_tab_click"

    /**
     * 体重目标选中
     */
    const val HEALTH_WEIGHT_TARGET_SELECT = "health_weight_target_select"

    /**
     * 目标体重选中
     */
    const val HEALTH_INFORMATION_TARGET_WEIGHT = "health_information_target_weight_select"

    /**
     * 目标达成
     */
    const val HEALTH_INFORMATION_GOALl_ATTAINMENT = "health_information_goal_attainment"

    /**
     * 特殊情况选中
     */
    const val HEALTH_INFORMATION_SPECIAL_CASE = "health_information_special_case"

    /**
     * 宝宝生日选中
     */
    const val HEALTH_INFORMATION_BABY_BIRTHDAY = "health_information_baby_birthday"

    /**
     * 哺乳状态
     */
    const val HEALTH_INFORMATION_BREASTFEEDING_CONDITION = "health_information_breastfeeding_condition"

    /**
     * 预产期
     */
    const val HEALTH_INFORMATION_DUE_DATA = "health_information_due_date"

    /**
     * 关闭体脂秤等待页
     */
    const val FINISH_SCALE_WAITING_ACTIVITY = "finish_scale_waiting_activity"

    /**
     * 孕前体重发生改变
     */
    const val HEALTH_INFORMATION_PREGNANCY_WEIGHT = "health_information_pregnancy_weight"

    /**
     * 纠错事件
     */
    const val ERROR_CORRECTION_EVENT = "error_correction_event"

    /**
     * 生日选中
     */
    const val HEALTH_INFORMATION_BIRTHDAY_SELECT = "health_information_birthday_select"

    /**
     * 体重记录照片
     */
    const val WEIGHT_RECORD_PHOTO = "weight_record_photo"

    /**
     * 扫码成功
     */
    const val GENETIC_TESTING_SCAN_CODE_RESULT = "genetic_testing_scan_code_result"

    /**
     * 身高刷新键值
     */
    const val HEALTH_INFORMATION_HEIGHT_SELECT = "health_information_height_select"

    /**
     * 修改性别刷新键值
     */
    const val HEALTH_INFORMATION_GENDER_SELECT = "health_information_gender_select"

    /**
     * 修改生理阶段刷新键值
     */
    const val HEALTH_INFORMATION_PHASE_SELECT = "health_information_phase_select"

    /**
     * 最初体重发生改变
     */
    const val HEALTH_INFORMATION_LAST_WEIGHT_SELECT = "health_information_last_weight_select"

    /**
     * 成功生成一条食物分析记录
     */
    const val ANALYZE_FOOD_SHARE_SUCCESS_EVENT = "analyze_food_share_success_event"

}
