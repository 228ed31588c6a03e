package com.veldatia.core.router

//======================================= 各组件的Activity路径===============================================
object PagePath {

    /*****************************************Live 模块*********************************************/
    /**
     * 直播播放页
     */
    const val LIVE_PLAYER_ACTIVITY = "/live_av/live_player"

    /*****************************************Account 模块*********************************************/
    // 添加用户名和个人简介页面
    const val ACCOUNT_USER_NAME_AND_DES_EDIT_ACTIVITY = "/account/account_user_name_and_des_edit_activity"
    // 账号注销页面
    const val ACCOUNT_LOGOUT_ACTIVITY = "/account/account_logout_activity"

    /*****************************************饮食日记 模块*********************************************/

    //Dine Diary饮食日记 首页
    const val DINE_DIARY_HOME_ACTIVITY = "/dine_diary/dine_diary_home_activity"
    //Dine Diary 发布页
    const val DINE_DIARY_RECORD_ACTIVITY = "/dine_diary/dine_diary_record_activity"
    //首页相关引导页
    const val HOME_GUIDE_ACTIVITY = "/home/guide_activity"
}
