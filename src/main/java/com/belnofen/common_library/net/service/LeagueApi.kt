package com.belnofen.common_library.net.service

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
import com.belnofen.common_library.model.league.CheckInSignRsp
import com.belnofen.common_library.model.league.ClockInDetail
import com.belnofen.common_library.model.league.RemindPunchTimeRsp
import com.belnofen.common_library.model.league.SetRemindPunchRsp
import com.belnofen.common_library.model.tools.ChallengeSuccessRep
import com.belnofen.common_library.model.tools.DietClockInStatus
import com.belnofen.common_library.model.tools.HomeMineAttachmentRsp
import com.belnofen.common_library.model.tools.ToolChallengeHistoryRep

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 工具打卡及陪伴圈接口类
 */
interface LeagueApi {
    /**
     * 获取打卡挑战状态
     */
    @GET("/api/v1/tool_checkins/list/coupon")
    fun getChallengeStatus(@Query("tool_category") tool_category: Int): Observable<ChallengeSuccessRep>

    /**
     * 获取打卡详情
     */
    @GET("/api/v1/tool_checkins/list/item")
    @Headers("coroutine: league")
    suspend fun clockInDetail(@Query("tool_checkin_id") id: String): ClockInDetail?

    /**
     * 查询某个工具的打卡历史记录
     *  tool_checkin_id: 工具ID
     */
    @GET("/api/v1/tool_checkin_lists")
    fun getToolChallengeHistory(@Query("tool_checkin_id") tool_checkin_id: String): Single<ToolChallengeHistoryRep>

    /**
     * 获取小程序背景图
     */
    @GET("api/pub/asserts/cover_url")
    fun widgetWall(): Observable<BooheeResponseV2<String>>

    /**
     * 获取当前打卡记录状态
     */
    @GET("api/v1/tool_checkin_lists/today")
    fun checkDietClockIn(@Query("tool_category") tool_category: String): Observable<BooheeResponseV2<DietClockInStatus>>

    /**
     * 打卡
     */
    @Headers("coroutine: league")
    @FormUrlEncoded
    @POST("/api/v1/tool_checkin_lists/create")
    suspend fun joinClockIn(
        @FieldMap body: HashMap<String, String>
    ): BooheeResponseV2<Any>


    /**
     * 获取最近的成就
     */
    @GET("/api/v1/attainments/recent")
    fun getAttainmentsRecent(): Observable<HomeMineAttachmentRsp>

    /**
     * 设置打卡提醒
     */
    @FormUrlEncoded
    @Headers("coroutine: league")
    @POST("/api/v1/tool_checkin_lists/update")
    suspend fun setRemindPunch(
        @FieldMap map: HashMap<String, String>
    ): SetRemindPunchRsp

    /**
     * 获取打卡提醒时间
     */
    @Headers("coroutine: league")
    @GET("/api/v1/tool_checkin_lists/show")
    suspend fun getNoticeTime(@Query("id") id: String): RemindPunchTimeRsp

    /**
     * 打卡签到
     */
    @Headers("coroutine: league")
    @GET("/api/v1/tool_checkin_lists/sign")
    suspend fun checkInSign(@Query("id") id: String): CheckInSignRsp?


    /*************** 陪伴圈 api **************/
    /**
     * 取消陪伴圈隐身模式
     */
    @POST("/api/v1/friends_cycle/enter")
    fun createFriendsCycle(): Observable<FriendsCycleEnterResp>

    /**
     * 陪伴圈隐身模式
     */
    @POST("/api/v1/friends_cycle/quit")
    fun quitFriendsCycle(): Observable<QuitFriendsCycleResp>

    /**
     * 检查陪伴圈
     */
    @GET("/api/v1/check_friends_cycle")
    fun checkFriendsCycle(): Observable<CheckFriendsCycleResponse>

    /**
     * 获取陪伴圈时间轴信息
     */
    @GET("/api/v1/friends_cycle/timeline")
    fun getFriendsCycleTimeline(): Observable<FriendsCycleTimelineResp>

    /**
     * 获取陪伴圈互动信息
     */
    @GET("/api/v1/friends_cycle/message_board")
    fun getFriendCycleMessageBoard(@Query("record_time") record_time: Long
     , @Query("message_board_max_time") message_board_max_time: Long//(上次获取的最大的互动时间)
    ): Observable<FriendCycleMessageBoardResp>

    /**
     * 获取陪伴圈基础信息
     */
    @GET("/api/v1/friends_cycle/base_info")
    fun getFriendsCyclesBaseInfo(): Observable<FriendsCyclesBaseInfoResp>

    /**
     * 获取陪伴圈成员
     */
    @GET("/api/v1/friends_cycle/members")
    fun getFriendsCycleMembers(): Observable<FriendsMemberResp>

    /**
     * 邀请码
     */
    @POST("/api/v1/friends_cycle/invite_code")
    fun getInviteCode(): Observable<InviteCodeResp>

    /**
     * 加入陪伴圈
     */
    @POST("/api/v1/friends_cycle/check_code")
    fun joinCircle(@Body body: JoinCircleBody?): Observable<JoinCircleResp>

    /**
     * 陪伴圈成员信息
     */
    @GET("/api/v1/friends_cycle/members/{id}")
    fun getCircleMemberInfo(@Path("id") id: Long): Observable<CircleMemberInfoResp>

    /**
     * 修改陪伴圈基础信息
     */
    @POST("/api/v1/friends_cycle/change_cycle_profile")
    fun changeCycleProfile(@Body body: CycleProfileBody?): Observable<ChangeCycleProfileResp>

    /**
     * 更新成员基础信息
     */
    @POST("/api/v1/friends_cycle/change_member_profile")
    fun changeFriendCycleBaseInfo(@Body body: UserProfileData?): Observable<ChangeFriendCycleBaseInfoResp>

    /**
     * 移除成员
     */
    @POST("/api/v1/friends_cycle/remove_member")
    fun removeCycleMember(@Body body: RemoveCycleMemberBody): Completable

    /**
     * 陪伴圈是否有新的消息
     */
    @POST("/api/v1/new_cycle_messages")
    fun getNewCycleMessages(): Observable<NewCycleMessagesResp>

    /**
     * 添加陪伴圈通知
     */
    @POST("/api/v1/friends_cycle/notice_add")
    fun addCycleFriendNotice(@Body body: CycleFriendNoticeBody): Observable<AddCycleFriendNoticeResp>

    /**
     * 添加留言
     */
    @POST("/api/v1/friends_cycle/message_board_add")
    fun addMessageBoard(@Body body: MessageBoardBody): Observable<AddMessageBoardResp>
}
