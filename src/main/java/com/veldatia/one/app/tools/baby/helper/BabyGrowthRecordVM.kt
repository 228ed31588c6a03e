/*
 * Fetches and dismisses the "baby_grow" resources for a baby through RecordRepository, each call
 * in its own coroutine on coroutineSupport. A fetched result is published through babyResources,
 * and failures in either call go to handleError and are printed rather than rethrown.
 */
package com.veldatia.one.app.tools.baby.helper

import com.veldatia.core.http.handleError
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.baby.BabyResources
import com.belnofen.common_library.net.repository.RecordRepository
import kotlinx.coroutines.launch

class BabyGrowthRecordVM : BHVM() {

    val babyResources = SingleLiveEvent<BabyResources>()

    fun getBabyResources(babyId: Int) {
        coroutineSupport.launch {
            try {
                // Only the response's data field is published, and on an exception the event keeps
                // its previous value.
                babyResources.value = RecordRepository.getBabyResources("baby_grow", babyId).data
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    fun closeBabyResources(babyId: Int) {
        coroutineSupport.launch {
            try {
                RecordRepository.closeBabyResources("baby_grow", babyId)
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }

    }
}
