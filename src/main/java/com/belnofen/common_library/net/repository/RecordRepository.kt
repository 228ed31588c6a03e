/*
 * A singleton gateway to the "record" API service, covering sleep, poop, baby, family and period
 * records. Each call goes straight to one RecordApi method. The suspend functions return the body
 * directly, and most of them assert it is non-null. The Observable and Completable functions hand
 * back a stream, mostly composed with IOtoUITransformer, that does nothing until subscribed. The
 * period calls also read the current user token when they run.
 */
package com.belnofen.common_library.net.repository

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.BaseResponse
import com.belnofen.common_library.model.BooheeResponse
import com.belnofen.common_library.model.TimeStatsResp
import com.belnofen.common_library.model.baby.BabyBarCode
import com.belnofen.common_library.model.baby.BabyListResp
import com.belnofen.common_library.model.baby.BabyResources
import com.belnofen.common_library.model.family.FamilyRoleRsp
import com.belnofen.common_library.model.family.ParentCreateReq
import com.belnofen.common_library.model.family.ParentCreateRsp
import com.veldatia.one.app.tools.menstruation.entity.PeriodRecordResponse
import com.belnofen.common_library.model.moon.PeriodSummaryRsp
import com.veldatia.one.app.tools.menstruation.entity.RecordPeriod
import com.belnofen.common_library.model.moon.UploadPeriodResp
import com.belnofen.common_library.model.sleep.CheckFirefly
import com.belnofen.common_library.model.sleep.SleepMonthData
import com.belnofen.common_library.model.sleep.SleepNapsResp
import com.belnofen.common_library.model.sleep.SleepRecord
import com.belnofen.common_library.model.sleep.SleepRecordResp
import com.belnofen.common_library.model.sleep.SleepStats
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import com.belnofen.common_library.net.service.RecordApi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody

object RecordRepository {

    /**
     * Built on first access rather than when the object loads, so the provider is only asked for
     * the "record" service once something calls in; Kotlin's default lazy makes that first build
     * synchronized.
     */
    private val apiService: RecordApi by lazy {
        BooheeApiServiceProviderV2.getApiService("record", RecordApi::class.java, true)
    }

    suspend fun sleepMonth(year_month: String): SleepMonthData {
        // The !! throws a NullPointerException from the suspend call if the service returns null,
        // so callers see a failure rather than a null result.
        return apiService.sleepMonth(year_month)!!
    }

    suspend fun deletePoopRecord(id: Long): BaseResponse {
        return apiService.deletePoopRecord(id)!!
    }

    suspend fun recordSleep(body: SleepRecord): BooheeResponse<SleepRecordResp> {
        return apiService.recordSleep(body)!!
    }

    suspend fun sleepStats(page: Int, per: Int): SleepStats {
        return apiService.sleepStats(page, per)!!
    }

    /**
     * The only stream here that sets its schedulers inline, not through IOtoUITransformer: the
     * request runs on the io scheduler and results are delivered on the Android main thread.
     */
    fun checkFirefly(): Observable<CheckFirefly> {
        return apiService.checkFirefly()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike its neighbours this returns the service result without a !! check.
     */
    suspend fun babyBarCode(babyId: Int): BabyBarCode = apiService.babyBarCode(babyId)

    suspend fun getBabyList(): BabyListResp {
        return apiService.getBabyList()!!
    }

    suspend fun getBabyResources(key: String, baby_id: Int): BooheeResponse<BabyResources> {
        return apiService.getBabyResources(key, baby_id)!!
    }

    suspend fun closeBabyResources(key: String, baby_id: Int): BooheeResponse<BabyResources> {
        return apiService.closeBabyResources(key, baby_id)!!
    }

    suspend fun getFamilyList(): FamilyRoleRsp {
        return apiService.getFamilyList()!!
    }

    suspend fun createParent(body: ParentCreateReq): ParentCreateRsp {
        return apiService.createParent(body)!!
    }

    /**
     * Nothing is sent until the returned Observable is subscribed.
     */
    fun recordPeriods(body: RecordPeriod): Observable<Any> {
        return apiService.recordPeriods(body)
            .compose(IOtoUITransformer())
    }

    fun deletePeriods(body: RecordPeriod): Observable<Any> {
        return apiService.deletePeriods(body)
            .compose(IOtoUITransformer())
    }

    fun getPeriodRecordList(
        page_from: String,
        page: Int,
        need_page: Boolean
    ): Observable<PeriodRecordResponse> {
        // The token is read from UserRepository now, when this method is called, not later at
        // subscription, so a stream built before a login change keeps the old token.
        return apiService.getPeriodRecordList(
            page_from,
            page,
            need_page,
            UserRepository.getToken()
        ).compose(IOtoUITransformer())
    }

    /**
     * Passes status through as given, along with the token current at call time.
     */
    fun updateConflict(status: String): Observable<Any> {
        return apiService.updateConflict(
            status, UserRepository.getToken()
        ).compose(IOtoUITransformer())
    }

    fun getPeriodSummaries(): Observable<PeriodSummaryRsp> {
        return apiService.getPeriodSummaries(UserRepository.getToken())
            .compose(IOtoUITransformer())
    }

    // 更新经期周期、时长
    fun updatePeriodSummaries(
        duration: String,
        cycle: String
    ): Observable<UploadPeriodResp> {
        return apiService.updatePeriodSummaries(
            UserRepository.getToken(),
            duration,
            cycle
        )
            .compose(IOtoUITransformer())
    }

    // 创建睡眠记录
    fun sleepNaps(body: RequestBody): Observable<BooheeResponse<SleepNapsResp>> {
        return apiService.sleepNaps(body).compose(IOtoUITransformer())
    }

    // 删除睡眠记录
    fun deleteSleepNaps(id: Long): Completable {
        // Composing with IOtoUITransformer<Unit>() yields a Completable, so callers only learn
        // whether the delete succeeded or failed.
        return apiService.deleteSleepNaps(id).compose(IOtoUITransformer<Unit>())
    }

    // 睡眠、本月统计数据
    fun getTimeStats(record_on: String?, days: Int)
            : Observable<TimeStatsResp> {
        // A null record_on is passed to the service unchanged.
        return apiService.getTimeStats(record_on, days).compose(IOtoUITransformer())
    }

    // 睡眠记录验证
    fun checkSleepNaps(start_on: String, record_on: String): Observable<BaseResponse> {
        // Arguments go to the service in the same order, start_on then record_on.
        return apiService.checkSleepNaps(start_on,record_on).compose(IOtoUITransformer())
    }


}
