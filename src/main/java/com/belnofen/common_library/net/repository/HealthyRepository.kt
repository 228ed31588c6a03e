/*
 * Exposes the calls of the HealthyApi service through one process-wide object, where each method
 * forwards its arguments to the same or nearly same-named service method. Two calling styles sit
 * side by side. Suspend functions hand the service result straight back to the calling coroutine.
 * Rx functions return an Observable, Single or Completable that has first been passed through
 * IOtoUITransformer or io2main. The only shared state is the lazily built service. A few methods
 * also read the user token from UserRepository or fix a category string before forwarding.
 */
package com.belnofen.common_library.net.repository

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.io2main
import com.belnofen.common_library.model.BabyAnalysisResponse
import com.belnofen.common_library.model.BabyDietRestriction
import com.belnofen.common_library.model.BatchSaveOtherBody
import com.belnofen.common_library.model.BatchSaveSleepBody
import com.belnofen.common_library.model.BatchSaveWalkBody
import com.belnofen.common_library.model.BatchSaveWeightBody
import com.belnofen.common_library.model.BooheeResponseV2
import com.belnofen.common_library.model.DataFileEnterRsp
import com.belnofen.common_library.model.HealthKitAuthorizationInitBody
import com.belnofen.common_library.model.HealthKitAuthorizationResp
import com.belnofen.common_library.model.SelectMilkCompareBody
import com.belnofen.common_library.model.SleepDurationResp
import com.belnofen.common_library.model.SleepGuideDetailBean
import com.belnofen.common_library.model.SleepToolListRsp
import com.belnofen.common_library.model.SyncHealthKitBody
import com.belnofen.common_library.model.SyncOtherSportDataResp
import com.belnofen.common_library.model.SyncSleepDataResp
import com.belnofen.common_library.model.SyncWalkDataResp
import com.belnofen.common_library.model.SyncWeightDataResp
import com.belnofen.common_library.model.UpdateHealthKitAuthorizationBody
import com.belnofen.common_library.model.UpdateHealthKitAuthorizationResp
import com.belnofen.common_library.model.WeightGraphRsp
import com.belnofen.common_library.model.antiAge.AntiAgeRecordRsp
import com.belnofen.common_library.model.baby.BabyCalendarModel
import com.belnofen.common_library.model.baby.BabyDeleteRecordRsp
import com.belnofen.common_library.model.baby.BabyFeedRecordListRsp
import com.belnofen.common_library.model.baby.BabyFeedingDay
import com.belnofen.common_library.model.baby.BabyFoodSearchResp
import com.belnofen.common_library.model.baby.BabyRecordDetailRspV2
import com.belnofen.common_library.model.energy.EnergyResp
import com.belnofen.common_library.model.energy.EnergyStatistics
import com.belnofen.common_library.model.gene.GeneShareReport
import com.belnofen.common_library.model.health.MessageRecode
import com.belnofen.common_library.model.home.HealthGene
import com.belnofen.common_library.model.home.HealthModel
import com.belnofen.common_library.model.moon.CalendarLog
import com.veldatia.one.app.tools.menstruation.entity.LatestPeriod
import com.veldatia.one.app.tools.menstruation.entity.MonthPeriod
import com.belnofen.common_library.model.moon.MoonDictionary
import com.belnofen.common_library.model.moon.MoonPointResp
import com.belnofen.common_library.model.pregnancy.CreateKegelRecordRsp
import com.belnofen.common_library.model.pregnancy.KegelCalenderRsp
import com.belnofen.common_library.model.pregnancy.KegelCourseDetailRsp
import com.belnofen.common_library.model.pregnancy.KegelNoticeInfo
import com.belnofen.common_library.model.pregnancy.KegelUserDetailBean
import com.belnofen.common_library.model.pregnancy.PostpartumHomeRsp
import com.belnofen.common_library.model.pregnancy.PregnancyIngHomeRsp
import com.belnofen.common_library.model.pregnancy.PregnancyListPostRsp
import com.belnofen.common_library.model.pregnancy.PregnancyLogRsp
import com.belnofen.common_library.model.pregnancy.PregnancyOverViewRsp
import com.belnofen.common_library.model.pregnancy.PregnancyPrepareDialogRsp
import com.belnofen.common_library.model.pregnancy.PregnancyWeekDetail
import com.belnofen.common_library.model.pregnancy.PregnancyWeeklyRsp
import com.belnofen.common_library.model.pregnancy.PregnantListProgressRsp
import com.belnofen.common_library.model.pregnancy.PregnantPrepareListRsp
import com.belnofen.common_library.model.pregnancy.UpdateRsp
import com.belnofen.common_library.model.sleep.SleepDailyReport
import com.belnofen.common_library.model.sleep.SleepStatisticsNote
import com.belnofen.common_library.model.weight.WeightBindResp
import com.belnofen.common_library.model.weight.WeightClaim
import com.belnofen.common_library.model.weight.WiFiFailHelp
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import com.belnofen.common_library.net.service.HealthyApi

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.http.Body

