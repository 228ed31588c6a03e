/*
 * Declares Retrofit GET endpoints for health gene status and health evaluations. Each is a suspend
 * function that returns the parsed model.
 */
package com.veldatia.one.datalayer.api

import com.belnofen.common_library.model.home.HealthEvaluation
import com.belnofen.common_library.model.home.HealthGene
import retrofit2.http.GET

interface HealthyApi {

    /*
    * 查询健康基因状态*/
    @GET("/api/v1/bar_code/status")
    suspend fun healthGeneStatus(): HealthGene

    @GET("/api/v1/health_evaluations")
    suspend fun healthEvaluation(): HealthEvaluation

}
