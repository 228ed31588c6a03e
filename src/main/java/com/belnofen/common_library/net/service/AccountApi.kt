/*
 * Retrofit endpoint that posts updated height-prediction answers; the Completable carries no body,
 * only completion or an error.
 */
package com.belnofen.common_library.net.service

import com.belnofen.common_library.model.UpdatePredictHeightBody

import io.reactivex.Completable

import retrofit2.http.Body
import retrofit2.http.POST

interface AccountApi {

    @POST("/api/v1/child_height_predict/question/update")
    fun updatePredictHeight(@Body body: UpdatePredictHeightBody): Completable


}
