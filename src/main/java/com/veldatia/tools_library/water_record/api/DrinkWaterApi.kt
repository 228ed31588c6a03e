/*
 * Declares the drink-water HTTP endpoints as a Retrofit service interface. Some calls read a day's
 * detail, chart or per-day data by a record_on query. Others add, delete or retime records, or
 * read and write the target, the recommended amount, the notice settings and the cup capacity.
 * Each method only describes a request: Retrofit builds the implementation, and the request is
 * sent when the returned Observable or Completable is subscribed. The two Completable calls report
 * only success or failure, so any response body they receive is dropped.
 */
package com.veldatia.tools_library.water_record.api

import com.veldatia.tools_library.water_record.entity.DeleteWaterRecordsBody
import com.veldatia.tools_library.water_record.entity.RecomMlResp
import com.veldatia.tools_library.water_record.entity.RecommendAmountWaterData
import com.veldatia.tools_library.water_record.entity.RecommendAmountWaterResp
import com.veldatia.tools_library.water_record.entity.SetCapacityBody
import com.veldatia.tools_library.water_record.entity.WaterChangeRecordTimeBody
import com.veldatia.tools_library.water_record.entity.WaterNoticeData
import com.veldatia.tools_library.water_record.entity.WaterNoticeResp
import com.veldatia.tools_library.water_record.entity.WaterProviderResp
import com.veldatia.tools_library.water_record.entity.WaterRecordBody
import com.veldatia.tools_library.water_record.entity.WaterRecordCalendarResp
import com.veldatia.tools_library.water_record.entity.WaterRecordDetailResp
import com.veldatia.tools_library.water_record.entity.WaterTargeBody

import io.reactivex.Completable
import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface DrinkWaterApi {
    //饮水记录详情
    @GET("/api/v1/water_records/detail")
    fun getWaterRecordDetail(@Query("record_on") record_on: String?): Observable<WaterRecordDetailResp>

    //设置目标
    @PUT("/api/v1/water_records/set_target")
    fun saveWaterTarget(@Body body: WaterTargeBody): Completable

    //添加饮水记录
    @POST("/api/v1/water_records")
    fun addWaterRecord(@Body body: WaterRecordBody): Observable<WaterRecordDetailResp>

    //给图表使用的
    @GET("/api/v1/water_records")
    fun getWaterRecordCalendar(@Query("record_on") record_on: String?):
            Observable<WaterRecordCalendarResp>


    // 删除记录
    @HTTP(method = "DELETE", path = "/api/v1/water_records/delete", hasBody = true)
    fun deleteWaterRecords(@Body body: DeleteWaterRecordsBody):
            Observable<WaterRecordDetailResp>

    /**
     * 根据用户情况，推荐饮水ml数
     */
    @GET("/api/v1/water_records/reco_detail")
    fun getRecommendAmountWater(): Observable<RecommendAmountWaterResp>

    /**
     * 提交自己选择的ml数
     */
    @PUT("/api/v1/water_records/reco_ml")
    fun putRecoMl(@Body body: RecommendAmountWaterData): Observable<RecomMlResp>

    /**
     * 获取饮水通知设置
     */
    @GET("/api/v1/water_records/water_notice")
    fun getWaterNotice(): Observable<WaterNoticeResp>

    /**
     * 设置饮水通知设置
     */
    @PUT("/api/v1/water_records/set_water_notice")
    fun setWaterNotice(@Body body: WaterNoticeData): Observable<WaterNoticeResp>

    /**
     * 饮水记录数据
     */
    @GET("/api/v1/water_records/day")
    fun getWaterProvider(@Query("record_on") record_on: String?): Observable<WaterProviderResp>

    /**
     * 修改饮水记录时间
     */
    @PUT("/api/v1/water_records/set_drink_at")
    fun setDrinkWaterRecodeItemTime(@Body body: WaterChangeRecordTimeBody): Observable<WaterRecordDetailResp>

    /**
     * 设置水杯容量
     */
    @PUT("/api/v1/water_records/set_capacity")
    fun setCapacity(@Body body: SetCapacityBody):Completable
}
