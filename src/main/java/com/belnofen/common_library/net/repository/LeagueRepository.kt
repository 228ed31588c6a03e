/*
 * Forwards league check-in, challenge and companion-circle requests to one LeagueApi service
 * shared by every method of this singleton. The service is built on first use, so the methods need
 * no call order and keep no other state between calls. Suspend methods return the service's result
 * directly and set no scheduler, leaving threading to the calling coroutine. The Rx methods return
 * the service's Observable, Single or Completable, most passed through IOtoUITransformer and one
 * given io and main-thread schedulers by hand.
 */
package com.belnofen.common_library.net.repository

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.belnofen.common_library.model.BooheeResponseV2
import com.belnofen.common_library.model.companionCircle.AddCycleFriendNoticeResp
import com.belnofen.common_library.model.companionCircle.AddMessageBoardResp
import com.belnofen.common_library.model.companionCircle.ChangeCycleProfileResp
import com.belnofen.common_library.model.companionCircle.ChangeFriendCycleBaseInfoResp
import com.belnofen.common_library.model.companionCircle.CheckFriendsCycleResponse
import com.belnofen.common_library.model.companionCircle.CircleMemberInfoResp
import com.belnofen.common_library.model.companionCircle.CycleFriendNoticeBody
import com.belnofen.common_library.model.companionCircle.CycleProfileBody
import com.belnofen.common_library.model.companionCircle.FriendCycleMessageBoardResp
import com.belnofen.common_library.model.companionCircle.FriendsCycleEnterResp
import com.belnofen.common_library.model.companionCircle.FriendsCycleTimelineResp
import com.belnofen.common_library.model.companionCircle.FriendsCyclesBaseInfoResp
import com.belnofen.common_library.model.companionCircle.FriendsMemberResp
import com.belnofen.common_library.model.companionCircle.InviteCodeResp
import com.belnofen.common_library.model.companionCircle.JoinCircleBody
import com.belnofen.common_library.model.companionCircle.JoinCircleResp
import com.belnofen.common_library.model.companionCircle.MessageBoardBody
import com.belnofen.common_library.model.companionCircle.NewCycleMessagesResp
import com.belnofen.common_library.model.companionCircle.QuitFriendsCycleResp
import com.belnofen.common_library.model.companionCircle.RemoveCycleMemberBody
import com.belnofen.common_library.model.companionCircle.UserProfileData
import com.belnofen.common_library.model.league.ClockInDetail
import com.belnofen.common_library.model.league.RemindPunchTimeRsp
import com.belnofen.common_library.model.league.SetRemindPunchRsp
import com.belnofen.common_library.model.tools.ChallengeSuccessRep
import com.belnofen.common_library.model.tools.DietClockInStatus
import com.belnofen.common_library.model.tools.HomeMineAttachmentRsp
import com.belnofen.common_library.model.tools.ToolChallengeHistoryRep
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import com.belnofen.common_library.net.service.LeagueApi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object LeagueRepository {
    /**
     * The lazy delegate builds this on first access from any method, and its default synchronized
     * mode means concurrent first calls still share one instance.
     */
    private val apiService: LeagueApi by lazy {
        BooheeApiServiceProviderV2.getApiService("league", LeagueApi::class.java, true)
    }

    /**
     * The nullable ClockInDetail is passed through unchanged, so callers must handle null
     * themselves.
     */
    suspend fun clockInDetail(tool_checkin_id: String): ClockInDetail? {
        return apiService.clockInDetail(tool_checkin_id)
    }

    /**
     * The map is forwarded as given, with no checks on its keys or values.
     */
    suspend fun joinClockIn(body: HashMap<String, String>): BooheeResponseV2<Any> {
        return apiService.joinClockIn(body)
    }

    /**
     * This has an expression body, so its return type is whatever LeagueApi.checkInSign returns,
     * even though the method name differs from the call it wraps.
     */
    suspend fun getDietPunchSign(id: String) = apiService.checkInSign(id)

    suspend fun postSetRemindPunch(map: HashMap<String, String>): SetRemindPunchRsp {
        return apiService.setRemindPunch(map)
    }

    /**
     * Scheduling is set here directly rather than through the transformer: the request subscribes
     * on the io pool and results arrive on the Android main thread, so subscribers can touch views
     * in onNext.
     */
    fun getChallengeStatus(tool_category: Int): Observable<ChallengeSuccessRep> {
        return apiService.getChallengeStatus(tool_category).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A Single delivers exactly one success or an error to the subscriber, and the transformer is
     * applied through compose just as in the Observable methods.
     */
    fun getToolChallengeHistory(tool_challenge_id: String): Single<ToolChallengeHistoryRep> {
        return apiService.getToolChallengeHistory(tool_challenge_id).compose(IOtoUITransformer())
    }


    fun widgetWall(): Observable<BooheeResponseV2<String>> {
        return apiService.widgetWall().compose(IOtoUITransformer())
    }

    fun checkDietClockIn(tool_category: String): Observable<BooheeResponseV2<DietClockInStatus>> {
        return apiService.checkDietClockIn(tool_category).compose(IOtoUITransformer())
    }

    /**
     * Like the other suspend methods, nothing here catches a failure, so it reaches the caller's
     * coroutine.
     */
    suspend fun getNoticeTime(id: String): RemindPunchTimeRsp {
        return apiService.getNoticeTime(id)
    }

    fun getAttainmentsRecent(): Observable<HomeMineAttachmentRsp> {
        return apiService.getAttainmentsRecent().compose(IOtoUITransformer())
    }
    fun checkFriendsCycle(): Observable<CheckFriendsCycleResponse> {
        return apiService.checkFriendsCycle().compose(IOtoUITransformer())
    }
    fun getFriendsCyclesBaseInfo(): Observable<FriendsCyclesBaseInfoResp> {
        return apiService.getFriendsCyclesBaseInfo().compose(IOtoUITransformer())
    }
     /**
      * A null body is handed to the service as is, and whether it is accepted is left to
      * LeagueApi.
      */
     fun changeFriendCycleBaseInfo(body: UserProfileData?): Observable<ChangeFriendCycleBaseInfoResp> {
        return apiService.changeFriendCycleBaseInfo(body).compose(IOtoUITransformer())
    }
     fun createFriendsCycle(): Observable<FriendsCycleEnterResp>{
        return apiService.createFriendsCycle().compose(IOtoUITransformer())
    }
     fun getFriendsCycleTimeline(): Observable<FriendsCycleTimelineResp>{
        return apiService.getFriendsCycleTimeline().compose(IOtoUITransformer())
    }
     fun getFriendsCycleMembers(): Observable<FriendsMemberResp>{
        return apiService.getFriendsCycleMembers().compose(IOtoUITransformer())
    }

    /**
     * Both timestamps are forwarded in their declared order, and no range or ordering between them
     * is checked here.
     */
    fun getFriendCycleMessageBoard(record_time: Long, message_board_max_time: Long): Observable<FriendCycleMessageBoardResp>{
        return apiService.getFriendCycleMessageBoard(record_time, message_board_max_time).compose(IOtoUITransformer())
    }

    fun getNewCycleMessages(): Observable<NewCycleMessagesResp>{
        return apiService.getNewCycleMessages().compose(IOtoUITransformer())
    }

    fun changeCycleProfile(body: CycleProfileBody?): Observable<ChangeCycleProfileResp>{
        return apiService.changeCycleProfile(body).compose(IOtoUITransformer())
    }

    fun quitFriendsCycle(): Observable<QuitFriendsCycleResp>{
        return apiService.quitFriendsCycle().compose(IOtoUITransformer())
    }
    fun getInviteCode(): Observable<InviteCodeResp>{
        return apiService.getInviteCode().compose(IOtoUITransformer())
    }
    fun joinCircle(body: JoinCircleBody?): Observable<JoinCircleResp>{
        return  apiService.joinCircle(body).compose(IOtoUITransformer())
    }
    fun addMessageBoard(body: MessageBoardBody): Observable<AddMessageBoardResp>{
        return  apiService.addMessageBoard(body).compose(IOtoUITransformer())
    }
     /**
      * The type argument is written out because a Completable has no element type from which the
      * transformer's generic parameter could be inferred.
      */
     fun removeCycleMember(body: RemoveCycleMemberBody): Completable {
        return  apiService.removeCycleMember(body).compose(IOtoUITransformer<Any>())
    }

      /**
       * The id is sent as a Long, so callers holding member ids in another form must convert them
       * first.
       */
      fun getCircleMemberInfo(id:Long): Observable<CircleMemberInfoResp> {
        return apiService.getCircleMemberInfo(id).compose(IOtoUITransformer())
    }

     /**
      * Each call issues a new request, and nothing here filters out repeated notices.
      */
     fun addCycleFriendNotice(body: CycleFriendNoticeBody): Observable<AddCycleFriendNoticeResp> {
        return apiService.addCycleFriendNotice(body).compose(IOtoUITransformer())
    }
}
