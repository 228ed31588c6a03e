/*
 * Declares the live-room HTTP endpoints for Retrofit, each returning an RxJava Observable of the
 * decoded body. GET calls take optional query parameters with null defaults; Retrofit leaves a
 * null @Query out of the URL, so calling one with no arguments sends the bare path. POST calls put
 * an id into the {id} path segment and send a typed body. Most POSTs fill {id} with a room id;
 * addLike fills it with a session id. The interface is not used directly: LiveRepository creates
 * the implementation and wraps every call.
 */
package com.veldatia.one.app.live.net

import com.veldatia.one.app.live.entity.LiveExistEntity
import com.veldatia.one.app.live.entity.LiveReplayListEntity
import com.veldatia.one.app.live.entity.LiveRoomEnterDto
import com.veldatia.one.app.live.entity.LiveRoomEntity
import com.veldatia.one.app.live.entity.LiveRoomFavorDto
import com.veldatia.one.app.live.entity.LiveRoomFavorEntity
import com.veldatia.one.app.live.entity.LiveRoomMsgDto
import com.veldatia.one.app.live.entity.LiveRoomReportDto
import com.veldatia.one.app.live.entity.LiveRoomShareDto
import com.veldatia.one.app.live.entity.LiveRoomShareEntity
import com.veldatia.one.app.live.entity.LiveRoomWinnersEntity
import com.veldatia.one.app.live.entity.LiveShopCartEntity
import com.belnofen.common_library.model.BaseResponseV2
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LiveApi {
    /**
     * Either lookup key may be omitted: with only room_type given, the request carries just that
     * one query parameter.
     */
    @GET("/api/v1/live_rooms")
    fun getLiveRoomDetail(@Query("id") roomId: String? = null, @Query("room_type") room_type: String? =
        null): Observable<LiveRoomEntity>

    /**
     * The cart is scoped to a room and one session within it; the Int session id is written into
     * the query string as text.
     */
    @GET("/api/v1/live_rooms/shopping_cart")
    fun getShopCart(@Query("room_id") roomId: String? = null, @Query("room_session_id") sessionId: Int? = null):
        Observable<LiveShopCartEntity>


    /**
     * Enter and leave send the same LiveRoomEnterDto body, differing only in the path.
     */
    @POST("/api/v1/live_rooms/{id}/enter")
    fun enterLiveRoom(@Path("id") roomId: String?, @Body body: LiveRoomEnterDto): Observable<BaseResponseV2>

    /**
     * Nothing from the response body is read. It is taken raw: a Void body would convert to null,
     * which RxJava 2 does not emit.
     */
    @POST("/api/v1/live_rooms/{id}/leave")
    fun leaveLiveRoom(@Path("id") roomId: String?, @Body body: LiveRoomEnterDto): Observable<ResponseBody>

    /**
     * The message body is declared nullable, unlike the follow and unfollow bodies.
     */
    @POST("/api/v1/live_rooms/{id}/bullet_screen")
    fun sendMsg(@Path("id") roomId: String?, @Body body: LiveRoomMsgDto?): Observable<BaseResponseV2>

    /**
     * Follow and unfollow reuse the message DTO as their body type.
     */
    @POST("/api/v1/live_rooms/{id}/follow")
    fun followRoom(@Path("id") roomId: String?, @Body body: LiveRoomMsgDto): Observable<BaseResponseV2>

    @POST("/api/v1/live_rooms/{id}/unfollow")
    fun unfollowRoom(@Path("id") roomId: String?, @Body body: LiveRoomMsgDto): Observable<BaseResponseV2>

    /**
     * Unlike the other POSTs, {id} here receives an Int session id rather than a room id string.
     */
    @POST("/api/v1/live_rooms/{id}/up")
    fun addLike(@Path("id") sessionId: Int, @Body body: LiveRoomFavorDto): Observable<LiveRoomFavorEntity>

    @POST("/api/v1/live_rooms/{id}/share")
    fun share(@Path("id") roomId: String? = null, @Body body: LiveRoomShareDto): Observable<LiveRoomShareEntity>

    @POST("/api/v1/live_rooms/{id}/report")
    fun report(@Path("id") roomId: String? = null, @Body body: LiveRoomReportDto): Observable<BaseResponseV2>

    /**
     * Winners are looked up by lottery id, not by room or session.
     */
    @GET("/api/v1/live_rooms/winners")
    fun winners(@Query("lottery_id") lottery_id: String? = null): Observable<LiveRoomWinnersEntity>

    /** The replays of past sessions; the list is not paged. */
    @GET("/api/v1/live_rooms/replays")
    fun getLiveList(): Observable<LiveReplayListEntity>

    /** Whether a session of the room type is live now or coming up. */
    @GET("/api/v1/live_rooms/exist")
    fun liveExist(@Query("room_type") room_type: String? = null): Observable<LiveExistEntity>

}
