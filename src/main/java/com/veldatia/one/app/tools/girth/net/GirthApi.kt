/*
 * Declares the Retrofit endpoints for the girth feature: read and set the measurement home, and
 * fetch the summary curve; GirthRepository creates the service and wraps every call.
 */
package com.veldatia.one.app.tools.girth.net

import com.veldatia.tools_library.girth_record.entity.MeasureHomeBody
import com.veldatia.tools_library.girth_record.entity.GirthCurveResp
import com.veldatia.tools_library.girth_record.entity.MeasureHomeResp
import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface GirthApi {

    @GET("/api/v3/measures/home")
    fun getMeasureHome(): Observable<MeasureHomeResp>

    /**
     * Completable reports only success or failure; no response body is read.
     */
    @POST("/api/v3/measures/set_home")
    fun setMeasureHome(@Body body: MeasureHomeBody): Completable

    @GET("/api/v3/measures/summary")
    fun getGirthCurveData(): Observable<GirthCurveResp>

}
