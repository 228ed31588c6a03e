/*
 * Loads and closes a baby's "baby_grow" resources through RecordRepository, each call in its own
 * coroutine on coroutineSupport. Loaded data goes out once on babyResources, while closing posts
 * nothing.
 */
package com.veldatia.one.app.tools.baby.viewmodel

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
                babyResources.value =
                    RecordRepository.getBabyResources(
                        "baby_grow",
                        babyId
                    ).data
            } catch (e: Exception) {
                // On failure babyResources stays unchanged. The error goes to handleError and is
                // also printed.
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    fun closeBabyResources(babyId: Int) {
        coroutineSupport.launch {
            try {
                // The result is discarded, so callers get no signal when the close succeeds.
                RecordRepository.closeBabyResources(
                    "baby_grow",
                    babyId
                )
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }
}
