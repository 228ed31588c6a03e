/*
 * Forwards record, health-profile, poop-record, habit, weight, photo, widget and parent requests
 * to a single RecordApiService, which is created lazily on first use and is the only state the
 * object holds. Every method returning Completable, Single or Observable passes the service's
 * result through IOtoUITransformer before handing it back, while the two suspend functions return
 * the service's value untouched. Several names are overloaded, so the argument list alone decides
 * which service endpoint is called, e.g. updateEating with (id, body) versus (id, uk, token,
 * body).
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.app.common.request.body.SyncRecordBody
import com.veldatia.one.app.tools.baby.entity.BaseInfoResponse
import com.veldatia.one.app.tools.parent.entity.UpdateParentBody
import com.veldatia.one.datalayer.api.RecordApiService
import com.veldatia.one.model.CopyEatingDataV2
import com.veldatia.one.model.CopySportData
import com.veldatia.one.model.CreateCustomHabitBody
import com.veldatia.one.model.HealthHabitSort
import com.veldatia.one.model.SyncEatingData
import com.veldatia.one.model.SyncSportData
import com.veldatia.one.model.UpdateActivityBody
import com.veldatia.one.model.UpdateCustomActivityBody
import com.veldatia.one.model.UpdateCustomEatingBody
import com.veldatia.one.model.UpdateEatingBody
import com.veldatia.tools_library.poop_record.entity.Data
import com.veldatia.tools_library.poop_record.entity.PoopAnalysis
import com.belnofen.common_library.model.BaseResponse
import com.belnofen.common_library.model.BooheeResponse
import com.belnofen.common_library.model.WidgetCalories
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.model.account.TimeStampData
import com.belnofen.common_library.model.family.ParentWeightRsp
import com.belnofen.common_library.model.other.HabitsProgressResponse
import com.belnofen.common_library.model.other.RecordFood
import com.belnofen.common_library.model.other.RecordPhoto
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.RequestBody

object RecordRepository {

    /**
     * Built once, on the first call of any method below; Kotlin's default lazy is synchronized, so
     * concurrent first calls share one instance.
     */
    private val apiService: RecordApiService by lazy {
        BooheeApiServiceProviderV2.getApiService(
            "record",
            RecordApiService::class.java,
            true
        )
    }


    /**
     * The type argument is written out because a Completable carries no element type from which
     * Kotlin could infer it; every Completable method below does the same.
     */
    fun syncRecord(body: SyncRecordBody): Completable {
        return apiService.syncRecord(body)
            .compose(IOtoUITransformer<Any>())
    }

    /**
     * Declared nullable, so callers of this and the other Single-returning methods have to unwrap
     * the result with ?. or !!.
     */
    fun healthProfile(): Single<HealthProfile>? {
        return apiService.healthProfile().compose(IOtoUITransformer())
    }

    fun healthProfileDetail(span: String): Single<HealthProfile>? {
        return apiService.healthProfileDetail(span).compose(IOtoUITransformer())
    }

    /**
     * No transformer is applied, so scheduling is left to the caller's coroutine and the service,
     * and any exception the service throws reaches the caller directly.
     */
    suspend fun healthProfileSuspend(): HealthProfile? {
        return apiService.healthProfileSuspend()
    }

    /**
     * Overload of healthProfile() picked when a limited string is passed; it goes to a separate
     * service method.
     */
    fun healthProfile(limited: String): Single<HealthProfile>? {
        return apiService.healthProfile(limited).compose(IOtoUITransformer())
    }

    fun healthProfileV2(health_plan_page: Int): Single<HealthProfile>? {
        return apiService.healthProfileV2(health_plan_page).compose(IOtoUITransformer())
    }

    fun timeStamp(current_time: String): Single<TimeStampData>? {
        return apiService.timeStamp(current_time).compose(IOtoUITransformer())
    }

    /**
     * habitsProgress is read as a Kotlin property, which maps to a no-argument getter on the
     * service.
     */
    fun getHabitsProgress(): Single<HabitsProgressResponse>? {
        return apiService.habitsProgress.compose(IOtoUITransformer())
    }

    fun deletePoopRecord(id: Long): Observable<BaseResponse> {
        return apiService.deletePoopRecord(id)
            .compose(IOtoUITransformer())
    }

    fun poopAnalysis(days: Int): Observable<PoopAnalysis> {
        return apiService.poopAnalysis(days)
            .compose(IOtoUITransformer())
    }

    /**
     * Like healthProfileSuspend, this returns the wrapped BooheeResponse as is, with no
     * transformer.
     */
    suspend fun poopRecordDatesV2(record_on: String): BooheeResponse<List<Data>>? {
        return apiService.poopRecordDatesV2(record_on)
    }

    fun batchCopyEating(body: CopyEatingDataV2): Completable {
        return apiService.batchCopyEating(body).compose(IOtoUITransformer<Any>())
    }

    fun batchCopyActivity(body: CopySportData): Completable {
        return apiService.batchCopyActivity(body).compose(IOtoUITransformer<Any>())
    }

    fun batchCreateEatings(body: SyncEatingData): Completable {
        return apiService.batchCreateEatings(body)
            .compose(IOtoUITransformer<Any>())
    }

    /**
     * updateEating has four overloads in this object, with or without uk and token and with
     * UpdateEatingBody or UpdateCustomEatingBody; the argument types alone pick which service
     * method runs.
     */
    fun updateEating(id: Long, body: UpdateEatingBody): Observable<RecordFood> {
        return apiService.updateEating(id, body)
            .compose(IOtoUITransformer())
    }
    /**
     * uk and token may be null here, while the UpdateCustomEatingBody overload further down
     * requires both.
     */
    fun updateEating(id: Long, uk: String?,token: String?,body: UpdateEatingBody): Observable<RecordFood> {
        return apiService.updateEating(id, uk, token, body)
            .compose(IOtoUITransformer())
    }

    fun updateEating(id: Long, body: UpdateCustomEatingBody): Observable<RecordFood> {
        return apiService.updateEating(id, body)
            .compose(IOtoUITransformer())
    }

    fun batchcreateActivities(body: SyncSportData): Completable {
        return apiService.batchcreateActivities(body)
            .compose(IOtoUITransformer<Any>())
    }

    fun createCustomHabit(body: CreateCustomHabitBody): Completable {
        return apiService.createCustomHabit(body).compose(IOtoUITransformer<Any>())
    }

    fun updateCustomActivity(id: Long, body: UpdateCustomActivityBody): Completable {
        return apiService.updateCustomActivity(id, body).compose(IOtoUITransformer<Any>())
    }

    fun updateActivity(id: Long, body: UpdateActivityBody): Completable {
        return apiService.updateActivity(id, body).compose(IOtoUITransformer<Any>())
    }

    fun postSortUserHealthHabit(body: HealthHabitSort): Completable {
        return apiService.postSortUserHealthHabit(body)
            .compose(IOtoUITransformer<Any>())
    }

    /**
     * createUsersChangeProfile, postWeight and postDietPhotos take a raw okhttp RequestBody, which
     * carries its own media type, so the caller decides the encoding and these methods only
     * forward it.
     */
    fun createUsersChangeProfile(body: RequestBody): Completable {
        return apiService.createUsersChangeProfile(body)
            .compose(IOtoUITransformer<Any>())
    }

    fun postWeight(body: RequestBody): Completable {
        return apiService.postWeight(body)
            .compose(IOtoUITransformer<Any>())
    }

    fun postDietPhotos(body: RequestBody): Observable<RecordPhoto> {
        return apiService.postDietPhotos(body)
            .compose(IOtoUITransformer())
    }

    fun widgetDietCalories(): Observable<WidgetCalories> {
        return apiService.widgetDietCalories()
            .compose(IOtoUITransformer())
    }

    fun getBaseInfo(id: String): Observable<BaseInfoResponse> {
        return apiService.getBaseInfo(id)
            .compose(IOtoUITransformer())
    }

    /**
     * Overload of batchCreateEatings that also sends uk and token, both non-null.
     */
    fun batchCreateEatings(uk: String, token: String, body: SyncEatingData): Completable {
        return apiService.batchCreateEatings(uk, token, body)
            .compose(IOtoUITransformer<Any>())
    }

    fun updateEating(id: Long, uk: String, token: String, body: UpdateCustomEatingBody): Observable<RecordFood> {
        return apiService.updateEating(id, uk, token, body)
            .compose(IOtoUITransformer())
    }
    /**
     * updateParent and deleteParent both emit a BaseInfoResponse, the same type getBaseInfo
     * returns.
     */
    fun updateParent(id: String,body: UpdateParentBody): Observable<BaseInfoResponse> {
        return apiService.updateParent(id,body)
            .compose(IOtoUITransformer())
    }

    fun deleteParent(id: String): Observable<BaseInfoResponse> {
        return apiService.deleteParent(id)
            .compose(IOtoUITransformer())
    }

    fun closeWeights(id: String): Observable<ParentWeightRsp> {
        return apiService.closeWeights(id)
            .compose(IOtoUITransformer())
    }

}
