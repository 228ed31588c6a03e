/*
 * Fetches the fasting-period tip from the repository on a coroutine and publishes its data field
 * through mData. Failures go to handleError and are printed.
 */
package com.veldatia.one.app.home.ui.activity.diet.fasting.vm

import com.veldatia.core.http.handleError
import com.veldatia.one.datalayer.SeafarerRepository
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.antiAge.FastingPeriodTipData
import kotlinx.coroutines.launch

class FastingTipVm : BHVM() {

    var mData = SingleLiveEvent<FastingPeriodTipData>()

    fun getData() {
        coroutineSupport.launch {
            try {
                val rsp = SeafarerRepository.getCrd168PeriodTip()
                // A null response posts nothing, so mData keeps whatever value it last had.
                rsp?.let {
                    mData.value = it.data
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }
}
