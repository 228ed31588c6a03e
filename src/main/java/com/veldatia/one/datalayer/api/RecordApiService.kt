/*
 * Declares the Retrofit endpoints for record features: weight and body composition, steps, eating,
 * activities, girth measures, baby data, vaccines, sleep, health habits and their house game, diet
 * photos, nutrition targets, poop records and parent base info. Retrofit builds the
 * implementation, and each call turns its annotations and arguments into one HTTP request. Many
 * methods come in overloaded pairs that differ only in extra role_user_key and role_token query
 * parameters, and the overload chosen decides whether those are sent. Most methods expose the raw
 * body as a String. The rest map the body to a model, return Completable when only success
 * matters, return Single, or are suspend functions.
 */
package com.veldatia.one.datalayer.api

import com.veldatia.one.app.common.request.body.SyncRecordBody
import com.veldatia.one.app.tools.baby.entity.BaseInfoResponse
import com.veldatia.one.app.tools.parent.entity.UpdateParentBody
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
 * desc: 记录相关接口
 */
interface RecordApiService {
    /**
     * Paging values are passed as Strings and sent as text, so page "2" with per "20" gives
     * ?page=2&per=20 followed by the two role parameters.
     */
    @GET("/api/v2/weights.json")
    fun getWeightRecordHistory(
        @Query("page") page: String,
        @Query("per") per: String,
        @Query("role_user_key") role_user_key: String,
        @Query("role_token") role_token: String
    ): Observable<String>

    /**
     * This uses the same path as getMuscleStatistics. The only difference is that this call also
     * sends page and per, which asks for a paged history rather than statistics.
     */
    @GET("/api/v2/weight_details/muscle.json")
    fun getMuscleRecordHistory(
        @Query("page") page: String,
        @Query("per") per: String,
        @Query("mode") mode: String,
        @Query("role_user_key") role_user_key: String,
        @Query("role_token") role_token: String
    ): Observable<String?>

    /**
     * This shares its path with getBodyFatStatistics. Adding page and per is what separates the
     * history request from the statistics one.
     */
    @GET("/api/v2/weight_details/bodyfat.json")
    fun getBodyFatRecordHistory(
        @Query("page") page: String,
        @Query("per") per: String,
        @Query("mode") mode: String,
        @Query("role_user_key") role_user_key: String,
        @Query("role_token") role_token: String
    ): Observable<String?>


    /**
     * This is the same GET as getBodyFatRecordHistory but without paging parameters, so only mode
     * and the role pair are sent.
     */
    @GET("/api/v2/weight_details/bodyfat.json")
    fun getBodyFatStatistics(
        @Query("mode") mode: String,
        @Query("role_user_key") role_user_key: String,
        @Query("role_token") role_token: String
    ): Observable<String?>

    @GET("/api/v2/weight_details/muscle.json")
    fun getMuscleStatistics(
        @Query("mode") mode: String,
        @Query("role_user_key") role_user_key: String,
        @Query("role_token") role_token: String
    ): Observable<String?>


    /**
     * Unlike the v2 weight_details paths used for body fat and muscle, weight statistics come from
     * a v1 endpoint.
     */
    @GET("/api/v1/weight_statistics.json")
    fun getWeightStatistics(
        @Query("mode") mode: String,
        @Query("role_user_key") role_user_key: String,
        @Query("role_token") role_token: String
    ): Observable<String?>


    /**
     * year_month is nullable. Retrofit omits a query parameter whose value is null, so passing
     * null sends only the role pair.
     */
    @GET("/api/v2/weights/month")
    fun getWeightsList(
        @Query("year_month") year_month: String?,
        @Query("role_user_key") role_user_key: String,
        @Query("role_token") role_token: String
    ): Observable<String>


    /**
     * record_on follows the same rule as year_month: a null value drops the parameter from the
     * query.
     */
    @GET("/api/v2/weights/date")
    fun getWeightsSomeday(
        @Query("record_on") record_on: String?,
        @Query("role_user_key") role_user_key: String,
        @Query("role_token") role_token: String
    ): Observable<String>


