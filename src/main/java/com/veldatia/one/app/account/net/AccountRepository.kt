/*
 * Singleton wrapper over AccountApi that routes each call to a service picked by name and applies
 * threading before callers subscribe. Achievement rewards go through the league service, account
 * cancellation through the passport service.
 */
package com.veldatia.one.app.account.net

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.app.account.entity.AchievementRewardsResp
import com.veldatia.one.app.account.entity.UnregisterAccountBody
import com.veldatia.one.app.account.entity.UnregisterAccountResp
import com.belnofen.common_library.extensionfunc.io2main
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Observable

object AccountRepository {
    /**
     * Built lazily, so no service is created until a call that needs it runs.
     */
    private val leagueService by lazy {
        BooheeApiServiceProviderV2.getApiService("league", AccountApi::class.java, true)
    }
    private val passportService by lazy {
        BooheeApiServiceProviderV2.getApiService("passport", AccountApi::class.java, true)
    }

    /**
     * 获取成就详情列表
     */
    fun getAchievementRewards(): Observable<AchievementRewardsResp> {
        // Uses the IOtoUITransformer compose step, whereas unregisterUser uses the io2main
        // extension.
        return leagueService.getAchievementRewards().compose(IOtoUITransformer())
    }

    /**
     * 取消账号
     */
    fun unregisterUser(token: String,
                       body: UnregisterAccountBody): Observable<UnregisterAccountResp> {
        return passportService.unregisterUser(token, body).io2main()
    }
}
