/*
 * Collects string constants that name events across feature areas: refunds, baby growth and
 * feeding charts, health information fields, weight and fat loss, sleep, home navigation, uploads,
 * scanning, identity correction and food sharing. Every value is distinct, so tags can be told
 * apart by equality. Matching is on the exact text, including case.
 */
package com.veldatia.core.eventbus

/**
 * The object holds only const vals, so each use is inlined as a literal at compile time. Changing
 * a value therefore means recompiling every module that reads it.
 */
object EventTagManager {

    const val REFUND_DETAIL_ACTIVITY="refund_detail_activity"

    const val BABY_FATHER_HEIGHT_EVENT="baby_father_height_event"

    const val BABY_MOTHER_HEIGHT_EVENT="baby_mother_height_event"

    const val BABY_VACCINE_DATE="baby_vaccine_date"
    /**
     *  宝宝-喂奶时间轴数据变化，刷新坐标图-母乳次数/时长
     */
    const val BABY_BREAST_FEED_HISTOGRAM_REFRESH="baby_breast_feed_histogram_refresh"
    /**
     *  宝宝-喂奶时间轴数据变化，刷新坐标图-奶瓶次数/奶量
     */
    const val BABY_BOTTLED_AMOUNT_HISTOGRAM_REFRESH="baby_bottled_amount_histogram_refresh"
    /**
     *  宝宝-喂奶时间轴数据变化，刷新坐标图-母乳/配方
     */
    const val BABY_BOTTLED_BREAST_HISTOGRAM_REFRESH="baby_bottled_breast_histogram_refresh"
    /**
     *  宝宝-喂奶时间轴数据变化，刷新坐标图-两侧乳房平均时长
     */
    const val BABY_MILK_HISTOGRAM_REFRESH="baby_milk_histogram_refresh"
    /**
     *  宝宝-喂奶时间轴数据变化，刷新坐标图-配方奶
     */
    const val BABY_FORMULA_MILK_HISTOGRAM_REFRESH="baby_formula_milk_histogram_refresh"
    /**
     *  宝宝-大小便时间轴数据变化，刷新坐标图-尿布
     */
    const val BABY_NAPPY_HISTOGRAM_REFRESH="baby_nappy_histogram_refresh"
    /**
     *  宝宝-大小便时间轴数据变化，刷新坐标图-尿次
     */
    const val BABY_PEE_TIMES_HISTOGRAM_REFRESH="baby_pee_times_histogram_refresh"
    /**
     *  宝宝-大小便时间轴数据变化，刷新坐标图-大便次数
     */
    const val BABY_POO_TIMES_HISTOGRAM_REFRESH="baby_poo_times_histogram_refresh"
    /**
     * 宝宝大小便-刷新大便颜色占比图
     */
    const val BABY_POO_COLOR_HISTOGRAM_REFRESH = "baby_poo_color_histogram_refresh"

    /**
     * 宝宝大小便-刷新小便尿量占比图
     */
    const val BABY_PEE_AMOUNT_HISTOGRAM_REFRESH = "baby_pee_amount_histogram_refresh"

    /**
     * 宝宝大小便-刷新大便形状占比图
     */
    const val BABY_POO_SHAPE_HISTOGRAM_REFRESH = "baby_poo_shape_histogram_refresh"

    /**
     * 辅食-刷新辅食图表
     */
    const val BABY_FOOD_SUPPLEMENT_HISTOGRAM_REFRESH = "baby_food_supplement_histogram_refresh"
    /**
     *  宝宝-睡眠时间轴数据变化，睡眠时长的坐标图
     */
    const val BABY_SLEEP_DURATION_HISTOGRAM_REFRESH="BABY_sleep_duration_histogram_refresh"

    /**
     * Health tags begin here. Sending and receiving code must use the same constant, since a
     * one-character difference in the value makes an event go unmatched.
     */
    const val HEALTH_DUE_SPORT = "health_due_sport"

    const val HEALTH_PELVIC_FLOOR_MUSCLES = "health_pelvic_floor_muscles"

    const val HEALTH_RECTUS_ABDOMINIS = "health_rectus_abdominis"

    /**
     * The health_information_ tags that follow each correspond to one item named in the constant.
     * A listener tells them apart by the full value, not by the shared prefix.
     */
    const val HEALTH_INFORMATION_PHASE_SELECT = "health_information_phase_select"

    const val HEALTH_INFORMATION_GENDER_SELECT = "health_information_gender_select"

    const val HEALTH_INFORMATION_BIRTHDAY_SELECT = "health_information_birthday_select"

    const val HEALTH_INFORMATION_LAST_WEIGHT_SELECT = "health_information_last_weight_select"

    const val HEALTH_INFORMATION_TARGET_WEIGHT = "health_information_target_weight_select"

    const val HEALTH_INFORMATION_GOALl_ATTAINMENT = "health_information_goal_attainment"

    const val HEALTH_INFORMATION_BREASTFEEDING_CONDITION = "health_information_breastfeeding_condition"

    const val HEALTH_INFORMATION_SPECIAL_CASE = "health_information_special_case"

    const val HEALTH_INFORMATION_HEIGHT_SELECT = "health_information_height_select"

    const val HEALTH_INFORMATION_DUE_DATA = "health_information_due_date"

    const val HEALTH_INFORMATION_PREGNANCY_WEIGHT = "health_information_pregnancy_weight"

    /**
     * Weight, target and fat-loss tags sit outside the health_information_ prefix, so a filter on
     * that prefix would not catch them.
     */
    const val WEIGHT_RECORD_PHOTO = "weight_record_photo"

    const val HEALTH_WEIGHT_TARGET_SELECT = "health_weight_target_select"

    const val SELECT_LOSE_FAT_STAGE = "select_lose_fat_stage"

    /**
     * 首页底部菜单切换
     */
    const val HOME_BOTTOM_MENU_TAB_CLICK = "home_bottom_menu_tab_click"

    /**
     * The upload, sleep and scan tags that follow each have their own value, so one receiver can
     * register several of them and branch on which one arrived.
     */
    const val PDF_UPLOAD_SUCCESS = "pdf_upload_success"

    const val SLEEP_RECORD_SUCCESS= "sleep_record_success"

    const val SLEEP_DATA_SYNC_MENU_EVENT = "sleep_data_sync_menu_event"

    const val SLEEP_NOTES_SUCCESS = "sleep_notes_success"

    const val GENETIC_TESTING_SCAN_CODE_RESULT = "genetic_testing_scan_code_result"

    /**
     * This tag shares the health_information_ prefix with the group above but is declared
     * separately.
     */
    const val HEALTH_INFORMATION_BABY_BIRTHDAY= "health_information_baby_birthday"

    /**
     * mine相关
     * 身份信息审核失败的修改
     */
    const val ERROR_CORRECTION_EVENT = "error_correction_event"
    /**
     * 食物 分享成功 刷新食物详情
     */
    const val ANALYZE_FOOD_SHARE_SUCCESS_EVENT="analyze_food_share_success_event"

}