/**
 * Keeps no per-call state and every method is a thin pass-through, so request parameters and
 * response parsing are defined behind HealthyApi, not here.
 */
object HealthyRepository {

    /**
     * Built on the first access from any method and then reused; Kotlin's default lazy is
     * synchronized, so concurrent first calls still create a single instance. Changing the
     * "healthy" key or the boolean flag changes the service used by every method below.
     */
    private val apiService: HealthyApi by lazy {
        BooheeApiServiceProviderV2.getApiService("healthy", HealthyApi::class.java, true)
    }


    /**
     * None of the suspend methods here catch anything, so any exception thrown by the service call
     * reaches the calling coroutine unchanged.
     */
    suspend fun babyGeneStatus(barCode: String, type: String): HealthGene = apiService.babyGeneStatus(barCode, type)
    suspend fun shareGeneReport(id: String): GeneShareReport = apiService.shareGeneReport(id)
    /**
     * Both food searches take the same string map, forwarded as given; which endpoint answers
     * depends only on which of the two methods is called.
     */
    suspend fun searchQuickBabyFood(data: HashMap<String, String>): BabyFoodSearchResp = apiService.searchQuickBabyFood(data)
    suspend fun searchBabyFood(data: HashMap<String, String>): BabyFoodSearchResp = apiService.searchBabyFood(data)
    /**
     * 获取宝宝禁忌饮食
     */
    fun getDietRestriction(babyId: Int): Observable<BabyDietRestriction> {
        // The composed stream is returned without being subscribed, so the caller must subscribe
        // to get the result and dispose it when done.
        return apiService.getDietRestriction(babyId)
            .compose(IOtoUITransformer())
    }

    /**
     * 获取宝宝分析
     */
    fun getBabyAnalysis(
        token: String?,
        baby_id: Int,
        record_on: String?
    ): Observable<BabyAnalysisResponse> {
        // token and record_on are nullable and are forwarded unchanged, so any handling of null is
        // left to HealthyApi.
        return apiService.getBabyAnalysis(token, baby_id, record_on)
            .compose(IOtoUITransformer())
    }

    suspend fun energyRecords(month: String): BooheeResponseV2<EnergyResp> =
        apiService.energyRecords(month)


    /**
     * record_before is forwarded as a raw string; no parsing or check of its format happens here.
     */
    suspend fun energyStatistics(
        record_before: String
    ): BooheeResponseV2<EnergyStatistics> = apiService.energyStatistics(record_before)

    /**
     * 记录热量
     */
    fun recordEnergy(
        @Body body: RequestBody
    ): Completable {
        // For a Completable, compose needs the transformer's type argument written out as Any
        // because there is no element type to infer it from; every Completable method below
        // repeats this.
        return apiService.recordEnergy(body)
            .compose(IOtoUITransformer<Any>())
    }

    suspend fun getAntiAgingRecord(): AntiAgeRecordRsp = apiService.getAntiAgingRecord()

    suspend fun healthManageCards(): BooheeResponseV2<MutableList<HealthModel>> =
        apiService.healthManageCards()

    suspend fun updateHealthManageCards(body: RequestBody): BooheeResponseV2<MutableList<HealthModel>> =
        apiService.updateHealthManageCards(body)


    suspend fun getPregnancyOverViewData(): PregnancyOverViewRsp =
        apiService.getPregnancyOverViewData()

