/*
 * Fetches fasting-day information for a date that is set beforehand with setDate, and passes the
 * result to the callback.
 */
package com.veldatia.one.app.account.request

import android.annotation.SuppressLint
import android.content.Context
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.datalayer.ColumbusRepository
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.other.FastingDayInfo
import com.belnofen.common_library.net.IResponseCallback
import io.reactivex.functions.Consumer

class GetFastingDayRequest : BHNetwork<FastingDayInfo>() {
    /**
     * request sends whatever value is held when it runs, so setDate must be called before request.
     */
    private var date: String = ""

    /**
     * Returns this, so setDate(day).request(...) can be chained.
     */
    fun setDate(date: String): GetFastingDayRequest {
        this.date = date
        return this
    }

    @SuppressLint("CheckResult")
    override fun request(context: Context?, callback: IResponseCallback<FastingDayInfo>?) {
        ColumbusRepository.getFastingDay(date)
                .subscribe(Consumer {
                    callback?.response(it)
                }, HttpErrorConsumer())
                ?.addTo(context as BaseActivity)
    }
}
