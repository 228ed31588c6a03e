/*
 * Fetches the user's chronic disease data on a coroutine using the stored token. Any non-null
 * result is published through a single-shot live event that the activity observes.
 */
package com.veldatia.one.app.home.ui.activity.multiple.disease

import com.veldatia.core.http.handleError
import com.veldatia.one.datalayer.SeafarerRepository
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.ChronicDiseasesResponse
import kotlinx.coroutines.launch

class ChronicDiseaseVm : BHVM() {

    val mChronicDiseasesResponse = SingleLiveEvent<ChronicDiseasesResponse>()

    fun getData() {
        coroutineSupport.launch {
            try {
                val token = UserRepository.getToken()
                val chronicDiseasesResponse =
                    SeafarerRepository.getUserChronicDiseasesData(token)
                chronicDiseasesResponse?.let {
                    // A null response emits no event, so the view keeps the list it already shows.
                    mChronicDiseasesResponse.value = it
                }
            } catch (e: Exception) {
                // A failure in either the token lookup or the request goes to handleError and is
                // printed. No event is emitted, so the screen is not cleared.
                handleError(e)
                e.printStackTrace()
            }
        }
    }
}
