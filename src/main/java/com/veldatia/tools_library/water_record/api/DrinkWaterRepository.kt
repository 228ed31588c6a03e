/*
 * Wraps the drink-water service in one shared object so callers never touch Retrofit directly.
 * Each method forwards its arguments unchanged to the matching DrinkWaterApi call and returns that
 * stream with one extra operator attached. Every call except setDrinkWaterRecodeItemTime goes
 * through IOtoUITransformer. setDrinkWaterRecodeItemTime uses the io2main extension instead, so
 * whatever the transformer adds does not apply to it. Apart from the lazily built service, the
 * object keeps no state of its own.
 */
package com.veldatia.tools_library.water_record.api

import com.veldatia.one.datalayer.utils.IOtoUITransformer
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
import com.belnofen.common_library.extensionfunc.io2main
import com.belnofen.common_library.net.BooheeApiServiceProviderV2

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * As a Kotlin object there is one instance per process, and every caller shares the same service
 * below. For the two Completable methods, IOtoUITransformer is given the type argument Any
 * explicitly, since a Completable carries no element type from which it could be inferred.
 */
object DrinkWaterRepository {
    /**
     * Built on first use rather than at class load, so no service exists until a method here is
     * called. Kotlin's default lazy is synchronized, so concurrent first calls still build it only
     * once.
     */
    private val healthyService: DrinkWaterApi by lazy {
        // Asks the shared provider for a DrinkWaterApi bound to the "healthy" service name,
        // passing true as its third argument.
        BooheeApiServiceProviderV2.getApiService("healthy", DrinkWaterApi::class.java, true)
    }

    /**
     * 饮水记录详情
     */
    fun getWaterRecordDetail(record_on: String?): Observable<WaterRecordDetailResp> =
        healthyService.getWaterRecordDetail(record_on)
                .compose(IOtoUITransformer())

    /**
     * 设置目标
     */
    fun saveWaterTarget(body: WaterTargeBody): Completable =
        healthyService.saveWaterTarget(body)
                .compose(IOtoUITransformer<Any>())

    /**
     * 添加记录
     */
    fun addWaterRecord(body: WaterRecordBody): Observable<WaterRecordDetailResp> = healthyService.addWaterRecord(body)
            .compose(IOtoUITransformer())


    /**
     * 饮水记录图表
     */
    fun getWaterRecordCalendar(record_on: String?): Observable<WaterRecordCalendarResp> =
        healthyService.getWaterRecordCalendar(record_on)
                .compose(IOtoUITransformer())

    /**
     * 删除记录
     */
    fun deleteWaterRecords(body: DeleteWaterRecordsBody): Observable<WaterRecordDetailResp> =
        healthyService.deleteWaterRecords(body)
                .compose(IOtoUITransformer())


    /**
     * 获取推荐饮用水量
     */
    fun getRecommendAmountWater(): Observable<RecommendAmountWaterResp> =
        healthyService.getRecommendAmountWater()
                .compose(IOtoUITransformer())

    /**
     * 提交饮用水量
     */
    fun putRecoMl(body: RecommendAmountWaterData): Observable<RecomMlResp> =
        healthyService.putRecoMl(body)
                .compose(IOtoUITransformer())

    /**
     * 获取饮水通知设置
     */
    fun getWaterNotice(): Observable<WaterNoticeResp> =
        healthyService.getWaterNotice()
                .compose(IOtoUITransformer())

    /**
     * 设置饮水通知设置
     */
    fun setWaterNotice(body: WaterNoticeData): Observable<WaterNoticeResp> =
        healthyService.setWaterNotice(body)
                .compose(IOtoUITransformer())

    /**
     * 获取饮水记录数据
     */
    fun getWaterProvider(record_on: String?): Observable<WaterProviderResp> =
        healthyService.getWaterProvider(record_on)
                .compose(IOtoUITransformer())

    /**
     * 修改饮水时间
     */
    fun setDrinkWaterRecodeItemTime(body: WaterChangeRecordTimeBody): Observable<WaterRecordDetailResp> =
        healthyService.setDrinkWaterRecodeItemTime(body)
                .io2main()

    /**
     * 设置杯子容量
     */
    fun setCapacity(body: SetCapacityBody): Completable = healthyService.setCapacity(body)
            .compose(IOtoUITransformer<Any>())
}