    /**
     * The id becomes a path segment, so id 42 sends DELETE /api/v1/poos/42. This is the only call
     * in the interface typed as BaseResponse.
     */
    @DELETE("/api/v1/poos/{id}")
    fun deletePoopRecord(@Path("id") id: Long): Observable<BaseResponse>

    /**
     * The Int page is written into the query with its string form, so page 3 gives ?page=3.
     */
    @GET("/api/v2/weights/body_fat_records")
    fun getBodyFatScaleRecords(@Query("page") page: Int): Observable<String>

    @GET("/api/v2/photos/list.json")
    fun getWeightRecordPhotos(@Query("page") page: Int): Observable<String>

    /**
     * deleteWeightPhoto is overloaded. A String argument deletes by record_on through
     * /photos/delete, while the Int overload below deletes by id through /photos/remove.json. The
     * argument type alone picks the endpoint.
     */
    @DELETE("/api/v2/photos/delete")
    fun deleteWeightPhoto(@Query("record_on") record_on: String): Observable<String>

    /**
     * The Int id overload, which targets a different path from the record_on version above.
     */
    @DELETE("/api/v2/photos/remove.json")
    fun deleteWeightPhoto(@Query("id") id: Int): Observable<String>


    /**
     * The body is a raw RequestBody, so the caller supplies both content and media type. No
     * converter serializes anything here.
     */
    @POST("/api/v2/steps")
    fun postStep(@Body boby: RequestBody): Observable<String>


    /**
     * Deletes the weight entry for one day. A null record_on is left out of the query.
     */
    @DELETE("/api/v2/weights/delete")
    fun deleteRecord(
        @Query("record_on") record_on: String?,
        @Query("role_user_key") role_user_key: String,
        @Query("role_token") role_token: String
    ): Observable<String>

    @GET("/api/v2/user_bands")
    fun getBands(): Observable<String>

    @GET("/api/v2/steps/daily")
    fun getStepRecordDaily(@Query("page") page: Int): Observable<String>

    /**
     * Both units and end_date are non-null, so every request carries both parameters.
     */
    @GET("/api/v2/steps/show")
    fun getStepRecordShow(
        @Query("units") units: String,
        @Query("end_date") end_date: String
    ): Observable<String>


    /**
     * This endpoint pages with per_page, whereas the weight history endpoints use per.
     */
    @GET("/api/v2/can_records")
    fun getGetCanRecordsHistory(
        @Query("page") page: String,
        @Query("per_page") per_page: String
    ): Observable<String>


    @GET("/api/v2/eatings/recent.json")
    fun getEatingRecent(): Observable<String>


    /**
     * Uses the /dates endpoint. The V2 methods below call /new_dates instead.
     */
    @GET("/api/v2/can_records/dates")
    fun getCanRecordsDates(@Query("record_on") record_on: String?): Observable<String>

    @GET("/api/v2/can_records/new_dates")
    fun getCanRecordsDatesV2(@Query("record_on") record_on: String?): Observable<String>


    /**
     * The extra uk and token are nullable. If both are null, Retrofit omits them and the request
     * becomes identical to the single-argument overload above.
     */
    @GET("/api/v2/can_records/new_dates")
    fun getCanRecordsDatesV2(
        @Query("record_on") record_on: String?,
        @Query("role_user_key") uk: String?,
        @Query("role_token") token: String?
    ): Observable<String>

    /**
     * Four createEating overloads POST to the same path, and every field travels as a query
     * parameter with no body. Floats are formatted with toString, so amount 1.5f and calory 120f
     * are sent as amount=1.5 and calory=120.0.
     */
    @POST("/api/v2/eatings")
    fun createEating(
        @Query("record_from") record_from: String?,
        @Query("token") token: String?,
        @Query("record_on") record_on: String?,
        @Query("unit_name") unit_name: String?,
        @Query("amount") amount: Float,
        @Query("food_name") food_name: String?,
        @Query("calory") calory: Float,
        @Query("time_type") time_type: Int
    ): Observable<String>

