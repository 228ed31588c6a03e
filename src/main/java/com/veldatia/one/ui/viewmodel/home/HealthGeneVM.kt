package com.veldatia.one.ui.viewmodel.home

import android.arch.lifecycle.MutableLiveData
import com.veldatia.core.http.handleError
import com.veldatia.one.datalayer.HealthyRepository
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.home.HealthGene
import kotlinx.coroutines.launch

/**
 * The home gene card's state: the server's gene status, and the status the card shows now.
 */
class HealthGeneVM : BHVM() {

    val healthGene = MutableLiveData<HealthGene>()
    var healthStatus: String? = null

    fun getHealthGene_2() {
        coroutineSupport.launch {
            try {
                healthGene.value = HealthyRepository.healthGeneStatus()
            } catch (e: Exception) {
                e.handleError()
            }
        }
    }
}
