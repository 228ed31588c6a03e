/*
 * Two-step contract: initQuickLogin returns the component, then showQuickLogin starts the login.
 */
package com.belnofen.account_library.quick_login

interface IQuickLogin{
    /**
     * 初始化一键登录Component
     */
     fun initQuickLogin () : IQuickLogin

    /**
     * 调起一键登录
     */
     fun showQuickLogin ()
}
