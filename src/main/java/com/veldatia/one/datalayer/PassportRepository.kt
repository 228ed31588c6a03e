/*
 * Exposes the account and watch/device endpoints of one PassportApi interface as RxJava streams.
 * Two lazily built service instances back it: authenticatePhone alone goes through iFoodSource,
 * and every other network call goes through remoteSource. Each Observable or Completable is passed
 * through IOtoUITransformer with compose before it is returned. updateSync is the only method that
 * returns a plain value, as a suspend call. Apart from those two services the object keeps no
 * state, so its methods can be called in any order.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.app.tools.dietsport.entity.UpdateSyncResp
import com.veldatia.one.app.tools.hard.watch.model.BindWatchResp
import com.veldatia.one.app.tools.hard.watch.model.SmartDevicesResp
import com.veldatia.one.app.tools.watch.entity.SmartWatchResp
import com.veldatia.one.datalayer.api.PassportApi
import com.veldatia.one.model.mine.OpenVipHistoryResp
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.BaseResponse
import com.belnofen.common_library.model.BooheeResponse
import com.belnofen.common_library.model.account.UserAgreement
import com.belnofen.common_library.model.account.UserAgreements
import com.veldatia.one.model.VipStatus
import com.belnofen.common_library.model.other.QuickLoginUserResponse
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * 账户相关仓库
 *
 */
object PassportRepository {
    /**
     * Built on first access rather than when the object loads. Kotlin's default lazy is
     * synchronized, so concurrent first calls share one instance.
     */
    private val remoteSource: PassportApi by lazy {
        BooheeApiServiceProviderV2.getApiService(
            "passport",
            PassportApi::class.java,
            true
        )
    }
    /**
     * Same interface and arguments as remoteSource, but obtained from getApiAddIfoodService, so it
     * is a separately configured instance.
     */
    private val iFoodSource: PassportApi by lazy {
        BooheeApiServiceProviderV2.getApiAddIfoodService(
            "passport",
            PassportApi::class.java,
            true
        )
    }

    /** 获取 vip 状态 */
    fun getVipStatus(): Observable<VipStatus> {
        return remoteSource.getVipStatus().compose(IOtoUITransformer())
    }

    fun userAgreements(cellphone: String): Observable<UserAgreements> {
        return remoteSource.userAgreements(cellphone).compose(IOtoUITransformer())
    }

    /** 获取 openVip 的详情 */
    fun getVipHistory(): Observable<OpenVipHistoryResp> {
        return remoteSource.getVipHistory().compose(IOtoUITransformer())
    }

    fun getAllowSite(): Observable<BooheeResponse<MutableList<String>>> {
        return remoteSource.getAllowSite().compose(IOtoUITransformer())
    }

    fun authenticatePhone(access_token: String): Observable<QuickLoginUserResponse> {
        // The second argument is fixed to true, so callers cannot choose it.
        return iFoodSource.authenticatePhone(access_token, true).compose(IOtoUITransformer())
    }

    fun getSmartDevices(): Observable<SmartDevicesResp> {
        return remoteSource.getSmartDevices().compose(IOtoUITransformer())
    }

    fun getSmartWatch(): Observable<SmartWatchResp> {
        return remoteSource.getSmartWatch().compose(IOtoUITransformer())
    }

    fun unbindWatch(token: String, device_identity: String): Completable {
        // The type argument Any is given explicitly because a Completable has no element type to
        // infer it from.
        return remoteSource.unbindWatch(token, device_identity).compose(IOtoUITransformer<Any>())
    }

    fun unbindAllWatch(token: String): Completable {
        return remoteSource.unbindAllWatch(token).compose(IOtoUITransformer<Any>())
    }

    suspend fun updateSync(state: String, device_identity: String): UpdateSyncResp {
        // Unlike the other methods, no transformer is applied; the caller suspends until the
        // response arrives. The token is read from UserRepository on every call, not cached here.
        return remoteSource.updateSync(state, device_identity, UserRepository.getToken())
    }

    fun updateSyncV2(state: String, device_identity: String): Observable<UpdateSyncResp> {
        // Sends the same request as updateSync, with the token also read at call time, but returns
        // it as an Observable through the transformer.
        return remoteSource.updateSyncV2(state, device_identity, UserRepository.getToken())
            .compose(IOtoUITransformer())
    }

    fun bindWatchRequest(
        source: String,
        token: String,
        device_identity: String,
        device_type: String,
        name: String,
        force: Boolean
    ): Observable<BindWatchResp> {
        return remoteSource.bindWatchRequest(
            source,
            token,
            device_identity,
            device_type,
            name,
            force
        )
            .compose(IOtoUITransformer())
    }

    fun userAgreementsStatus(): Observable<UserAgreement> {
        return remoteSource.userAgreementsStatus().compose(IOtoUITransformer())
    }

    fun updateUserAgreements(body: Map<String, Any>): Observable<BaseResponse> {
        return remoteSource.updateUserAgreements(body).compose(IOtoUITransformer())
    }

}
