/*
 * Route group prefixes as top-level constants, plus page paths in a companion object, so Java
 * callers read them as static fields of RouterPathConstant. Each path is a slash-led string whose
 * first segment names its group, and ARouter groups routes by that segment unless told otherwise.
 */
package com.veldatia.core.router

/**
 * Each group value equals the first segment of the paths in PagePath, ServicePath and
 * OrderRouterPath that belong to it; for example, "/lifecycle" heads COMMON_ACTIVITY_LIFECYCLE.
 */
const val GROUP_ACCOUNT = "/account"
const val GROUP_COMMON = "/lifecycle"
const val GROUP_DINE_DIARY = "/dine_diary"
const val GROUP_HOME = "/home"
const val GROUP_LIVE = "/live_av"
const val GROUP_ORDER = "/order"

class RouterPathConstant {

    /**
     * Many of these paths use groups with no GROUP_ constant, such as "/post", "/food" or
     * "/hardware". ROUTER_PARENT_WEIGHT_ACTIVITY has three segments but still falls in "/app".
     */
    companion object {
        /** 选择商品页 */
        const val ROUTER_CHOOSE_PRODUCT_ACTIVITY = "/post/choose_product"

        /** 智能分析 */
        const val ROUTER_SPORT_SOURCE = "/record/sport_source"

        /** 登录页 */
        const val ROUTER_PATH_ACCOUNT_LOGIN = "/account/account_login"

        /** 消息接收人群看详情页*/
        const val ROUTER_PATH_SYSTEM_MSG_DETAIL = "/account/system_msg_detail"

        /** vip中心开通历史*/
        const val ROUTER_PATH_VIP_OPEN_HISTORY = "/account/vip_open_history"

        /** 某体重标签下的数据集合 */
        const val ROUTER_PATH_WEIGHT_CLAIM = "/app/weight_claim"

        /** 健宝 - 血压页面 */
        const val ROUTER_PATH_HEALTH_RECORD = "/account/health_record"

        /** 健宝 - 血压管理 */
        const val ROUTER_PATH_HEALTH_RECORD_CATEGORY = "/account/health_record_category"

        /** 新的屎记录页面 */
        const val ROUTER_PATH_POOP_RECORD_MAIN = "/poop/main_record"

        /** 申请售后 */
        const val ROUTER_PATH_APPLY_REFUND = "/order/apply_refund"

        /** 更改售后类型 */
        const val ROUTER_PATH_CHANGE_REFUND = "/order/change_refund_type"

        /** 通用分享弹窗 */
        const val ROUTER_PATH_COMMON_SHARE = "/common/common_share_result"
        // 改版样式
        const val ROUTER_PATH_COMMON_SHARE_V2 = "/common/common_share_result_V2"

        /** 拍照识物 **/
        const val ROUTER_PATH_CAMERA_ANALYZE_FOOD = "/account/camera_analyze_food"

        /**
         * 拍照采集页
         */
        const val ROUTER_PATH_CAMERA_COLLECTION = "/food/camera_collection"
        /**
         * Hardware and scanning routes; the genetic-testing scan route sits in group "/food", not
         * "/hardware".
         */
        const val ROUTER_WATCH_BIND_LOGIN_ACTIVITY = "/hardware/watch_bind_login"
        const val ROUTER_WATCH_SCAN_CODE_LOGIN = "/hardware/watch_scan_code"
        const val ROUTER_GENETIC_TESTING_SCAN_CODE = "/food/genetic_testing_scan_code"
        const val ROUTER_MERCHANDISE_GIVEAWAY_ACTIVITY = "/shop/merchandise_giveaway"

        //热门话题
        const val ROUTER_HOT_TOPIC = "/discover/hot_topic"
        // 能量记录
        const val ROUTER_ENERGY_RECORD_ACTIVITY = "/energy/record"
        // 小孩体重页
        const val ROUTER_PARENT_WEIGHT_ACTIVITY = "/app/parent/weight_record"
        // IM健康指导权益量化指标待办打卡页
        const val ROUTER_CLOCK_IN_DIET_ACTIVITY = "/app/diet_clock_in"
    }

}