    suspend fun getPregnancyLogData(): PregnancyLogRsp = apiService.getPregnancyLogData()

    /**
     * 获取月经记录
     */
    fun monthPeriods(year_month: String): Observable<MonthPeriod> {
        // The token is read when monthPeriods is called, not when the stream is subscribed, so a
        // stream built before a login or token change still sends the old value.
        val token = UserRepository.getToken()
        return apiService.monthPeriods(year_month, token)
            .compose(IOtoUITransformer())
    }

    /**
     * 获取日历页面月经数据
     */
    fun moonCalendarLog(date: String): Observable<CalendarLog> {
        // Unlike monthPeriods and lastestPeriods, this call passes no token explicitly.
        return apiService.moonCalendarLog(date)
            .compose(IOtoUITransformer())
    }

    /**
     * 获取最新月经记录
     */
    fun lastestPeriods(): Observable<LatestPeriod> {
        // As in monthPeriods, the token is captured at call time; the method name differs in
        // spelling from the service method it forwards to.
        val token = UserRepository.getToken()
        return apiService.latestPeriods(token)
            .compose(IOtoUITransformer())
    }

    /**
     * The response payload is typed Any, so callers can rely only on the wrapper's own fields.
     */
    suspend fun deleteEnergyRecord(body: RequestBody): BooheeResponseV2<Any> =
        apiService.deleteEnergyRecord(body)

    suspend fun getPregnantListProgressData(code: Int): PregnantListProgressRsp =
        apiService.getPregnantListProgressData(code)

    /**
     * The parameter named context is an Int forwarded as is; it is not an Android Context.
     */
    suspend fun getPregnantListData(context: Int): PregnantPrepareListRsp =
        apiService.getPregnantListData(context)

    fun getPregnantListData2(
        code: String,
        context: Int
    ): Observable<PregnantPrepareListRsp> {
        // Returns the same response type as getPregnantListData, but takes an extra code string
        // and returns an Observable instead of suspending.
        return apiService.getPregnantListData2(code, context)
            .compose(IOtoUITransformer())
    }

    fun getPregnantListTipData(
        category: String,
        title: String,
        context: Int
    ): Observable<PregnancyPrepareDialogRsp> {
        return apiService.getPregnantListTipData(category, title, context)
            .compose(IOtoUITransformer())
    }

    suspend fun postPreMotherCheckListAdd(body: RequestBody): PregnancyListPostRsp =
        apiService.postPreMotherCheckListAdd(body)

    /**记录宝宝睡眠*/
    fun recordBabySleep(
        body: RequestBody,
        role_token: String
    ): Completable {
        // recordBabySleep, modifyBabySleep and deleteBabySleep all pass role_token beside the
        // payload, and each reports only completion or error, not the saved record.
        return apiService.recordBabySleep(body, role_token)
            .compose(IOtoUITransformer<Any>())
    }

    /**修改宝宝睡眠*/
    fun modifyBabySleep(
        body: RequestBody,
        role_token: String
    ): Completable {
        return apiService.modifyBabySleep(body, role_token)
            .compose(IOtoUITransformer<Any>())
    }

    /**删除宝宝睡眠*/
    fun deleteBabySleep(
        id: Long,
        role_token: String
    ): Completable {
        return apiService.deleteBabySleep(id, role_token)
            .compose(IOtoUITransformer<Any>())
    }


    /**
     * feedingRecordDay and feedingRecordMonth take the same tool and role_token, differing only in
     * whether a day or a month string is sent and in the response type.
     */
    suspend fun feedingRecordDay(
        tool: String,
        day: String,
        role_token: String
    ): BooheeResponseV2<BabyFeedingDay> = apiService.feedingRecordDay(tool, day, role_token)

    suspend fun feedingRecordMonth(
        tool: String,
        month: String,
        role_token: String
    ): BooheeResponseV2<List<BabyCalendarModel>> = apiService.feedingRecordMonth(tool, month, role_token)


    /**
     * This method, the diaper create and update calls, the kegel item delete and update calls and
     * updateSleepTime all return BabyDeleteRecordRsp, so one response type covers several write
     * operations.
     */
    suspend fun deleteBabyRecordDetails(
        type: String,
        recordId: String,
        babyToken: String,
    ): BabyDeleteRecordRsp =
        apiService.deleteBabyRecordDetails(type, recordId, babyToken)

