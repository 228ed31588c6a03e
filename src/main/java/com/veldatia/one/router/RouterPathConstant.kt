/*
 * Collects the string route paths used to open screens through the router, grouped by area:
 * account, sharing, discovery, food camera, hardware, poop records and orders. Each path is a
 * slash, a group segment and a page segment, for example /account/account_login. Callers use these
 * constants instead of literals, so each path is spelled in one place.
 */
package com.veldatia.one.router

/**
 * Only the companion holds members, so constants are read as RouterPathConstant.NAME without
 * creating an instance.
 */
class RouterPathConstant {
    /**
     * Every value is a const val, so it can be used where Kotlin requires a compile-time constant,
     * such as annotation arguments.
     */
    companion object {
        /**
         * 账号相关
         */
        //系统消息详情
        const val ROUTER_PATH_SYSTEM_MSG_DETAIL = "/account/system_msg_detail"

        //账户登录
        const val ROUTER_PATH_ACCOUNT_LOGIN = "/account/account_login"

        //身体数据
        const val ROUTER_PATH_HEALTH_RECORD = "/account/health_record"

        //看图识别
        const val ROUTER_PATH_CAMERA_ANALYZE_FOOD = "/account/camera_analyze_food"

        //相机记录消耗
        const val ROUTER_PATH_CAMERA_BURDEN = "/account/camera_burden"

        //VIP开通历史
        const val ROUTER_PATH_VIP_OPEN_HISTORY = "/account/vip_open_history"

        /**
         * 新通用分享图片
         */
        //结果分享页
        const val ROUTER_PATH_COMMON_SHARE = "/common/common_share_result"

        //结果分享页 v2
        const val ROUTER_PATH_COMMON_SHARE_V2 = "/common/common_share_result_V2"

        /** 发现*/
        //热门话题
        const val ROUTER_HOT_TOPIC = "/discover/hot_topic"

        /**拍一拍，找食物 */
        //快照- 合集
        const val ROUTER_PATH_CAMERA_COLLECTION = "/food/camera_collection"

        /**硬件 */
        //绑定手表 - 扫码登录
        const val ROUTER_WATCH_SCAN_CODE_LOGIN = "/hardware/watch_scan_code"

        //我的手表 - 绑定登录
        const val ROUTER_WATCH_BIND_LOGIN_ACTIVITY = "/hardware/watch_bind_login"

        // 基因检测扫码：
        const val ROUTER_GENETIC_TESTING_SCAN_CODE = "/food/genetic_testing_scan_code"

        /**便便记录*/
        //便便记录首页
        const val ROUTER_PATH_POOP_RECORD_MAIN = "/poop/main_record"

        /**我的订单 */
        //退货申请
        const val ROUTER_PATH_APPLY_REFUND = "/order/apply_refund"
        //申请退货（退货，退款）类型选择
        const val ROUTER_PATH_CHANGE_REFUND="/order/change_refund_type"
    }
}
