package com.belnofen.common_library.router.tools.baby.babyHelper.babyImpl

/**
 * 首页用户、宝宝显示 接口
 */

interface IHomeRoleShowListener {
    /**
     * 宝宝显示
     */
    fun showBaby()
    /**
     * 显示用户
     */
    fun showUser()
    /**
     * 显示家长
     */
    fun showParent()
}
