/*
 * Sends one rest record to the server through RecordRepository.sleepNaps and reports the outcome.
 * A successful response passes its data to the caller's block and then posts a
 * "sleep_record_success" event. A failed response shows the server's message as a toast, and
 * request errors go to HttpErrorConsumer. The subscription is attached to the context only when
 * that context is a LifecycleOwner.
 */
package com.veldatia.tools_library.sleep_record.utils

import android.arch.lifecycle.LifecycleOwner
import android.content.Context

import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.belnofen.common_library.net.toRequestBody
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.model.BooheeResponse
import com.belnofen.common_library.model.sleep.RestData
import com.belnofen.common_library.model.sleep.SleepNapsResp
import com.belnofen.common_library.net.repository.RecordRepository

import io.reactivex.functions.Consumer

object SleepRepository {

    fun saveRest(context: Context?, restData: RestData, is_alarm: Boolean = false,block: (SleepNapsResp) -> Unit = { }) {
        val params = hashMapOf<String, Any?>()
        // An id of 0 or less is left out of the params entirely rather than sent, so the request
        // then carries no id key.
        if (restData.id > 0L) {
            params["id"] = restData.id
        }
        params["start_on"] = restData.start_on
        params["end_on"] = restData.end_on
        params["record_on"] = restData.record_on
        params["states"] = restData.states
        // The alarm flag goes out as the string "open" or "close", not as a boolean.
        params["is_alarm"] = if (is_alarm) {
            "open"
        } else {
            "close"
        }
        val disposable = RecordRepository.sleepNaps(
                params.toRequestBody())
                .subscribe(Consumer<BooheeResponse<SleepNapsResp>> {
                    if (it.success) {
                        block(it.data)
                        EventBusManager.sendEvent(context, "sleep_record_success",true)
                    } else {
                        BHToastUtil.show(it.msg)
                    }
                }, HttpErrorConsumer())

        // The request is sent even when context is null or not a LifecycleOwner; in those cases
        // the disposable is simply not bound to any owner.
        if (context != null && context is LifecycleOwner) {
            disposable?.addToOwner(context)
        }
    }

}
