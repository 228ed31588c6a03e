/*
 * Exposes the health gene status and health evaluation requests as suspend functions. Both
 * delegate to a HealthyApi service that is created lazily on first use.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.api.HealthyApi
import com.veldatia.one.datalayer.remotesource.BooheeApiServiceProvider
import com.belnofen.common_library.model.home.HealthEvaluation
import com.belnofen.common_library.model.home.HealthGene

object HealthyRepository {

    private val apiService: HealthyApi by lazy {
        BooheeApiServiceProvider.getApiService(HealthyApi::class.java)
    }

    /*
    * 查询健康基因状态*/
    suspend fun healthGeneStatus(): HealthGene {
        return apiService.healthGeneStatus()
    }

    suspend fun healthEvaluation(): HealthEvaluation {
        return apiService.healthEvaluation()
    }

}
