/*
 * Sends tag updates through a lazily built PusherApi; the returned Observable subscribes on the io
 * pool and delivers its BaseResponse on the Android main thread.
 */
package com.belnofen.common_library.net.repository

import com.belnofen.common_library.model.BaseResponse
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import com.belnofen.common_library.net.service.PusherApi
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object PusherRepository {
    private val apiService: PusherApi by lazy {
        BooheeApiServiceProviderV2.getApiService("pusher", PusherApi::class.java, true)
    }

    fun updateTags(body: Map<String, Any>): Observable<BaseResponse> {
        return apiService.updateTags(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