    /**
     * Adds custom_type and custom_id. Because custom_id is a non-null Long, it is sent on every
     * call, including when it is 0.
     */
    @POST("/api/v2/eatings")
    fun createEating(
        @Query("record_from") record_from: String?,
        @Query("token") token: String?,
        @Query("record_on") record_on: String?,
        @Query("unit_name") unit_name: String?,
        @Query("amount") amount: Float,
        @Query("food_name") food_name: String?,
        @Query("calory") calory: Float,
        @Query("time_type") time_type: Int,
        @Query("custom_type") custom_type: String?,
        @Query("custom_id") custom_id: Long
    ): Observable<String>


    /**
     * In the role variants, token maps to role_token, whereas the overloads above send it as
     * token.
     */
    @POST("/api/v2/eatings")
    fun createEating(
        @Query("role_user_key") uk: String?,
        @Query("role_token") token: String?,
        @Query("record_from") record_from: String?,
        @Query("record_on") record_on: String?,
        @Query("unit_name") unit_name: String?,
        @Query("amount") amount: Float,
        @Query("food_name") food_name: String?,
        @Query("calory") calory: Float,
        @Query("time_type") time_type: Int
    ): Observable<String>

    /**
     * Combines the role pair with the custom_type and custom_id fields.
     */
    @POST("/api/v2/eatings")
    fun createEating(
        @Query("role_user_key") uk: String?,
        @Query("role_token") token: String?,
        @Query("record_from") record_from: String?,
        @Query("record_on") record_on: String?,
        @Query("unit_name") unit_name: String?,
        @Query("amount") amount: Float,
        @Query("food_name") food_name: String?,
        @Query("calory") calory: Float,
        @Query("time_type") time_type: Int,
        @Query("custom_type") custom_type: String?,
        @Query("custom_id") custom_id: Long
    ): Observable<String>

    /**
     * The SyncEatingData body is serialized by the configured converter. The Completable only
     * signals success or error and discards any response body.
     */
    @POST("/api/v2/eatings/batch")
    fun batchCreateEatings(
        @Query("role_user_key") uk: String,
        @Query("role_token") token: String,
        @Body boby: SyncEatingData
    ): Completable

    /**
     * Same batch endpoint without role parameters.
     */
    @POST("/api/v2/eatings/batch")
    fun batchCreateEatings(@Body boby: SyncEatingData): Completable

    /**
     * Also posts to /eatings/batch, but with a CopyEatingDataV2 body. The body type is the only
     * thing distinguishing a copy from a create.
     */
    @POST("/api/v2/eatings/batch")
    fun batchCopyEating(@Body boby: CopyEatingDataV2): Completable


    /**
     * Deletes by path id and sends the auth value as the token query parameter.
     */
    @DELETE("/api/v2/eatings/{id}")
    fun deleteEating(@Path("id") id: Long, @Query("token") token: String): Observable<String>

    /**
     * Four updateEating overloads PUT to the same path. The body class (UpdateEatingBody or
     * UpdateCustomEatingBody) and the presence of the role pair select the overload. The response
     * is mapped to RecordFood.
     */
    @PUT("/api/v2/eatings/{id}")
    fun updateEating(
        @Path("id") id: Long,
        @Body body: UpdateEatingBody
    ): Observable<RecordFood>

    @PUT("/api/v2/eatings/{id}")
    fun updateEating(
        @Path("id") id: Long,
        @Query("role_user_key") uk: String?,
        @Query("role_token") token: String?,
        @Body body: UpdateEatingBody
    ): Observable<RecordFood>

    /**
     * The single-parameter form of the hot eatings list. The overload below adds the role pair.
     */
    @GET("/api/v2/eatings/hot")
    fun getEatingsHot(@Query("page") page: Int): Observable<String>

    /**
     * Sends an UpdateCustomEatingBody without role parameters.
     */
    @PUT("/api/v2/eatings/{id}")
    fun updateEating(
        @Path("id") id: Long,
        @Body body: UpdateCustomEatingBody
    ): Observable<RecordFood>

