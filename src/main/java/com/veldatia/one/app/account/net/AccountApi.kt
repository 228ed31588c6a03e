/*
 * Retrofit interface for two account endpoints, each returning an RxJava Observable;
 * AccountRepository binds it to two named services and adds thread switching.
 */
package com.veldatia.one.app.account.net

import com.veldatia.one.app.account.entity.AchievementRewardsResp
import com.veldatia.one.app.account.entity.UnregisterAccountBody
import com.veldatia.one.app.account.entity.UnregisterAccountResp
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AccountApi {
    /**
     * 取消账号
     */
    @POST("/api/v1/cancellations")
    fun unregisterUser(@Query("Token") token: String,
                       @Body body: UnregisterAccountBody): Observable<UnregisterAccountResp>

    /**
     * 获取成就详情列表
     */
    @GET("/api/v1/messages")
    fun getAchievementRewards(): Observable<AchievementRewardsResp>
}
