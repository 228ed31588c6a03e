/*
 * Tracks watch binding and sync state from the first smart device returned by the server.
 * getBindWatchStatus fetches the device list, and watchBindDataProcessing publishes the bind and
 * sync events and stores the device identity. updateSync relies on that stored identity, so it
 * sends nothing until a non-empty device list has been processed.
 */
package com.veldatia.one.food.diet_record.helper

import com.veldatia.core.http.handleError
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.tools.hard.watch.model.SmartDevicesResp
import com.veldatia.one.datalayer.PassportRepository
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.utils.ListUtil

import io.reactivex.functions.Consumer

import kotlinx.coroutines.launch

class SportSourceVM : BHVM() {

    val oppoWatchBindEvent = SingleLiveEvent<Boolean>()
    val oppoWatchDataSynEvent = SingleLiveEvent<Boolean>()
    private var deviceIdentity: String? = null

    fun getBindWatchStatus() {
        startForContext {
            PassportRepository.getSmartDevices().subscribe(Consumer { response ->
                watchBindDataProcessing(response)
            }, HttpErrorConsumer()).addTo(this)
        }
    }

    fun updateSync(sync: Boolean) {
        coroutineSupport.launch {
            try {
                val enable = if (sync) "enable" else "disable"
                // With no stored identity, no request is made.
                deviceIdentity?.let { identity ->
                    PassportRepository.updateSync(enable, identity)
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    fun watchBindDataProcessing(result: SmartDevicesResp) {
        // For an empty list, only the bind event fires. The sync event does not fire, and any
        // earlier deviceIdentity is kept.
        if (ListUtil.isEmpty(result.smart_devices)) {
            oppoWatchBindEvent.value = false
        } else {
            // Only the first device is used. Any others are ignored.
            val data = result.smart_devices[0]
            // The device counts as bound only when state is exactly "bind".
            oppoWatchBindEvent.value = data.state == "bind"
            oppoWatchDataSynEvent.value = data.enable_sync
            deviceIdentity = data.device_identity
        }
    }
}
