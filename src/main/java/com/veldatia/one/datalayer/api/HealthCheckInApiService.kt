/*
 * Declares the Retrofit endpoints for check-in activities. The plain routes live under
 * checkin_activities, checkin_user_infos and checkin_records, and a parallel set lives under
 * gamble_checkin_activities; both cover detail, ranking, posts, reminders and sharing. Retrofit
 * turns each method into one HTTP request. A Single emits the parsed body or an error. A
 * Completable reports only success or failure and ignores any body.
 */
package com.veldatia.one.datalayer.api

import com.veldatia.one.model.healthCheckIn.ListThumbInfoResult
import com.belnofen.common_library.model.other.CardCalendar
import com.belnofen.common_library.model.other.GambleHealthPunchOrder
import com.veldatia.one.model.HealthPunchDetailInfo
import com.belnofen.common_library.model.other.HealthPunchNormalRanking
import com.veldatia.one.model.HealthPunchPostResult
import com.veldatia.one.model.HealthPunchRanking
import com.veldatia.one.model.HealthPunchRecord
import com.veldatia.one.model.HealthPunchReminderInfo
import com.veldatia.one.model.HealthPunchResult
import com.veldatia.one.model.HealthPunchShareInfo

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every path starts with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path segment the base URL has.
 */
interface HealthCheckInApiService {

    @GET("/api/v2/checkin_activities/{id}")
    fun getHealthPunchDetailInfo(@Path("id") id: Int): Single<HealthPunchDetailInfo>

    @GET("/api/v2/checkin_activities/{id}/rank")
    fun getHealthPunchRank(@Path("id") id: Int): Single<HealthPunchNormalRanking>

    @GET("/api/v3/checkin_activities")
    fun listHealthPunch(): Single<HealthPunchResult>

    /**
     * The activity id, page and need_photo are all sent as query parameters. The Boolean is
     * written as "true" or "false".
     */
    @GET("/api/v2/checkin_records")
    fun getHealthPunchPosts(@Query("checkin_activity_id") id: Int, @Query("page") page: Int,
            @Query("need_photo") needPhoto: Boolean): Single<HealthPunchPostResult>

    /**
     * Joining and unjoining are POSTs with no body; the activity id goes in the query. The
     * Completable tells callers only whether the server answered with a success status.
     */
    @POST("/api/v2/checkin_user_infos")
    fun joinHealthPunch(@Query("checkin_activity_id") id: Int): Completable

    @POST("/api/v2/checkin_user_infos/unjoin")
    fun deleteHealthPunch(@Query("checkin_activity_id") id: Int): Completable

    @GET("/api/v3/checkin_user_infos")
    fun listThumbInfo(): Single<ListThumbInfoResult>

    @GET("/api/v2/checkin_user_infos/notify")
    fun getHealthPunchReminder(@Query("checkin_activity_id") id: Int): Single<HealthPunchReminderInfo>

    /**
     * notify_state and notify_at are passed through as given. The interface does not check their
     * accepted values or the time format of notify_at.
     */
    @POST("/api/v2/checkin_user_infos/set_notify")
    fun setHealthPunchReminder(@Query("checkin_activity_id") id: Int, @Query("notify_state") notifyState: Int, @Query("notify_at") notifyAt: String): Completable

    /**
     * This is the only call here that takes the activity id as a Long. year_month is passed as a
     * plain string.
     */
    @GET("/api/v2/gamble_checkin_activities/calendar")
    fun listGambleHealthPunchCalendar(@Query("year_month") date: String, @Query("checkin_activity_id") id: Long): Single<List<CardCalendar>>

    @GET("/api/v2/gamble_checkin_activities/history")
    fun getHealthPunchRecord(): Single<HealthPunchRecord>

    /**
     * Recording a check-in is a POST, and its response is parsed as share info rather than a bare
     * completion.
     */
    @POST("/api/v2/checkin_records")
    fun recordHealthPunch(@Query("checkin_activity_id") id: Int): Single<HealthPunchShareInfo>

    @GET("/api/v2/gamble_checkin_activities/posts")
    fun getGambleHealthPunchPosts(@Query("checkin_activity_id") id: Int, @Query("page") page: Int): Single<HealthPunchPostResult>

    /**
     * Joining a gamble activity yields an order object. The id fills the path and the source
     * string goes in the query.
     */
    @POST("/api/v2/gamble_checkin_activities/{id}/join")
    fun getGambleHealthPunchOrder(@Path("id") id: Int, @Query("source") source: String): Single<GambleHealthPunchOrder>

    @GET("/api/v2/gamble_checkin_activities/{id}/rank")
    fun getGambleHealthPunchRank(@Path("id") id: Int): Single<HealthPunchRanking>

    @GET("/api/v2/gamble_checkin_activities/{id}/share_info")
    fun getGambleHealthPunchShareInfo(@Path("id") id: Int): Single<HealthPunchShareInfo>

    @GET("/api/v2/gamble_checkin_activities/notify")
    fun getGambleHealthPunchReminder(@Query("checkin_activity_id") id: Int): Single<HealthPunchReminderInfo>

    /**
     * The gamble reminder reads (GET) and sets (POST) on the same notify path. The plain reminder
     * instead uses separate notify and set_notify paths.
     */
    @POST("/api/v2/gamble_checkin_activities/notify")
    fun setGambleHealthPunchReminder(@Query("checkin_activity_id") id: Int, @Query("notify_state") notifyState: Int, @Query("notify_at") notifyAt: String): Completable

    @GET("/api/v2/gamble_checkin_activities/{id}")
    fun getGambleHealthPunchDetailInfo(@Path("id") id: Int, @Query("source") source: String): Single<HealthPunchDetailInfo>
}
