/*
 * Fetches the VIP status from OneRepository and passes it to a ResponseData callback; errors go to
 * HttpErrorConsumer and never reach the callback.
 */
package com.veldatia.one.datalayer.httphelper

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.datalayer.OneRepository
import com.belnofen.common_library.model.account.VipStatusV2
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object AnalysisHelper {

    /**
     * The caller keeps the returned Disposable to cancel the request.
     */
    fun getVipStatus(response: ResponseData<VipStatusV2>): Disposable = OneRepository.getVipStatus()
        .subscribe(Consumer {
            response.onResponse(it)
        }, HttpErrorConsumer())
}
