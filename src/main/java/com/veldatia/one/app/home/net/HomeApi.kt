/*
 * Declares the home greeting-card endpoints, one for signed-in users and one for visitors, each
 * returning the parsed card response as an Observable.
 */
package com.veldatia.one.app.home.net

import com.veldatia.one.app.home.entity.HomeScenesResponse
import io.reactivex.Observable
import retrofit2.http.GET

interface HomeApi {
    /**
     * 首页问候卡片接口
     */
    @GET("/api/v1/health_manage_cards")
    fun getHealthManageCards(): Observable<HomeScenesResponse>

    /**
     * 游客首页问候卡片接口
     */
    @GET("/api/v1/vistor_health_manage_cards")
    fun getVisitorHealthManageCards(): Observable<HomeScenesResponse>
}
