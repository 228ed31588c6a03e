package com.belnofen.baby_library.util

/**
 * 添加宝宝成功
 */
const val BABY_CHANGE_SUCCESS_EVENT = "baby_add_success_event"

/**
 * 获取最新的宝宝信息
 */
const val BABY_REFRESH_BABY_HOME_EVENT = "baby_refresh_baby_home_event"

/**
 * 删除宝宝成功刷新宝宝
 */
const val BABY_DELETE_SUCCESS_EVENT = "baby_delete_success_event"

/**
 * 宝宝资源界面关闭
 */
const val BABY_RESOURCES_CLOSE_EVENT = "baby_resources_close_event"

/**
 * 新增宝宝界面关闭
 */
const val BABY_ADD_ACTIVITY_FINISH_EVENT = "baby_add_activity_finish_event"
/**
 *新增宝宝确认信息界面关闭
 */
const val BABY_CONFIRM_INFORMATION_ACTIVITY_FINISH_EVENT = "baby_confirm_information_activity_finish_event"

/**
 *宝宝成长记录
 */
const val BABY_GROWTH_RECORD_EVENT = "baby_growth_record_event"

/**
 *修改宝宝信息
 */
const val BABY_MODIFY_INFORMATION_SUCCESS_EVENT = "baby_modify_information_success_event"
/**
 * 宝宝出生体重事件
 */
const val BABY_BIRTH_WEIGHT_EVENT = "baby_birth_weight_event"

/**
 * 宝宝目前体重事件
 */
const val BABY_CURRENT_WEIGHT_EVENT = "baby_current_weight_event"

/**
 * 宝宝目前身高事件
 */
const val BABY_CURRENT_LENGTH_EVENT = "baby_current_length_event"

/**
 * 宝宝目前头围事件
 */
const val BABY_CURRENT_HEAD_EVENT = "baby_current_head_event"

/**
 * 宝宝生日修改事件
 */
const val BABY_BIRTHDAY_EVENT = "baby_birthday_event"

/**
 * 宝宝分娩方式事件
 */
const val BABY_DELIVERY_METHOD_EVENT = "baby_delivery_method_event"

/**
 * 宝宝怀孕孕周
 */
const val BABY_GESTATION_WEEK_EVENT = "baby_gestation_week_event"