    suspend fun getBabyFeedRecordDetail(
        tool: String,
        id: String,
        babyToken: String,
    ): BabyRecordDetailRspV2 =
        apiService.getBabyFeedRecordDetail(tool, id, babyToken)

    suspend fun createBabyDiaperRecord(
        tool: String,
        role_token: String,
        data: RequestBody
    ): BabyDeleteRecordRsp =
        apiService.createBabyDiaperRecord(tool, role_token, data)

    suspend fun updateBabyDiaperRecord(
        tool: String,
        babyToken: String,
        data: RequestBody
    ): BabyDeleteRecordRsp =
        apiService.updateBabyDiaperRecord(tool, babyToken, data)

    /**
     * include_start_date travels beside the map rather than inside it, since the map can hold only
     * String values.
     */
    suspend fun getBabyFeedRecordList(
        map: HashMap<String, String>,
        include_start_date: Boolean
    ): BabyFeedRecordListRsp = apiService.getBabyFeedRecordList(map, include_start_date)


    suspend fun getPostpartumHomeData(): BooheeResponseV2<PostpartumHomeRsp> =
        apiService.getPostpartumHomeData()

    suspend fun updateBriefStatus(data: RequestBody): UpdateRsp = apiService.updateBriefStatus(data)

    suspend fun updateMcStatus(data: RequestBody): UpdateRsp = apiService.updateMcStatus(data)

    suspend fun getPregnancyIngHomeData(): BooheeResponseV2<PregnancyIngHomeRsp> =
        apiService.getPregnancyIngHomeData()

    /**获取HealthKit同步状态*/
    fun getHealthKitAuthorizationStatus(): Observable<HealthKitAuthorizationResp> {
        return apiService.getHealthKitAuthorizationStatus()
            .compose(IOtoUITransformer())
    }


    /**获取用户当前阶段盆底肌训练详情*/
    suspend fun getUserKegelDetail(): BooheeResponseV2<KegelUserDetailBean> =
        apiService.getUserKegelDetail()

    /**获取全部盆底肌打卡日历列表*/
    suspend fun getUserKegelCalender(
        month: String,
        record: String? = null
    ): BooheeResponseV2<KegelCalenderRsp> =
        apiService.getUserKegelCalender(month, record)

    /**
     * The chapter id is forwarded without a range check, so zero or negative ids reach the service
     * as is.
     */
    suspend fun getUserKegelCourseChapter(
        id: Int,
    ): BooheeResponseV2<KegelCourseDetailRsp> =
        apiService.getUserKegelCourseChapter(id)

    /**
     * sleep_id is a Long, while kegel ids in this object are Int and baby record ids are String;
     * callers must pass the matching type.
     */
    suspend fun dailyReport(
        sleep_id: Long
    ): BooheeResponseV2<SleepDailyReport> = apiService.dailyReport(sleep_id)

    suspend fun recordSleepNote(
        body: RequestBody
    ): BooheeResponseV2<Any> = apiService.recordSleepNote(body)

    suspend fun sleepStatisticNote(
        time_type: String
    ): BooheeResponseV2<SleepStatisticsNote> = apiService.sleepStatisticNote(time_type)

    /**创建记录*/
    suspend fun createKegelTrainRecord(body: RequestBody): BooheeResponseV2<CreateKegelRecordRsp> =
        apiService.createKegelTrainRecord(body)

    suspend fun getUserKegelNoticeInfo(): BooheeResponseV2<KegelNoticeInfo> =
        apiService.getUserKegelNoticeInfo()

    /**热力图版  授权*/
    fun healthKitAuthorizationInit(data: HealthKitAuthorizationInitBody): Completable {
        // Only completion or error comes back, so a caller that needs the authorization state
        // afterwards must call getHealthKitAuthorizationStatus or updateHealthKitAuthorization,
        // which return response objects.
        return apiService.healthKitAuthorizationInit(data)
            .compose(IOtoUITransformer<Any>())
    }
    /**热力图版  授权状态更新*/
    fun updateHealthKitAuthorization(data:UpdateHealthKitAuthorizationBody):Observable<UpdateHealthKitAuthorizationResp>{
        return apiService.updateHealthKitAuthorization(data)
            .compose(IOtoUITransformer())
    }

