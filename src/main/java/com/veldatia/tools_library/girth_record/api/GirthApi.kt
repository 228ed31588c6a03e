/*
 * Retrofit declarations for the measurement endpoints. Two GET calls emit the curve summary and
 * the current home measure. The POST sends the chosen home measure and signals only completion or
 * error.
 */
package com.veldatia.tools_library.girth_record.api

import com.veldatia.tools_library.girth_record.entity.GirthCurveResp
import com.veldatia.tools_library.girth_record.entity.MeasureHomeBody
import com.veldatia.tools_library.girth_record.entity.MeasureHomeResp
import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface GirthApi {

    /**
     * 获取部位曲线数据
     */
    @GET("/api/v3/measures/summary")
    fun getGirthCurveData(): Observable<GirthCurveResp>

    /**
     * 获取主页显示部位
     */
    @GET("/api/v3/measures/home")
    fun getMeasureHome(): Observable<MeasureHomeResp>

    /**
     * 设置主页显示部位
     */
    @POST("/api/v3/measures/set_home")
    fun setMeasureHome(@Body body: MeasureHomeBody): Completable
}
