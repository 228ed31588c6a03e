/*
 * Declares the Retrofit endpoints for the health features: period and pregnancy tracking, baby
 * feeding, sleep and diaper records, Kegel training, energy records, Wi-Fi scale binding, adult
 * sleep reports and health_kit data sync. Retrofit builds a proxy from this interface. @Path
 * values are substituted into the URL, @Query and @QueryMap entries become URL parameters, and
 * @Body objects pass through the configured converter. RxJava methods return cold Observable,
 * Single or Completable values that send a request on each subscription. Suspend methods send the
 * request when called inside a coroutine and return the decoded body, throwing on a non-2xx
 * status.
 */
package com.belnofen.common_library.net.service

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

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Paths that begin with a slash are resolved from the host root, replacing any path in the base
 * URL. Paths without one, such as "api/v1/sleep", are appended to the base URL's path. Both forms
 * give the same address only when the base URL has no path segment after the host.
 */
interface HealthyApi {
    /**停经来潮状态记录*/
    @GET("/api/v2/pre_mother/latest")
    fun latestPeriods(@Query("token") token:String): Observable<LatestPeriod>

    /**来潮月份记录*/
    @GET("/api/v2/pre_mother/calendar")
    fun monthPeriods(@Query("year_month")year_month: String, @Query("token") token: String): Observable<MonthPeriod>

    /**月经日志详情*/
    @GET("/api/v2/pre_mother/calendar/log")
    fun moonCalendarLog(@Query("date") date:String): Observable<CalendarLog>

    /**
     * Takes no parameters, so any user identification must travel outside the URL. The single
     * MoonPointResp value is emitted and then the stream completes.
     */
    @GET("/api/v2/pre_mother/point/calendar")
    fun viewMoonPoint(): Observable<MoonPointResp>

    /**
     * The code string is sent as the code query parameter. reportMessageRecode below posts the
     * read state and returns the same MessageRecode type, so both calls can feed one model.
     */
    @GET("/api/v1/check_message_record")
    fun checkMessageRecode(@Query("code") code: String): Observable<MessageRecode>

    /**
     * 消息上报已读处理
     */
    @POST("/api/v1/done_message_record")
    fun reportMessageRecode(@Body body: Any): Observable<MessageRecode>


    /***婴儿饮食分析*/
    @GET("/api/v1/baby_eating/analysis")
    fun getBabyAnalysis(@Query("token") token: String?, @Query("baby_id") baby_id: Int, @Query("record_on") record_on: String?): Observable<BabyAnalysisResponse>

    /**
     * Completable discards any response body; only success or an HttpException-style error reaches
     * the subscriber. The caller must build the RequestBody, including its media type, because no
     * converter runs on a raw RequestBody.
     */
    @POST("/api/v1/complementary_food/batch_save")
    fun createBabyRecord(@Query("role_token") role_token: String, @Body data: RequestBody): Completable

    /**
     * The tool path value is percent-encoded before substitution. A value containing a slash
     * therefore stays one segment instead of adding another level to day/{tool}.
     */
    @Headers("coroutine: app")
    @GET("api/v1/feeding_record/day/{tool}")
    suspend fun feedingRecordDay(@Path("tool") tool: String, @Query("day") day: String, @Query("role_token") role_token: String): BooheeResponseV2<BabyFeedingDay>

    /**
     * Shares role_token and the {tool} segment with feedingRecordDay. Only the query key changes,
     * month instead of day, and the result is a list of per-day calendar entries wrapped in
     * BooheeResponseV2.
     */
    @Headers("coroutine: app")
    @GET("api/v1/feeding_record/month/{tool}")
    suspend fun feedingRecordMonth(@Path("tool") tool: String, @Query("month") month: String, @Query("role_token") role_token: String): BooheeResponseV2<List<BabyCalendarModel>>

    /**
     * The Kotlin parameter is named tool but binds to {type}. For example, tool "sleep" and id
     * "42" produce GET api/v1/sleep?id=42&role_token=…, so one method reads details for any record
     * type.
     */
    @Headers("coroutine: app")
    @GET("api/v1/{type}")
    suspend fun getBabyFeedRecordDetail(@Path("type") tool: String,  @Query("id") id: String, @Query("role_token") babyToken: String): BabyRecordDetailRspV2

