package com.veldatia.one.app.tools.water.net

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.app.tools.water.entity.DeleteWaterRecordsBody
import com.veldatia.one.app.tools.water.entity.RecomMlResp
import com.veldatia.one.app.tools.water.entity.RecommendAmountWaterData
import com.veldatia.one.app.tools.water.entity.RecommendAmountWaterResp
import com.veldatia.one.app.tools.water.entity.WaterNoticeData
import com.veldatia.one.app.tools.water.entity.WaterNoticeResp
import com.veldatia.one.app.tools.water.entity.WaterRecordBody
import com.veldatia.one.app.tools.water.entity.WaterRecordCalendarResp
import com.veldatia.one.app.tools.water.entity.WaterRecordDetailResp
import com.veldatia.one.app.tools.water.entity.WaterTargeBody

import com.belnofen.common_library.net.BooheeApiServiceProviderV2

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Each method forwards to the service unchanged and applies IOtoUITransformer to the result.
 */
object DrinkWaterRepository {

    /**
     * The service is built on first use, not at class load. Kotlin's default lazy is synchronized,
     * so concurrent first calls still create one service.
     */
    private val healthyService: DrinkWaterApi by lazy {
        BooheeApiServiceProviderV2.getApiService("healthy", DrinkWaterApi::class.java, true)
    }


    /**
     * Retrofit's Rx streams are cold: no request is sent until the result is subscribed, and each
     * new subscription sends it again.
     */
    fun getWaterRecordDetail(record_on: String?): Observable<WaterRecordDetailResp> {
        return healthyService.getWaterRecordDetail(record_on)
                .compose(IOtoUITransformer())
    }

    /**
     * The type argument is written out because a Completable has no element type for it to be
     * inferred from.
     */
    fun saveWaterTarget(body: WaterTargeBody): Completable {
        return healthyService.saveWaterTarget(body)
                .compose(IOtoUITransformer<Any>())
    }

    fun addWaterRecord(body: WaterRecordBody): Observable<WaterRecordDetailResp> {
        return healthyService.addWaterRecord(body)
                .compose(IOtoUITransformer())
    }

    fun getWaterRecordCalendar(record_on: String?): Observable<WaterRecordCalendarResp> {
        return healthyService.getWaterRecordCalendar(record_on)
                .compose(IOtoUITransformer())
    }

    fun deleteWaterRecords(body: DeleteWaterRecordsBody): Observable<WaterRecordDetailResp> {
        return healthyService.deleteWaterRecords(body)
                .compose(IOtoUITransformer())
    }

    fun getRecommendAmountWater(): Observable<RecommendAmountWaterResp> {
        return healthyService.getRecommendAmountWater()
                .compose(IOtoUITransformer())
    }

    fun putRecoMl(body: RecommendAmountWaterData): Observable<RecomMlResp> {
        return healthyService.putRecoMl(body)
                .compose(IOtoUITransformer())
    }

    fun getWaterNotice(): Observable<WaterNoticeResp> {
        return healthyService.getWaterNotice()
                .compose(IOtoUITransformer())
    }

    fun setWaterNotice(body: WaterNoticeData): Observable<WaterNoticeResp> {
        return healthyService.setWaterNotice(body)
                .compose(IOtoUITransformer())
    }
}
