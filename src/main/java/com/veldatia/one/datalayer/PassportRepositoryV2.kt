/*
 * Wraps the passport endpoints served through the V2 provider, covering login, verification codes,
 * password reset and change, and account binding. Each method hands its string map of request
 * fields unchanged to the matching PassportApi method. It returns the response as an
 * Observable<String> composed with IOtoUITransformer, so the body arrives as a String rather than
 * a typed model. No keys are checked here, so building a correct map is the caller's job. The
 * single service is created lazily on first use, and no other state is kept.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.datalayer.api.PassportApi
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Observable

object PassportRepositoryV2 {
    /**
     * Comes from getApiServiceV2 rather than the getApiService used by PassportRepository, so
     * these calls go through a separately configured instance that is created on the first method
     * call.
     */
    private val apiService: PassportApi by lazy {
        BooheeApiServiceProviderV2.getApiServiceV2(
            "passport",
            PassportApi::class.java,
            true
        )
    }

    /**
     * The map is forwarded as is; an empty map is sent without any check.
     */
    fun startApp(map: Map<String, String>): Observable<String> {
        return apiService.startApp(map).compose(IOtoUITransformer())
    }

    fun reloadDevices(map: Map<String, String>): Observable<String> {
        return apiService.reloadDevices(map).compose(IOtoUITransformer())
    }

    fun snsAuth(map: Map<String, String>): Observable<String> {
        return apiService.snsAuth(map).compose(IOtoUITransformer())
    }

    fun postPhoneLogin(map: Map<String, String>): Observable<String> {
        return apiService.postPhoneLogin(map).compose(IOtoUITransformer())
    }

    fun checkCellphoneCaptcha(map: Map<String, String>): Observable<String> {
        return apiService.checkCellphoneCaptcha(map).compose(IOtoUITransformer())
    }

    fun getVerification(map: Map<String, String>): Observable<String> {
        return apiService.getVerification(map).compose(IOtoUITransformer())
    }

    fun forgetPasswordByPhone(map: Map<String, String>): Observable<String> {
        return apiService.forgetPasswordByPhone(map).compose(IOtoUITransformer())
    }

    fun finishResetPassword(map: Map<String, String>): Observable<String> {
        return apiService.finishResetPassword(map).compose(IOtoUITransformer())
    }

    fun login(map: Map<String, String>): Observable<String> {
        return apiService.login(map).compose(IOtoUITransformer())
    }

    fun sendCellphoneVerification(map: Map<String, String>): Observable<String> {
        return apiService.sendCellphoneVerification(map).compose(IOtoUITransformer())
    }

    fun verifyCellphone(map: Map<String, String>): Observable<String> {
        return apiService.verifyCellphone(map).compose(IOtoUITransformer())
    }

    fun setPassword(map: Map<String, String>): Observable<String> {
        return apiService.setPassword(map).compose(IOtoUITransformer())
    }

    fun changePassword(map: Map<String, String>): Observable<String> {
        return apiService.changePassword(map).compose(IOtoUITransformer())
    }

    fun getUserConnections(map: Map<String, String>): Observable<String> {
        return apiService.getUserConnections(map).compose(IOtoUITransformer())
    }

    /**
     * This is the only method with a separate argument: conId is passed alongside the map rather
     * than inside it.
     */
    fun deleteBind(conId: Int, map: Map<String, String>): Observable<String> {
        return apiService.deleteBind(conId, map).compose(IOtoUITransformer())
    }

    fun reBindCellPhone(map: Map<String, String>): Observable<String> {
        return apiService.reBindCellPhone(map).compose(IOtoUITransformer())
    }

    fun queryBindInfo(map: Map<String, String>): Observable<String> {
        return apiService.queryBindInfo(map).compose(IOtoUITransformer())
    }

    fun snsBind(map: Map<String, String>): Observable<String> {
        return apiService.snsBind(map).compose(IOtoUITransformer())
    }


}