    /**热力图版  解除授权*/
    fun cancelHealthKitAuthorization(): Completable {
        return apiService.cancelHealthKitAuthorization()
            .compose(IOtoUITransformer<Any>())
    }


    /**
     * 热力图版 同步healthKit
     */

    fun syncHealthKit(data:SyncHealthKitBody): Completable {
        // Takes a typed SyncHealthKitBody rather than a prebuilt RequestBody, like the batchSave
        // methods below, and returns no data; the synced records are read back through the getSync
        // methods.
        return apiService.syncHealthKit(data).compose(IOtoUITransformer<Any>())
    }

    /**
     * 热力图版 获取healthKit同步的步行数据
     */

    fun getSyncWalkData(source_type:String):Observable<SyncWalkDataResp>{
       // Each getSync method fixes the first argument to its own category ("walk", "other_sport",
       // "weight", "sleep"), so callers choose only source_type, and a new category needs a new
       // method here.
       return apiService.getSyncWalkData("walk",source_type)
           .compose(IOtoUITransformer())
    }



    /**
     * 热力图版 获取healthKit同步的其他运动数据
     */
    fun getSyncOtherSportData(source_type:String):Observable<SyncOtherSportDataResp>{
        return apiService.getSyncOtherSportData("other_sport",source_type)
            .compose(IOtoUITransformer())
    }


    /**
     * 热力图版 获取healthKit同步的体重数据
     */
    fun getSyncWeightData(source_type: String): Observable<SyncWeightDataResp> {
        return apiService.getSyncWeightData("weight",source_type)
            .compose(IOtoUITransformer())
    }


    /**
     *  热力图 获取healthKit同步的睡眠数据
     */
    fun getSyncSleepData(source_type: String): Observable<SyncSleepDataResp> {
        return apiService.getSyncSleepData("sleep",source_type)
            .compose(IOtoUITransformer())
    }


    /**
     *  月相 本月经期和排卵期后面的月相提示日
     */
    fun viewMoonPoint(): Observable<MoonPointResp> {
        return apiService.viewMoonPoint()
            .compose(IOtoUITransformer())
    }


    /**
     * 批量记录步行
     */
    fun batchSaveWalkData(data: BatchSaveWalkBody):Completable{
        // The four batchSave methods differ only in body class and service method; each reports
        // completion or error with no per-item result.
        return apiService.batchSaveWalkData(data)
            .compose(IOtoUITransformer<Any>())
    }


    /**
     * 批量记录其他运动
     */
    fun batchSaveOtherData(data: BatchSaveOtherBody):Completable{
        return  apiService.batchSaveOtherData(data)
            .compose(IOtoUITransformer<Any>())
    }


    /**
     * 批量记录体重
     */
    fun batchSaveWeightData(data: BatchSaveWeightBody):Completable{
        return  apiService.batchSaveWeightData(data)
            .compose(IOtoUITransformer<Any>())
    }

    /**
     * 批量记录睡眠
     */
    fun batchSaveSleepData(data: BatchSaveSleepBody):Completable{
        return  apiService.batchSaveSleepData(data)
            .compose(IOtoUITransformer<Any>())
    }


    /**更新提醒*/
    suspend fun updateKegelNotice(body: RequestBody): BooheeResponseV2<KegelNoticeInfo> = apiService.updateKegelNotice(body)

    /**删除指定日期的训练记录*/
    suspend fun deleteKegelItem(id: Int): BabyDeleteRecordRsp = apiService.deleteKegelItem(id)

    /**更新指定日期的训练记录*/
    suspend fun updateKegelItem(data: RequestBody): BabyDeleteRecordRsp = apiService.updateKegelItem(data)


    suspend fun moonExplains(): BooheeResponseV2<List<MoonDictionary>> =
        apiService.moonExplains()


