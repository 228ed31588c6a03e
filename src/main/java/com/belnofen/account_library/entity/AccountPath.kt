/*
 * Holds the route path strings for this library's screens and its service; AccountLibraryIml
 * registers under ROUTER_WEB_PATH with @Route.
 */
package com.belnofen.account_library.entity

object AccountPath {
    /**
     * 用户名编辑页面
     */
    const val ACCOUNT_USER_NAME_EDIT_ACTIVITY: String = "/account_library/user_name_edit"

    /**
     * AccountLibrary 服务路由
     */
    const val ROUTER_WEB_PATH: String = "/account_library/account_path"

    /**
     * 关于页面
     */
    const val ROUTER_ABOUT_BOOHEE: String = "/account_library/about_boohee"

    /**
     * 诚信举报
     */
    const val ROUTER_INTEGRITY_REPORT: String = "/account_library/integrity_report"
}