    /**
     * Sends an UpdateCustomEatingBody together with the role pair. Null role values are omitted
     * from the query.
     */
    @PUT("/api/v2/eatings/{id}")
    fun updateEating(
        @Path("id") id: Long,
        @Query("role_user_key") uk: String?,
        @Query("role_token") token: String?,
        @Body body: UpdateCustomEatingBody
    ): Observable<RecordFood>

    /**
     * Null uk and token are omitted, which reduces this to the page-only request.
     */
    @GET("/api/v2/eatings/hot")
    fun getEatingsHot(
        @Query("page") page: Int,
        @Query("role_user_key") uk: String?,
        @Query("role_token") token: String?
    ): Observable<String>

    /**
     * Uses the v3 measures history endpoint. code selects which measure is listed.
     */
    @GET("/api/v3/measures.json")
    fun getGirthRecordHistory(
        @Query("page") page: String,
        @Query("per") per: String,
        @Query("code") code: String
    ): Observable<String>

    /**
     * code fills the path segment, and a null record_on is dropped from the query.
     */
    @DELETE("/api/v1/measures/{code}.json")
    fun deleteGirthRecordItemSomeday(
        @Path("code") code: String,
        @Query("record_on") record_on: String?
    ): Observable<String>

    /**
     * The value is sent as a query string, not a number, and no body is posted.
     */
    @POST("/api/v1/measures/{code}.json")
    fun postGirthRecordItemSomeday(
        @Path("code") code: String,
        @Query("record_on") record_on: String,
        @Query("value") value: String
    ): Observable<String>

    /**
     * Uses the same v1 path as the delete and post calls, but with GET and a nullable year_month.
     */
    @GET("/api/v1/measures/{code}.json")
    fun getMeasureMonthList(
        @Path("code") code: String,
        @Query("year_month") year_month: String?
    ): Observable<String>

    @GET("/api/v2/measures")
    fun getMeasures(
        @Query("token") token: String,
        @Query("record_on") record_on: String
    ): Observable<String>

    /**
     * Each map entry becomes one query parameter. For example, a map with keys token and record_on
     * adds exactly those two to the URL.
     */
    @POST("/api/v2/measures")
    fun saveMeasures(@QueryMap map: Map<String, String>): Observable<String>

    /**
     * record_type fills the path, and the request carries no .json suffix, unlike the per-code
     * calls above.
     */
    @DELETE("/api/v1/measures/{record_type}")
    fun deleteMeasures(
        @Path("record_type") record_type: String,
        @Query("record_on") record_on: String,
        @Query("token") token: String
    ): Observable<String>

    /**
     * The baby id is an Int path segment, so id 7 requests /api/v1/babies/7/records/chart.
     */
    @GET("/api/v1/babies/{id}/records/chart")
    fun getBabyChart(@Path("id") id: Int): Observable<String>

    @GET("/api/v1/babies/{id}/records")
    fun getBabyRecordList(
        @Path("id") id: Int,
        @Query("page") page: Int
    ): Observable<String>

    /**
     * The raw RequestBody is posted as given. The reply is mapped to a RecordPhoto model rather
     * than a String.
     */
    @POST("/api/v2/diet_photos")
    fun postDietPhotos(@Body boby: RequestBody): Observable<RecordPhoto>

    @DELETE("/api/v2/diet_photos/{id}")
    fun deleteDietPhotos(@Path("id") id: Long, @Query("token") token: String): Observable<String>

    /**
     * Uses the same DELETE path as deleteEating, but sends the role pair in place of token.
     */
    @DELETE("/api/v2/eatings/{id}")
    fun deleteBabyEating(
        @Path("id") id: Long,
        @Query("role_user_key") role_user_key: String?,
        @Query("role_token") role_token: String?
    ): Observable<String>

    /**
     * All three query values are sent. The Int flag is sent as its number.
     */
    @GET("/api/v2/activities")
    fun getActivities(
        @Query("token") token: String,
        @Query("record_on") record_on: String?,
        @Query("boohee_sport_item") boohee_sport_item: Int
    ): Observable<String>

    /**
     * Same batch path as batchcreateActivities. Only the body class, CopySportData versus
     * SyncSportData, tells copy apart from create.
     */
    @POST("/api/v2/activities/batch")
    fun batchCopyActivity(@Body boby: CopySportData): Completable

