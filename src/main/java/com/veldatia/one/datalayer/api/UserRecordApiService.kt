/*
 * Retrofit call that fetches one page of the user's weight history as a Single.
 */
package com.veldatia.one.datalayer.api

interface UserRecordApiService {

    /** 获取用户的体重记录 */
    @retrofit2.http.GET("/api/v2/weights")
    fun getWeightHistory(@retrofit2.http.Query("page") page: Int): io.reactivex.Single<com.belnofen.common_library.model.account.UserWeightHistory>
}
