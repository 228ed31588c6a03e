/*
 * Declares the Retrofit endpoints for water records: daily detail, calendar data, saved target,
 * recommended amount and drinking reminders, plus adding and deleting records. Each method maps to
 * one HTTP call, and its parameter supplies either the request body or the query value. Paths
 * begin with a slash, so Retrofit resolves them from the host root of the base URL and drops any
 * path the base URL carries.
 */
package com.veldatia.one.app.tools.water.net

import com.veldatia.tools_library.water_record.entity.DeleteWaterRecordsBody
import com.veldatia.tools_library.water_record.entity.RecomMlResp
import com.veldatia.tools_library.water_record.entity.RecommendAmountWaterData
import com.veldatia.tools_library.water_record.entity.RecommendAmountWaterResp
import com.veldatia.tools_library.water_record.entity.WaterNoticeData
import com.veldatia.tools_library.water_record.entity.WaterNoticeResp
import com.veldatia.tools_library.water_record.entity.WaterRecordBody
import com.veldatia.one.app.tools.water.entity.WaterRecordCalendarResp
import com.veldatia.one.app.tools.water.entity.WaterRecordDetailResp
import com.veldatia.one.app.tools.water.entity.WaterTargeBody

import io.reactivex.Completable
import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface DrinkWaterApi {

    /**
     * 获取饮水记录详情
     * @param record_on date 是 2017-12-01
     */
    @GET("/api/v1/water_records/detail")
    fun getWaterRecordDetail(@Query("record_on") record_on: String?): Observable<WaterRecordDetailResp>

    /**
     * 保存目标饮水量
     */
    @PUT("/api/v1/water_records/set_target")
    fun saveWaterTarget(@Body body: WaterTargeBody): Completable

    /**
     * 添加饮水记录
     */
    @POST("/api/v1/water_records")
    fun addWaterRecord(@Body body: WaterRecordBody): Observable<WaterRecordDetailResp>

    /**
     * 获取热力图参数
     */
    @GET("/api/v1/water_records")
    fun getWaterRecordCalendar(@Query("record_on") record_on: String?): Observable<WaterRecordCalendarResp>

    /**
     * 删除饮水记录
     */
    @HTTP(method = "DELETE", path = "/api/v1/water_records/delete", hasBody = true)
    fun deleteWaterRecords(@Body body: DeleteWaterRecordsBody): Observable<WaterRecordDetailResp>

    /**
     * 获取精准目标饮水量
     */
    @GET("/api/v1/water_records/reco_detail")
    fun getRecommendAmountWater(): Observable<RecommendAmountWaterResp>

    /**
     * 更新目标量
     */
    @PUT("/api/v1/water_records/reco_ml")
    fun putRecoMl(@Body body: RecommendAmountWaterData): Observable<RecomMlResp>

    /**
     * 获取喝水提醒
     */
    @GET("/api/v1/water_records/water_notice")
    fun getWaterNotice(): Observable<WaterNoticeResp>

    /**
     * 设置喝水提醒
     */
    @PUT("/api/v1/water_records/set_water_notice")
    fun setWaterNotice(@Body body: WaterNoticeData): Observable<WaterNoticeResp>
}