    @POST("/api/v2/activities/batch")
    fun batchcreateActivities(@Body boby: SyncSportData): Completable


    @DELETE("/api/v2/activities/{id}")
    fun deleteActivity(@Path("id") id: Long, @Query("token") token: String): Observable<String>

    /**
     * Both activity updates PUT to the same path with different body classes. The Completable
     * reports only success or error.
     */
    @PUT("/api/v2/activities/{id}")
    fun updateActivity(@Path("id") id: Long, @Body body: UpdateActivityBody): Completable

    @PUT("/api/v2/activities/{id}")
    fun updateCustomActivity(
        @Path("id") id: Long, @Body body: UpdateCustomActivityBody
    ): Completable


    @GET("/api/v2/activities/hot")
    fun getActivitiesHot(@Query("page") page: Int): Observable<String>

    /**
     * Creates an activity entirely from query parameters. duration and calory are Floats formatted
     * with toString.
     */
    @POST("/api/v2/activities")
    fun createCustomActivity(
        @Query("record_from") record_from: String?,
        @Query("token") token: String,
        @Query("record_on") record_on: String?,
        @Query("duration") duration: Float,
        @Query("activity_name") activity_name: String?,
        @Query("unit_name") unit_name: String?,
        @Query("calory") calory: Float
    ): Observable<String>


    /**
     * Deletes from a separate resource path rather than /activities, keyed by path id.
     */
    @DELETE("/api/v2/boohee_sport_items/{id}")
    fun deleteVideoSportRecord(
        @Path("id") id: Long, @Query("token") token: String
    ): Observable<String>

    @GET("/api/v2/diy_nutritions")
    fun getDiyNutritions(@Query("record_on") record_on: String?): Observable<String>

    /**
     * Sends DELETE with no parameters at all.
     */
    @DELETE("/api/v2/diy_nutritions")
    fun deleteDiyNutritions(): Observable<String>

    /**
     * The three macro values are sent as integer query parameters, and no body is posted.
     */
    @POST("/api/v2/diy_nutritions")
    fun postDiyNutritions(
        @Query("protein") protein: Int,
        @Query("fat") fat: Int,
        @Query("carbohydrate") carbohydrate: Int
    ): Observable<String>

    @GET("/api/v1/babies/{id}/vaccine")
    fun getBabyVaccine(@Path("id") id: Int): Observable<String>

    /**
     * Two path ids are filled in order, so baby 3 with vaccine 9 gives /babies/3/vaccine/9.
     * checked is sent as true or false, and a null inoculate_date is omitted.
     */
    @PUT("/api/v1/babies/{babyId}/vaccine/{vaccineId}")
    fun putBabyVaccineShotRecord(
        @Path("babyId") babyId: Int,
        @Path("vaccineId") vaccineId: Int,
        @Query("checked") checked: Boolean,
        @Query("shot_seq") shot_seq: Int,
        @Query("inoculate_date") inoculate_date: String?
    ): Observable<String>

    /**
     * The reminder Boolean is sent as true or false.
     */
    @PUT("/api/v1/babies/{id}/vaccine_reminder")
    fun putBabyVaccineReminder(
        @Path("id") id: Int, @Query("reminder") reminder: Boolean
    ): Observable<String>

    @GET("/api/v1/babies/{id}")
    fun getBabyItemInfo(@Path("id") id: Int): Observable<String>

    @GET("/api/v1/babies")
    fun getBabyList(): Observable<String>

    /**
     * A null source is omitted, which leaves a request with no parameters.
     */
    @GET("/api/v2/sleeps/recent")
    fun getRecentlySleepRecord(@Query("source") source: String?): Observable<String>

    @GET("/api/v2/sleeps/daily")
    fun getSleepRecordDaily(@Query("source") source: String?, @Query("page") page: Int): Observable<String>

