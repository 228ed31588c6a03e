package com.veldatia.one.ui.viewmodel.home

import android.arch.lifecycle.MutableLiveData
import com.veldatia.core.http.handleError
import com.veldatia.one.datalayer.HealthyRepository
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.home.Evaluation
import kotlinx.coroutines.launch

/**
 * The home evaluation card's list, loaded from the server; block runs once the list is set.
 */
class HealthEvaluationVM : BHVM() {

    val healthEvaluationList = MutableLiveData<List<Evaluation>>()

    fun init(block: () -> Unit) {
        coroutineSupport.launch {
            try {
                val result = HealthyRepository.healthEvaluation()
                if (result.isSuccessful()) {
                    healthEvaluationList.value = result.evaluations
                    block()
                }
            } catch (e: Exception) {
                e.handleError()
            }
        }
    }
}
