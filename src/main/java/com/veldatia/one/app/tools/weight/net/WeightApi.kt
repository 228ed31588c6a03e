/*
 * Declares the Retrofit endpoints for pregnancy weight. A GET returns the weight detail, and a PUT
 * sends a BeforePregnantWeightBody and completes without a payload. A GET for a topic code takes
 * two query parameters. WeightRepository builds the implementation and wraps each call.
 */
package com.veldatia.one.app.tools.weight.net

import com.veldatia.one.app.tools.weight.bean.BeforePregnantWeightBody
import com.veldatia.one.app.tools.weight.entity.PregnantWeightResponse
import com.veldatia.one.app.tools.weight.entity.TopicCodeResp
import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface WeightApi {

    @GET("/api/v1/pregnant/weight_detail")
    fun getPregnantWeightDetail(
    ): Observable<PregnantWeightResponse>

    @PUT("/api/v1/pregnant/update_before_pregnant_weight")
    fun updateBeforePregnantWeight(@Body before_pregnant_weight: BeforePregnantWeightBody): Completable

    /**
     * Both arguments are sent in the query string under the names given in the annotations.
     */
    @GET("/api/v1/topic_code")
    fun getTopicCode(
            @Query("is_band_fat_scale") is_band_fat_scale: Boolean,
            @Query("scene") scene: String,
    ): Observable<TopicCodeResp>
}
