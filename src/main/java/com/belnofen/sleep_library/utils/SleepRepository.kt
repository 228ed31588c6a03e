/*
 * Sends one rest record to the server and reports the result. The record's fields are copied into
 * a map and sent through RecordRepository.sleepNaps as a request body. On success the caller's
 * block runs before the sleep_record_success event is sent; on failure the server message is shown
 * as a toast.
 */
package com.belnofen.sleep_library.utils

import android.arch.lifecycle.LifecycleOwner
import android.content.Context

import com.veldatia.core.http.util.HttpErrorConsumer
import com.belnofen.common_library.net.toRequestBody
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.model.sleep.RestData
import com.belnofen.common_library.model.sleep.SleepNapsResp
import com.belnofen.common_library.net.repository.RecordRepository

import io.reactivex.functions.Consumer

import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.BHToastUtil
import com.belnofen.common_library.model.BooheeResponse

object SleepRepository {

    fun saveRest(context: Context?, restData: RestData, is_alarm: Boolean = false, block: (SleepNapsResp) -> Unit = {}) {
        val map = hashMapOf<String, Any?>()
        // An id of zero or below is left out, so the request then carries no id key at all.
        if (restData.id > 0) {
            map["id"] = restData.id
        }
        map["start_on"] = restData.start_on
        map["end_on"] = restData.end_on
        map["record_on"] = restData.record_on
        map["states"] = restData.states
        // The alarm flag is sent as the string open or close, not as a boolean.
        map["is_alarm"] = if (is_alarm) "open" else "close"
        val disposable = RecordRepository.sleepNaps(map.toRequestBody())
                .subscribe(Consumer<BooheeResponse<SleepNapsResp>> {
                    if (it.success) {
                        block(it.data)
                        EventBusManager.sendEvent(context, "sleep_record_success", true)
                    } else {
                        BHToastUtil.show(it.msg)
                    }
                }, HttpErrorConsumer())
        // The subscription is tied to the context's lifecycle only when the context is a
        // LifecycleOwner; otherwise nothing here disposes it.
        if (context != null && context is LifecycleOwner)
            disposable?.addToOwner(context)
    }

}