    /**
     * recordBabySleep, modifyBabySleep and deleteBabySleep share the relative path api/v1/sleep
     * and differ in HTTP verb. The delete form moves the numeric id into the path instead of the
     * body.
     */
    @POST("api/v1/sleep")
    fun recordBabySleep(@Body body: RequestBody, @Query("role_token") role_token: String): Completable

    @PUT("api/v1/sleep")
    fun modifyBabySleep(@Body body: RequestBody, @Query("role_token") role_token: String): Completable

    @DELETE("api/v1/sleep/{id}")
    fun deleteBabySleep(@Path("id") id: Long, @Query("role_token") role_token: String): Completable

    /**
     * 获取宫缩小工具控制列表信息
     */
    @GET("/api/v1/training/list")
    fun getSleepToolList(): Observable<SleepToolListRsp>


    /**婴儿哺喂列表查询*/
    @Headers("coroutine: app")
    @GET("/api/v1/feeding_record")
    suspend fun getBabyFeedRecordList(@QueryMap data: HashMap<String, String>,@Query("include_start_date") include_start_date:Boolean): BabyFeedRecordListRsp

    /**
     * Each map entry becomes its own query parameter. Retrofit rejects a null key or value with an
     * exception, so every entry must be filled before the call.
     */
    @Headers("coroutine: gene")
    @GET("/api/v1/baby_food/search_all")
    suspend fun searchBabyFood(@QueryMap data: HashMap<String, String>): BabyFoodSearchResp

    /**
     * Takes the same map shape and returns the same response type as searchBabyFood, but calls
     * search_simple. Callers can switch between the two without changing how they parse results.
     */
    @Headers("coroutine: gene")
    @GET("/api/v1/baby_food/search_simple")
    suspend fun searchQuickBabyFood(@QueryMap data: HashMap<String, String>): BabyFoodSearchResp

    /**辅食添加-喂奶添加-排便添加*/
    @Headers("coroutine: app")
    @POST("/api/v1/{type}")
    suspend fun createBabyDiaperRecord(@Path("type") tool: String, @Query("role_token") role_token: String, @Body data: RequestBody):BabyDeleteRecordRsp

    /**辅食编辑-喂奶编辑-排便编辑*/
    @Headers("coroutine: app")
    @PUT("/api/v1/{type}")
    suspend fun updateBabyDiaperRecord( @Path("type") tool: String, @Query("role_token") role_token: String, @Body data: RequestBody):BabyDeleteRecordRsp

    /**辅食删除-喂奶删除-排便删除*/
    @Headers("coroutine: app")
    @DELETE("api/v1/{type}/{id}")
    suspend fun deleteBabyRecordDetails(@Path("type") type: String, @Path("id") recordId: String, @Query("role_token") babyToken: String): BabyDeleteRecordRsp

    /**
     * The code query parameter selects which guide is returned. The body comes back wrapped in
     * BooheeResponseV2, unlike the Observable-based getSleepToolList above.
     */
    @Headers("coroutine: app")
    @GET("/api/v1/training/detail")
    suspend fun getSleepDetail(@Query("code") code: String): BooheeResponseV2<SleepGuideDetailBean>

    /**
     * Carries no coroutine header, so the request is sent only with whatever headers the client
     * adds itself.
     */
    @GET("/api/v1/bar_code/status")
    suspend fun babyGeneStatus(@Query("bar_code") barCode: String, @Query("type") type: String): HealthGene

    @GET("/api/v1/bar_code_results/share")
    suspend fun shareGeneReport(@Query("id")id: String): GeneShareReport

    /**
     * record_before is passed through as an untyped string. Its date format is whatever the caller
     * supplies.
     */
    @Headers("coroutine: energy")
    @GET("/api/v1/energy_records/stat")
    suspend fun energyStatistics(@Query("record_before") record_before:String): BooheeResponseV2<EnergyStatistics>

