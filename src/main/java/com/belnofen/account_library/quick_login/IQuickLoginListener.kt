package com.belnofen.account_library.quick_login

/**
 *  一键登录回调接口
 */
interface IQuickLoginListener{
    /**
     * 点击其它登录方式
     */
    fun clickOtherLogin()

    /**
     * 一键登录回调
     */
    fun quickLoginSuccess (quickLoginToken: String?)

    /**
     * 判断是否异常<p>
     */
    fun checkInitAbnormal (hasAbnormal: Boolean)

    /**
     * 显示自定义UI界面
     */
    fun showQuickLoginActivity()
}