    /**
     * Any of source, type and end_date may be null and is then left out. page is always sent.
     */
    @GET("/api/v2/sleeps/statistics")
    fun getSleepRecordWeekOrMonth(@Query("source") source: String?, @Query("type") type: String?,
                                  @Query("page") page: Int, @Query("end_date") endDate: String?): Observable<String>

    /**
     * This is the only eating call mapped straight to WidgetCalories. It takes no parameters.
     */
    @GET("/api/v2/eatings/daily_detail")
    fun widgetDietCalories(): Observable<WidgetCalories>

    @GET("/api/v2/eatings")
    fun getEatings(@Query("record_on") record_on: String): Observable<String>

    /**
     * This overload takes the full query as a map, whereas the other getEatings sends only
     * record_on.
     */
    @GET("/api/v2/eatings")
    fun getEatings(@QueryMap map: Map<String, String>): Observable<String>

    /**
     * Posts a raw body and reports only completion.
     */
    @POST("/api/v2/weights")
    fun postWeight(@Body boby: RequestBody): Completable

    @GET("/api/v2/user_habits/today")
    fun getHealthHabitList(): Observable<String>

    @GET("/api/v2/user_habits/{id}")
    fun getHealthHabitDetailInfo(@Path("id") id: Long): Observable<String>

    /**
     * This overload adds role_token but no role_user_key, unlike the eating and weight role
     * overloads.
     */
    @GET("/api/v2/user_habits/{id}")
    fun getHealthHabitDetailInfo(
        @Path("id") id: Long, @Query("role_token") role_token: String
    ): Observable<String>

    @GET("/api/v2/habit_categories")
    fun getHealthHabitsCategories(): Observable<String>

    @GET("/api/v2/habit_categories/{code}")
    fun getHealthHabitsCategoriesItem(@Path("code") code: String): Observable<String>


    /**
     * Checking in a habit posts only user_habit_id, with no body.
     */
    @POST("/api/v2/habit_records")
    fun healthHabitCheck(
        @Query("user_habit_id") user_habit_id: Long
    ): Observable<String>

    /**
     * The habit id here is an Int, while user habit ids elsewhere are Longs.
     */
    @POST("/api/v2/user_habits")
    fun postAddUserHealthHabit(
        @Query("habit_id") habit_id: Int
    ): Observable<String>

    /**
     * The HealthHabitSort body is serialized by the converter. Only success or error is reported.
     */
    @POST("/api/v2/user_habits/sort")
    fun postSortUserHealthHabit(
        @Body boby: HealthHabitSort
    ): Completable

    /**
     * 此接口为修改别名
     */
    @PUT("/api/v2/user_habits/{id}")
    fun putHealthHabitAlias(
        @Path("id") id: Long,
        @Query("name") name: String
    ): Observable<String>

    /**
     * 修改用户信息 根据参数字段修改用户对应的数据
     */
    @POST("/api/v1/users/one_change_profile")
    fun updateUsersChangeProfile(@QueryMap data: HashMap<String, String>): Observable<String>

    /**
     * Uses the same path as updateUsersChangeProfile, but the fields travel in a raw body instead
     * of a query map, and no result body is read.
     */
    @POST("/api/v1/users/one_change_profile")
    fun createUsersChangeProfile(@Body boby: RequestBody): Completable

    /**
     * Removes the user habit itself. deleteUserHabitRecords below removes a single check-in record
     * from /habit_records.
     */
    @DELETE("/api/v2/user_habits/{habitId}")
    fun deleteHealthHabitRecords(@Path("habitId") habitId: Long): Observable<String>

    @DELETE("/api/v2/habit_records/{id}")
    fun deleteUserHabitRecords(@Path("id") id: Long): Observable<String>

    @GET("/api/v2/habit_records")
    fun getHealthHabitMonthRecords(
        @Query("date") date: String,
        @Query("user_habit_id") user_habit_id: Long
    ): Observable<String>

    /**
     * The same query as the two-parameter overload plus role_token.
     */
    @GET("/api/v2/habit_records")
    fun getHealthHabitMonthRecords(
        @Query("date") date: String,
        @Query("user_habit_id") user_habit_id: Long,
        @Query("role_token") role_token: String
    ): Observable<String>