    /**生活指数记录*/
    @POST("/api/v1/energy_records/update")
    fun recordEnergy(@Body body: RequestBody): Completable
    /**
     * Reads the same /api/v1/energy_records path that deleteEnergyRecord writes with PUT. The
     * month string narrows the returned EnergyResp.
     */
    @Headers("coroutine: energy")
    @GET("/api/v1/energy_records")
    suspend fun energyRecords(@Query("month") month:String): BooheeResponseV2<EnergyResp>

    /**
     * Sends PUT, not DELETE, to the records path; the body must identify what to remove. The typed
     * result is BooheeResponseV2 with Any, so the payload content is not inspected here.
     */
    @Headers("coroutine: energy")
    @PUT("/api/v1/energy_records")
    suspend fun deleteEnergyRecord(@Body body: RequestBody) : BooheeResponseV2<Any>

    /**类人猿产品卡-抗衰*/
    @Headers("coroutine: energy")
    @GET("/api/v1/anti_aging/record")
    suspend fun getAntiAgingRecord(): AntiAgeRecordRsp

    /**wifi称信息获取*/
    @GET("/api/lefu/wifi/status")
    fun getWiFiBind(): Observable<BooheeResponseV2<WeightBindResp>>

    /**
     * Returns a MutableList so callers can edit the help entries in place after decoding.
     */
    @Headers("coroutine: app")
    @GET("/api/lefu/wifi/help")
    suspend fun leFuWiFiHelp(): BooheeResponseV2<MutableList<WiFiFailHelp>>

    @Headers("coroutine: app")
    @POST("/api/v1/health_manage_cards/update")
    suspend fun updateHealthManageCards(@Body body: RequestBody): BooheeResponseV2<MutableList<HealthModel>>

    @Headers("coroutine: app")
    @GET("/api/v1/health_manage_cards/items")
    suspend fun healthManageCards(): BooheeResponseV2<MutableList<HealthModel>>

    @Headers("coroutine: app")
    @GET("api/v1/health_report/pregnant_home")
    suspend fun getPregnancyIngHomeData():BooheeResponseV2<PregnancyIngHomeRsp>

    @Headers("coroutine: app")
    @GET("api/v1/health_report/breastfeeding_home")
    suspend fun getPostpartumHomeData():BooheeResponseV2<PostpartumHomeRsp>

    @Headers("coroutine: app")
    @GET("/api/v1/health_report/pregnant/weight_range_graph")
    suspend fun getWeightGraphData():WeightGraphRsp

    @Headers("coroutine: app")
    @GET("/api/v1/health_report/pregnant/weekly_list")
    suspend fun getWeeklyListData():BooheeResponseV2<List<PregnancyWeeklyRsp>>

    @Headers("coroutine: app")
    @GET("/api/v2/pre_mother/home")
    suspend fun getPregnancyOverViewData():PregnancyOverViewRsp

    @Headers("coroutine: app")
    @GET("/api/v2/pre_mother/period_and_log")
    suspend fun getPregnancyLogData():PregnancyLogRsp

    @Headers("coroutine: app")
    @GET("/api/v2/pre_mother/checklist/list")
    suspend fun getPregnantListData(@Query("context")context:Int):PregnantPrepareListRsp

    /**
     * Hits the same checklist endpoint as getPregnantListData but also sends category and returns
     * an Observable instead of suspending. The two variants can be used from RxJava and coroutine
     * code respectively.
     */
    @Headers("coroutine: app")
    @GET("/api/v2/pre_mother/checklist/list")
    fun getPregnantListData2(@Query("category") code:String,@Query("context")context:Int):Observable<PregnantPrepareListRsp>


    /**
     * The Kotlin parameter is named code but binds to the context query key, the same key used by
     * the list calls above.
     */
    @Headers("coroutine: app")
    @GET("/api/v2/pre_mother/checklist/status")
    suspend fun getPregnantListProgressData(@Query("context")code:Int):PregnantListProgressRsp

    @Headers("coroutine: app")
    @GET("/api/v2/pre_mother/checklist/toast")
    fun getPregnantListTipData(@Query("category") category:String,@Query("title")title:String,@Query("context")context:Int):Observable<PregnancyPrepareDialogRsp>

