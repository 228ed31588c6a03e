/*
 * Requests fasting-day info for a date and passes the result to the callback. Call setDate before
 * request, because request reads whatever date is stored.
 */
package com.veldatia.one.app.account.net.request

import android.annotation.SuppressLint
import android.content.Context
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.datalayer.ColumbusRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.other.FastingDayInfo
import com.belnofen.common_library.net.IResponseCallback

class GetFastingDayRequest : BHNetwork<FastingDayInfo>() {

    private var date = ""

    /**
     * Returns this so setting the date and issuing the request can be chained.
     */
    fun setDate(date: String): GetFastingDayRequest {
        this.date = date
        return this
    }

    @SuppressLint("CheckResult")
    override fun request(context: Context?, callback: IResponseCallback<FastingDayInfo>?) {
        // Errors are handled only by HttpErrorConsumer, so the callback gets no response on
        // failure. The context must be a BaseActivity for the cast.
        ColumbusRepository.getFastingDay(date)
                .subscribe({ info ->
                    callback?.response(info)
                },
                        HttpErrorConsumer())?.addTo(context as BaseActivity)
    }
}
