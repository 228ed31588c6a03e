/*
 * Holds the anti-aging screen's data in SingleLiveEvent fields, which observers receive after the
 * fetch methods run on coroutineSupport. getAntiRecord splits one record response into energy, pop
 * and sleep values, while getAntiEvaluation publishes the evaluation response whole; neither
 * depends on the other, so they can be called in any order.
 */
package com.veldatia.one.app.home.ui.activity.multiple.antiage

import com.veldatia.core.http.handleError
import com.veldatia.one.datalayer.SeafarerRepository
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.antiAge.AntiAgeEvaluationRsp
import com.belnofen.common_library.model.antiAge.AntiEnergyBean
import com.belnofen.common_library.model.antiAge.AntiPopBean
import com.belnofen.common_library.model.antiAge.AntiSleepBean
import com.belnofen.common_library.net.repository.HealthyRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AntiAgeVm : BHVM() {

    /**
     * Fields are set through value, which LiveData only allows on the main thread; a failed or
     * rejected fetch leaves the previous value in place.
     */
    var mAntiEnergyData = SingleLiveEvent<AntiEnergyBean>()
    var mAntiPopData = SingleLiveEvent<AntiPopBean>()
    var mAntiSleepData = SingleLiveEvent<AntiSleepBean>()
    var mAntiEvaluationData = SingleLiveEvent<AntiAgeEvaluationRsp>()

    init {
        coroutineSupport.launch {
            try {
                withContext(Dispatchers.IO) {

                }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    fun getAntiRecord() {
        coroutineSupport.launch {
            try {
                val rsp = HealthyRepository.getAntiAgingRecord()

                // Publishes only when the response exists, status is true and data is non-null.
                if (rsp != null && rsp.status && rsp.data != null)
                    with(rsp.data!!) {
                        mAntiEnergyData.value = this.energy
                        mAntiPopData.value = this.pop
                        mAntiSleepData.value = this.sleep
                    }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    fun getAntiEvaluation() {
        coroutineSupport.launch {
            try {
                val response =
                    SeafarerRepository.getAntiAgingEvaluation("anti_aging_homepage")
                if (response != null)
                    mAntiEvaluationData.value = response
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }

}
