/*
 * A Retrofit interface with one GET call that puts the food code in the path and builds its query
 * from a map.
 */
package com.veldatia.one.datalayer

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface DiningApi {

    @GET("/api/v1/foods/{code}/show_with_light")
    fun getFoodShowWithLight(
        @Path("code") code: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<String>
}
