/*
 * Loads the user's smart-device list and reports two things about the first device through
 * one-shot events: whether it is bound, and whether sync is enabled. It also keeps that device's
 * identity. updateSync later uses the identity to send an enable or disable request.
 * getBindWatchStatus must therefore succeed with a non-empty list first; until then updateSync
 * sends nothing.
 */
package com.veldatia.one.app.tools.dietsport.helper

import android.support.v7.app.AppCompatActivity
import com.veldatia.core.http.handleError
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.tools.hard.watch.model.SmartDevicesResp
import com.veldatia.one.datalayer.PassportRepository
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.utils.ListUtil
import kotlinx.coroutines.launch

class SportSourceVM : BHVM() {
    val oppoWatchBindEvent = SingleLiveEvent<Boolean>()
    val oppoWatchDataSynEvent = SingleLiveEvent<Boolean>()
    /**
     * Set only from a non-empty device list. While it is null, updateSync makes no request.
     */
    private var deviceIdentity: String? = null

    private fun watchBindDataProcessing(resp: SmartDevicesResp) {
        // Only the first device counts. On an empty list only the bind event fires (false); the
        // sync event and identity keep their earlier values.
        if (ListUtil.isEmpty(resp.smart_devices)) {
            oppoWatchBindEvent.value = false
        } else {
            resp.smart_devices[0].run {
                // True only for the exact state "bind"; any other state posts false.
                oppoWatchBindEvent.value = state == "bind"
                oppoWatchDataSynEvent.value = enable_sync
                deviceIdentity = device_identity
            }
        }
    }

    /**
     * 获取是否绑定了手表
     */
    fun getBindWatchStatus() {
        startForContext {
            // The success path updates the events. Errors go to HttpErrorConsumer, so a failed
            // request posts no event.
            PassportRepository.getSmartDevices().subscribe(
                {
                    watchBindDataProcessing(it)
                },
                HttpErrorConsumer()
            )
                .addTo(it)
        }
    }

    /**
     * 是否同步数据到watch
     */
    fun updateSync(sync: Boolean) {
        // Any exception from the request is caught, handled and printed inside the coroutine, so a
        // failure leaves the events unchanged.
        coroutineSupport.launch {
            try {
                // For example, sync = true sends "enable".
                val syn = if (sync) "enable" else "disable"
                deviceIdentity?.let { identity ->
                    PassportRepository.updateSync(syn, identity)
                }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }
}
