/*
 * Singleton entry point to DietSportApi, with the service built lazily from
 * BooheeApiServiceProviderV2 under the "record" key and every call passed through
 * IOtoUITransformer.
 */
package com.veldatia.one.app.tools.dietsport.net

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.app.tools.baby.bean.UserProfileDetailResp
import com.veldatia.tools_library.dietsport_record.entity.UpdateProfileBody
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Completable
import io.reactivex.Observable

object DietSportRepository {

    /**
     * Kotlin's default lazy is synchronized, so the provider is called once, on first use of
     * either method.
     */
    private val recordService by lazy {
        BooheeApiServiceProviderV2.getApiService("record", DietSportApi::class.java, true)
    }

    fun getUserProfileDetail(): Observable<UserProfileDetailResp> {
        return recordService.getUserProfileDetail().compose(IOtoUITransformer())
    }

    fun updateProfile(body: UpdateProfileBody): Completable {
        return recordService
            .updateProfile(body)
            .compose(IOtoUITransformer<Any>())
    }

}
