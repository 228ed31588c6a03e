/*
 * Callback contract for one-key login: environment check result, phone fetch failure and success.
 */
package com.veldatia.one.app.account.helper.callback

interface IOneLoginListener {

    /** 一键登录初始化后验证环境是否支持 **/
    fun checkEnvAvailable(available: Boolean)

    /** 一键登录获取手机号失败 **/
    fun oneLoginFailed()

    /** 一键登录获取手机号成功 **/
    fun getPhoneSuccess()

}
