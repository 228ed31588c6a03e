package com.veldatia.core.router

//=======================================各组件的IProvider路径===============================================
object ServicePath {
    /**
     * 生命周期组件
     */
    const val COMMON_ACTIVITY_LIFECYCLE = "/lifecycle/common_activity_lifecycle"


    /**
     * 直播组件
     */
    const val LIVE_ROUTER_SERVICE = "/live_av/live_router_service"



    /*****************************************Account 模块*********************************************/
    /**
     * 账户组件
     */
    const val ACCOUNT_ROUTER_SERVICE = "/account/account_router_service"

    /*****************************************饮食日记 模块*********************************************/

    /**
     * 饮食日记组件
     */
    const val DINE_DIARY_ROUTER_SERVICE = "/dine_diary/dine_diary_router_service"
}
