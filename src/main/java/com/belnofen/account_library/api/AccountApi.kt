/*
 * Retrofit interface posting profile changes as query parameters; the response arrives as a raw
 * String.
 */
package com.belnofen.account_library.api

import io.reactivex.Observable
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface AccountApi {
    /**
     * 修改个人资料接口
     */
    @POST("/api/v1/users/one_change_profile")
    fun updateUsersChangeProfile(@QueryMap data: HashMap<String, String>): Observable<String>

}