    /**
     * num and page_from select which weekly documents are returned, and the list arrives inside
     * BooheeResponseV2.
     */
    @Headers("coroutine: app")
    @GET("/api/v1/health_report/pregnant/weekly_doc")
    suspend fun getWeeklyDocData(@Query("num") num:Int,@Query("page_from") page_from:String):BooheeResponseV2<List<PregnancyWeekDetail>>

    @Headers("coroutine: app")
    @POST("api/v2/pre_mother/checklist/add")
    suspend fun postPreMotherCheckListAdd(@Body body: RequestBody): PregnancyListPostRsp

    @Headers("coroutine: app")
    @PUT("/api/v1/health_report/set_mc_brief_status")
    suspend fun updateBriefStatus(@Body data: RequestBody):UpdateRsp

    @Headers("coroutine: app")
    @PUT("/api/v1/health_report/set_mc_status")
    suspend fun updateMcStatus(@Body data: RequestBody):UpdateRsp

    @Headers("coroutine: app")
    @POST("/api/lefu/wifi/bind")
    suspend fun lefuWifiBind(@Body data: RequestBody):BooheeResponseV2<Any>

    /**
     * Single emits exactly one value or one error, never a stream. The scale serial number sn
     * chooses which claim pool is listed.
     */
    @GET("/api/lefu/wifi/pool")
    fun weightClaimList(@Query("sn") sn: String): Single<BooheeResponseV2<MutableList<WeightClaim>>>

    @Headers("coroutine: app")
    @POST("/api/lefu/wifi/ignore")
    suspend fun wifiIgnore(@Body data: RequestBody):BooheeResponseV2<Any>

    @Headers("coroutine: app")
    @POST("/api/lefu/wifi/claim")
    suspend fun weightClaim(@Body data: RequestBody):BooheeResponseV2<Any>

    @Headers("coroutine: app")
    @POST("/api/v1/kegel/create_item")
    suspend fun createKegelTrainRecord(@Body data: RequestBody):BooheeResponseV2<CreateKegelRecordRsp>

    @Headers("coroutine: app")
    @PUT("/api/v1/kegel/update_item")
    suspend fun updateKegelItem(@Body data: RequestBody):BabyDeleteRecordRsp

    @GET("/api/v1/kegel/user_calender")
    suspend fun getUserKegelCalender(@Query("month")month:String,@Query("record_on")record:String? = null):BooheeResponseV2<KegelCalenderRsp>

    @GET("/api/v1/kegel/notice_info")
    suspend fun getUserKegelNoticeInfo():BooheeResponseV2<KegelNoticeInfo>

    @Headers("coroutine: app")
    @PUT("/api/v1/kegel/notice_update")
    suspend fun updateKegelNotice(@Body data: RequestBody):BooheeResponseV2<KegelNoticeInfo>

    @GET("/api/v1/kegel/user_detail")
    suspend fun getUserKegelDetail():BooheeResponseV2<KegelUserDetailBean>

    /**
     * DELETE with the id as a query parameter and no body. The response type is reused from the
     * baby record deletes.
     */
    @Headers("coroutine: app")
    @DELETE("/api/v1/kegel/delete_item")
    suspend fun deleteKegelItem(@Query("id")id:Int):BabyDeleteRecordRsp

    @GET("/api/v1/kegel/course_chapter")
    suspend fun getUserKegelCourseChapter(@Query("id")id:Int):BooheeResponseV2<KegelCourseDetailRsp>

    /**
     * Despite its name, it sends a PUT to the training settings path with a caller-built body.
     */
    @Headers("coroutine: app")
    @PUT("/api/v1/training/update_setting")
    suspend fun updateSleepTime(@Body data: RequestBody):BabyDeleteRecordRsp

    @POST("/api/lefu/wifi/unbind")
    fun leFuWifiUnBind(@Body data: RequestBody):Completable

    @POST("/api/v1/data_file_click")
    fun postDataFileClick():Completable

    @GET("/api/v1/data_file_entrance")
    fun getDataFileEntrance():Observable<BooheeResponseV2<DataFileEnterRsp>>


    /**
     * The sleep_id is a Long, so ids beyond the Int range are still accepted.
     */
    @Headers("coroutine: sleep")
    @GET("/api/v1/adult_sleep/daily_report")
    suspend fun dailyReport(@Query("sleep_id")sleep_id:Long):BooheeResponseV2<SleepDailyReport>