    @GET("/api/v2/user_habits/rankings")
    fun getHealthHabitRankings(@Query("id") id: Long): Observable<String>

    /**
     * The same rankings query plus role_token.
     */
    @GET("/api/v2/user_habits/rankings")
    fun getHealthHabitRankings(
        @Query("id") id: Long, @Query("role_token") role_token: String
    ): Observable<String>

    @POST("/api/v2/custom_habits")
    fun createCustomHabit(@Body body: CreateCustomHabitBody): Completable

    /**
     * 恢复记录
     */
    @POST("/api/v2/habit_records/repair")
    fun postRepairHealthHabit(
        @Body boby: RequestBody
    ): Observable<String>

    /**
     * Here user_habit_id is an Int, whereas healthHabitCheck takes a Long.
     */
    @POST("/api/v2/user_houses")
    fun startUserHouseGame(
        @Query("user_habit_id") user_habit_id: Int,
        @Query("house_id") house_id: Int
    ): Observable<String>

    @GET("/api/v2/user_houses")
    fun getUserHouseGameData(): Observable<String>


    /**
     * Despite its get name, this sends a POST with the house record id as a query parameter.
     */
    @POST("/api/v2/user_houses/receive")
    fun getHouseGameAward(@Query("id") id: Int): Observable<String>

    @POST("/api/v3/detection_food_photos/record_sync")
    fun syncRecord(@Body body: SyncRecordBody): Completable

    /**
     * The GET annotation sits on the property getter. Each read calls the Retrofit proxy and
     * yields a new Single, and the request runs when that Single is subscribed.
     */
    @get:GET("/api/v2/user_habits/progress")
    val habitsProgress: Single<HabitsProgressResponse>

    @GET("/api/v1/base_infos/{id}")
    fun getBaseInfo(@Path("id") id: String): Observable<BaseInfoResponse?>

    /**
     * Sends a GET with the id as a query parameter, not a path segment. The reply is mapped to
     * ParentWeightRsp.
     */
    @GET("/api/v1/base_infos/close_weights")
    fun closeWeights(@Query("id") id: String): Observable<ParentWeightRsp>

    /**
     * current_time is sent as a query string, and the result is a single TimeStampData.
     */
    @GET("/api/v2/home/timestamp")
    fun timeStamp(@Query("current_time") current_time: String): Single<TimeStampData>

    @GET("/api/v1/health_profile")
    fun healthProfile(): Single<HealthProfile>

    /**
     * Same endpoint as healthProfile, with an added limited query value.
     */
    @GET("/api/v1/health_profile")
    fun healthProfile(@Query("limited") limited: String): Single<HealthProfile>

    @GET("/api/v1/health_profile/detail")
    fun healthProfileDetail(@Query("span") span: String): Single<HealthProfile>

    /**
     * This suspend form is declared nullable, so an empty response body resolves to null instead
     * of raising an error.
     */
    @GET("/api/v1/health_profile")
    suspend fun healthProfileSuspend(): HealthProfile?

    @GET("/api/v1/health_profile")
    fun healthProfileV2(@Query("health_plan_page") health_plan_page: Int): Single<HealthProfile>

    /**
     * The Headers annotation adds a fixed header named coroutine to every request of this call.
     * The nullable return lets an empty body come back as null.
     */
    @GET("/api/v1/poos/dates")
    @Headers("coroutine: batchDeleteCartV2")
    suspend fun poopRecordDatesV2(@Query("record_on") record_on: String): BooheeResponse<List<Data>>?

    @GET("/api/v1/poos/analysis")
    fun poopAnalysis(@Query("days") days: Int): Observable<PoopAnalysis>

    /**
     * Sends the UpdateParentBody to the same path that getBaseInfo reads and deleteParent removes.
     */
    @PUT("/api/v1/base_infos/{id}")
    fun updateParent(
        @Path("id") id: String, @Body body: UpdateParentBody
    ): Observable<BaseInfoResponse?>

    @DELETE("/api/v1/base_infos/{id}")
    fun deleteParent(@Path("id") id: String): Observable<BaseInfoResponse?>
}
