/*
 * Exposes the live-room endpoints as one object through which the app calls them. A single LiveApi
 * implementation is built lazily on first use and then shared by every method. Each method
 * forwards its arguments to the matching LiveApi call and applies composeExt to the resulting
 * Observable before returning it. Enter and leave take a bare session id and wrap it in the
 * request body here, so callers never build LiveRoomEnterDto themselves.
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
import com.belnofen.common_library.extensionfunc.composeExt
import com.belnofen.common_library.model.BaseResponseV2
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Observable
import okhttp3.ResponseBody

object LiveRepository {
    /**
     * `by lazy` defaults to synchronized initialization, so concurrent first calls still create
     * only one service instance.
     */
    private val service: LiveApi by lazy {
        BooheeApiServiceProviderV2.getApiService("league", LiveApi::class.java, true)
    }


    /**
     * `sessionId` has no default although `roomId` does, so a positional call must pass both;
     * skipping roomId works only with a named argument, e.g. getShopCart(sessionId = 3).
     */
    fun getShopCart(roomId: String? = null, sessionId: Int?): Observable<LiveShopCartEntity> {
        return service.getShopCart(roomId = roomId, sessionId = sessionId).composeExt()
    }

    fun getLiveRoomDetail(roomId: String? = null, room_type: String? = null): Observable<LiveRoomEntity> {
        return service.getLiveRoomDetail(roomId = roomId, room_type = room_type).composeExt()
    }

    /**
     * The session id, possibly null, is wrapped as the request body; the room id goes into the URL
     * path.
     */
    fun enterLiveRoom(roomId: String? = null, sessionId: Int?): Observable<BaseResponseV2> {
        return service.enterLiveRoom(roomId, body = LiveRoomEnterDto(sessionId)).composeExt()
    }

    /**
     * Returns the raw body type declared by LiveApi; callers get completion rather than parsed
     * data.
     */
    fun leaveLiveRoom(roomId: String? = null, sessionId: Int?): Observable<ResponseBody> {
        return service.leaveLiveRoom(roomId, body = LiveRoomEnterDto(sessionId)).composeExt()
    }

    /**
     * The body is passed through as given, including null.
     */
    fun sendMsg(roomId: String? = null, body: LiveRoomMsgDto?): Observable<BaseResponseV2> {
        return service.sendMsg(roomId, body = body).composeExt()
    }

    fun followRoom(roomId: String? = null, body: LiveRoomMsgDto): Observable<BaseResponseV2> {
        return service.followRoom(roomId, body = body).composeExt()
    }

    fun unfollowRoom(roomId: String? = null, body: LiveRoomMsgDto): Observable<BaseResponseV2> {
        return service.unfollowRoom(roomId, body = body).composeExt()
    }

    /**
     * Takes a session id rather than a room id, matching the path of LiveApi.addLike.
     */
    fun addLike(sessionId: Int, liveRoomFavorDto: LiveRoomFavorDto): Observable<LiveRoomFavorEntity> {
        return service.addLike(sessionId, body = liveRoomFavorDto).composeExt()
    }

    fun share(roomId: String? = null, body: LiveRoomShareDto): Observable<LiveRoomShareEntity> {
        return service.share(roomId, body = body).composeExt()
    }

    fun report(roomId: String? = null, body: LiveRoomReportDto): Observable<BaseResponseV2> {
        return service.report(roomId, body = body).composeExt()
    }

    /**
     * Maps directly onto the lottery_id query parameter; omitting it sends the request without
     * that parameter.
     */
    fun winners(lottery_id: String? = null): Observable<LiveRoomWinnersEntity> {
        return service.winners(lottery_id = lottery_id).composeExt()
    }

    /**
     * Takes no parameters.
     */
    fun getLiveList(): Observable<LiveReplayListEntity> {
        return service.getLiveList().composeExt()
    }

    /**
     * Renames the camel-case argument to the API's room_type parameter.
     */
    fun liveExist(roomType: String? = null): Observable<LiveExistEntity> {
        return service.liveExist(room_type = roomType).composeExt()
    }
}