    /**自动推荐奶粉更新*/
    fun selectMilkCompare(data: SelectMilkCompareBody):Completable{
        // The body is a typed SelectMilkCompareBody, and the result carries no data beyond
        // completion or error.
        return apiService.selectMilkCompare(data)
            .compose(IOtoUITransformer<Any>())
    }


    /**
     * No check is made on page here, so a zero or negative page is sent to the service unchanged.
     */
    fun getDurationData(time_type: String,page:Int): Observable<SleepDurationResp> {
        return apiService.getDurationData(time_type,page)
            .compose(IOtoUITransformer())
    }

    suspend fun getWeeklyListData(): BooheeResponseV2<List<PregnancyWeeklyRsp>> =
        apiService.getWeeklyListData()

    /**
     * weekNum is forwarded without a range check, and page_from is passed as a free string.
     */
    suspend fun getWeeklyDocData(weekNum: Int, page_from: String): BooheeResponseV2<List<PregnancyWeekDetail>> =
        apiService.getWeeklyDocData(weekNum, page_from)

    fun createBabyRecord(
        role_token: String,
        body: RequestBody
    ): Completable {
        // Argument order is role_token then body, the reverse of recordBabySleep; because the two
        // types differ, a swapped call does not compile.
        return apiService.createBabyRecord(role_token, body)
            .compose(IOtoUITransformer<Any>())
    }


    /**睡眠教程汇总*/
    fun getSleepToolList(): Observable<SleepToolListRsp> {
        return apiService.getSleepToolList()
            .compose(IOtoUITransformer())
    }

    /**睡眠指南详情*/
    suspend fun getSleepDetail(code: String): BooheeResponseV2<SleepGuideDetailBean> {
        // Written with a block body but still a plain forward, with the same error behaviour as
        // the other suspend methods.
        return apiService.getSleepDetail(code)
    }

    /**宝宝更新修改时间*/
    suspend fun updateSleepTime(data: RequestBody): BabyDeleteRecordRsp = apiService.updateSleepTime(data)

    suspend fun getWeightGraphData(): WeightGraphRsp = apiService.getWeightGraphData()

    /**乐福体重秤配网失败帮助*/
    suspend fun leFuWiFiHelp(): BooheeResponseV2<MutableList<WiFiFailHelp>> =
        apiService.leFuWiFiHelp()


    /**
     * The only Single in this object; the same IOtoUITransformer class is applied here as for the
     * Observable and Completable streams.
     */
    fun weightClaimList(sn: String): Single<BooheeResponseV2<MutableList<WeightClaim>>> =
        apiService.weightClaimList(sn).compose(IOtoUITransformer())

    suspend fun lefuWifiBind(data: RequestBody): BooheeResponseV2<Any> =
        apiService.lefuWifiBind(data)

    suspend fun wifiIgnore(data: RequestBody): BooheeResponseV2<Any> =
        apiService.wifiIgnore(data)

    suspend fun weightClaim(data: RequestBody): BooheeResponseV2<Any> =
        apiService.weightClaim(data)

    /**
     * Unbinding returns a Completable while lefuWifiBind is a suspend function, so one flow may
     * need both calling styles.
     */
    fun leFuWifiUnBind(data: RequestBody): Completable =
        apiService.leFuWifiUnBind(data).compose(IOtoUITransformer<Any>())

    /**查询用户wifi体重秤绑定状态（除了乐福）*/
    fun getWiFiBind(): Observable<BooheeResponseV2<WeightBindResp>> =
        apiService.getWiFiBind().compose(IOtoUITransformer())
    /**获取数据管理入口*/
    fun getDataFileEntrance(): Observable<BooheeResponseV2<DataFileEnterRsp>> {
        return apiService.getDataFileEntrance()
            .compose(IOtoUITransformer())
    }

    /**数据管理点击详情页*/
    fun postDataFileClick(): Completable = apiService.postDataFileClick().compose(IOtoUITransformer<Any>())


    /**
     * 检测跳转到公众号文章后tab20 消息回复情况
     */
    fun checkMessageRecode(code: String): Observable<MessageRecode> = apiService.checkMessageRecode(code).io2main()

    /**
     * tab20 消息回复上报
     */
    fun reportMessageRecode(body: Any): Observable<MessageRecode> = apiService.reportMessageRecode(body).io2main()
}
