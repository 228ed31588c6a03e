/*
 * Receives the user's health profile; callers pass null when the basic evaluation check fails.
 */
package com.veldatia.one.app.account.net.callback

import com.belnofen.common_library.model.account.HealthProfile

interface IHealthProfileListener {

    /**
     * 获取用户健康档案数据
     *
     * @param data 健康档案数据
     */
    fun getHealthProfile(data: HealthProfile?)
}