    @Headers("coroutine: sleep")
    @GET("/api/v2/adult_sleep/statistic/note")
    suspend fun sleepStatisticNote(@Query("time_type")time_type:String):BooheeResponseV2<SleepStatisticsNote>

    @Headers("coroutine: sleep")
    @POST("/api/v1/adult_sleep/sleep_note")
    suspend fun recordSleepNote(@Body data: RequestBody):BooheeResponseV2<Any>

    /**
     * page is an Int query parameter for paging the duration statistics. time_type is shared with
     * sleepStatisticNote.
     */
    @GET("/api/v1/adult_sleep/statistic/duration")
    fun getDurationData(@Query("time_type")time_type:String,@Query("page")page:Int): Observable<SleepDurationResp>

    @GET("/api/v1/child_health_report/diet_restriction")
    fun getDietRestriction(@Query("baby_id")baby_id:Int): Observable<BabyDietRestriction>

    @GET("/api/v2/health_kit/authorization/status")
    fun getHealthKitAuthorizationStatus(): Observable<HealthKitAuthorizationResp>

    /**
     * Takes a typed body object rather than a RequestBody, so the Retrofit converter serializes
     * it.
     */
    @POST("/api/v2/health_kit/authorization/init")
    fun healthKitAuthorizationInit(@Body data:HealthKitAuthorizationInitBody): Completable

    @POST("/api/v2/health_kit/authorization/update")
    fun updateHealthKitAuthorization(@Body data:UpdateHealthKitAuthorizationBody): Observable<UpdateHealthKitAuthorizationResp>

    /**
     * batchSaveSleepData, batchSaveWalkData, batchSaveOtherData and batchSaveWeightData post to
     * one identical path. They differ only in the body type passed to the converter.
     */
    @POST("/api/v2/health_kit/batch_save")
    fun batchSaveSleepData(@Body data:BatchSaveSleepBody): Completable

    @POST("/api/v2/health_kit/batch_save")
    fun batchSaveWalkData(@Body data:BatchSaveWalkBody): Completable

    @POST("/api/v2/health_kit/batch_save")
    fun batchSaveOtherData(@Body data:BatchSaveOtherBody): Completable

    @POST("/api/v2/health_kit/batch_save")
    fun batchSaveWeightData(@Body data:BatchSaveWeightBody): Completable

    /**
     * The four latest_month getters share a URL and query keys. The caller's data_type value picks
     * the data set, and each method's return type decides how the JSON is decoded.
     */
    @GET("/api/v2/health_kit/list/latest_month")
    fun getSyncSleepData(@Query("data_type")data_type:String,@Query("source_type")source_type:String): Observable<SyncSleepDataResp>

    @GET("/api/v2/health_kit/list/latest_month")
    fun getSyncWalkData(@Query("data_type")data_type:String,@Query("source_type")source_type:String): Observable<SyncWalkDataResp>

    @GET("/api/v2/health_kit/list/latest_month")
    fun getSyncOtherSportData(@Query("data_type")data_type:String,@Query("source_type")source_type:String): Observable<SyncOtherSportDataResp>

    @GET("/api/v2/health_kit/list/latest_month")
    fun getSyncWeightData(@Query("data_type")data_type:String,@Query("source_type")source_type:String): Observable<SyncWeightDataResp>

    @POST("/api/v2/health_kit/sync")
    fun syncHealthKit(@Body data:SyncHealthKitBody): Completable

    @PUT("/api/v1/milk_compare/select")
    fun selectMilkCompare(@Body data:SelectMilkCompareBody): Completable

    /**
     * Like postDataFileClick, it posts an empty body and reports only completion or error.
     */
    @POST("/api/v2/health_kit/authorization/cancel")
    fun cancelHealthKitAuthorization(): Completable

    /**
     * Annotation order does not matter to Retrofit: the header and GET are read together, and the
     * list of MoonDictionary entries comes back unwrapped from BooheeResponseV2.
     */
    @GET("/api/v2/pre_mother/explains")
    @Headers("coroutine: app")
    suspend fun moonExplains(): BooheeResponseV2<List<MoonDictionary>>
}
