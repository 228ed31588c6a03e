package com.veldatia.one.app.account.ui.helper.callback

/**
 * 个人中心页面 Item 加载状态监听
 */
interface IAccountSettingListener {
    /**
     * 修改手机号
     */
    fun phoneNumberUnverified(status: String?)

    /**
     * 设置手机号
     */
    fun phoneNumberVerified(status: String?)

    /**
     * 设置手机号
     */
    fun phoneNumberUnfilled(status: String?)

    /**
     * 是否展示推荐列表
     */
    fun recommendGoodsPostStatus(status: Boolean)
}
