/*
 * Runs a live-room screen. Each request method calls the live or shared repository and posts the
 * reply to a one-shot event that the screen observes. getLiveRoomDetail has to complete first,
 * because it fills liveId, sessionId, groupId and lotteryId, and the enter, leave, message,
 * follow, like, share, report and winners calls read those fields. A separate countdown path turns
 * the room's start time into timer ticks, writes each tick into one shared entity and posts it.
 * When the helper reports the end, removeCountDownTime posts the finished state and destroys the
 * timer.
 */
package com.veldatia.one.app.live.vm

import android.arch.lifecycle.Observer
import android.content.Context
import com.veldatia.boohee_shop.common.util.CommonCountDownUtils
import com.veldatia.boohee_shop.common.util.CountDownHelper
import com.veldatia.boohee_shop.shop_cart.entity.ReceiveCouponRsp
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.Helper
import com.veldatia.core.util.TextUtil
import com.veldatia.core.util.TimeUtils
import com.veldatia.one.app.live.entity.LiveCountDownEntity
import com.veldatia.one.app.live.entity.LiveRoomDataEntity
import com.veldatia.one.app.live.entity.LiveRoomEntity
import com.veldatia.one.app.live.entity.LiveRoomFavorDto
import com.veldatia.one.app.live.entity.LiveRoomMsgDto
import com.veldatia.one.app.live.entity.LiveRoomReportDto
import com.veldatia.one.app.live.entity.LiveRoomShareDto
import com.veldatia.one.app.live.entity.LiveRoomUMShareEntity
import com.veldatia.one.app.live.entity.LiveRoomWinnersEntity
import com.veldatia.one.app.live.entity.LiveShopCartEntity
import com.veldatia.one.app.live.net.LiveRepository
import com.veldatia.one.app.live.ui.LivePlayerMainActivity
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.extensionfunc.subscribeExt
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.BaseResponseV2
import org.json.JSONObject
import java.util.Date

class LiveViewModel : BHVM() {
    val repository: LiveRepository = LiveRepository
    val repositoryOne: OneRepository = OneRepository
    val liveShopCartData = SingleLiveEvent<LiveShopCartEntity>()
    val liveRoomDetailData = SingleLiveEvent<LiveRoomEntity>()
    val liveRoomUMShareData = SingleLiveEvent<LiveRoomUMShareEntity>()
    val enterRoomData = SingleLiveEvent<BaseResponseV2>()
    val leaveRoomData = SingleLiveEvent<JSONObject>()
    val followData = SingleLiveEvent<BaseResponseV2>()
    val unfollowData = SingleLiveEvent<BaseResponseV2>()
    val sendMsgData = SingleLiveEvent<BaseResponseV2>()
    val shareData = SingleLiveEvent<Int>()
    val addLikeData = SingleLiveEvent<Int>()
    val receiveCouponData = SingleLiveEvent<ReceiveCouponRsp>()
    val liveCountDownData = SingleLiveEvent<LiveCountDownEntity>()

    val winnersData = SingleLiveEvent<LiveRoomWinnersEntity>()

    /**
     * These room identifiers start as null or 0 and are filled only inside the getLiveRoomDetail
     * reply, so a call made before that reply passes a null liveId and session 0 to the
     * repository.
     */
    var liveId: String? = null
    var sessionId = 0
    var groupId: String? = null
    var lotteryId = 0
    var goodsNum: Int = 0
    var roomType: String? = null
    var favorNum: Int = 0
    /**
     * Set inside the reply callback just before the reply is posted, so observers of
     * receiveCouponData can read which coupon the reply belongs to.
     */
    var couponId: Int = 0

    private var countDownUtils: CommonCountDownUtils? = null
    /**
     * A single instance is mutated and reposted on every tick, so observers receive the same
     * object each time until removeCountDownTime swaps it out.
     */
    var liveCountDownEntity = LiveCountDownEntity()

    fun receiveCoupon(coupon_id: Int) {
        repositoryOne.receiveCoupon(coupon_id).subscribeExt {
            couponId = coupon_id
            receiveCouponData.postValue(it)
        }
    }

    fun getShopCart() {
        repository.getShopCart(liveId, sessionId).subscribeExt {
            liveShopCartData.postValue(it)
        }
    }

    /**
     * A type is stored only when non-empty, so a later call without one reuses the last type:
     * calling with "a" and then with null sends "a" both times. The room id is never stored.
     */
    fun getLiveRoomDetail(roomId: String? = null, room_type: String? = null) {
        if (!TextUtil.isEmpty(room_type)) {
            this.roomType = room_type
        }
        repository.getLiveRoomDetail(roomId, roomType).subscribeExt {
            // Fields are copied only when data is present, but the whole reply is still posted
            // below, so observers may receive it with null data.
            it.data?.apply {
                liveId = id.toString()
                sessionId = room_session_id
                groupId = group_id
                // With no lottery, lotteryId stays 0 and the share count posted next is also 0.
                lotteryId = lottery?.lottery_id ?: 0

                addLikeData.postValue(session_up_count)
                shareData.postValue(lottery?.shared_count ?: 0)

                val entity = LiveRoomUMShareEntity(
                    share_content, share_link, share_image, share_title
                )
                liveRoomUMShareData.postValue(entity)
            }
            liveRoomDetailData.postValue(it)
        }
    }

    fun enterLiveRoom() {
        repository.enterLiveRoom(this.liveId, this.sessionId).subscribeExt {
            enterRoomData.postValue(it)
        }
    }

    fun leaveLiveRoom() {
        // The reply is discarded, and leaveRoomData is not posted from here.
        repository.leaveLiveRoom(this.liveId, this.sessionId).subscribeExt {
        }
    }

    fun sendMsg(msg: String?) {
        repository.sendMsg(this.liveId, LiveRoomMsgDto(msg, this.sessionId)).subscribeExt {
            sendMsgData.postValue(it)
        }
    }

    fun followRoom() {
        repository.followRoom(this.liveId, LiveRoomMsgDto(room_session_id = this.sessionId)).subscribeExt {
            followData.postValue(it)
        }
    }

    fun unfollowRoom() {
        repository.unfollowRoom(this.liveId, LiveRoomMsgDto(room_session_id = this.sessionId)).subscribeExt {
            unfollowData.postValue(it)
        }
    }

    /**
     * The result is never observed. The first argument is sessionId, not liveId, and the body
     * carries groupId with the tap count.
     */
    fun addLike(clickFavorCount: Int) {
        repository.addLike(
            this.sessionId, LiveRoomFavorDto(
                this.groupId, clickFavorCount
            )
        ).subscribeExt()
    }

    fun share(shareType: String? = null) {
        repository.share(
            this.liveId, LiveRoomShareDto(
                this.sessionId, this.lotteryId, shareType
            )
        ).subscribeExt {
            // Overwrites the value that getLiveRoomDetail seeded from the lottery's shared_count
            // with the server's new share total.
            shareData.postValue(it.share_counts)
        }
    }

    fun report(contentId: Int) {
        repository.report(
            this.liveId, LiveRoomReportDto(
                contentId, this.liveId, this.sessionId
            )
        ).subscribeExt {
            // The toast appears only when status is exactly true; a false or null status shows
            // nothing.
            if (it.status == true) BHToastUtil.show("举报成功")
        }
    }

    //查看抽奖中奖人
    fun winners() {
        // Clears the displayed share count to 0 as soon as winners are requested, whether or not
        // the request succeeds.
        shareData.postValue(0)
        repository.winners(lotteryId.toString()).subscribeExt {
            winnersData.postValue(it)
        }
    }

    /**
     * The timer object is created once and reused, but every call registers a new observer bound
     * to the activity's lifecycle.
     */
    fun handleCountDownTime(data: LiveRoomDataEntity, activity: LivePlayerMainActivity) {
        if (countDownUtils == null) {
            countDownUtils = CommonCountDownUtils(activity)
        }
        val timeList = ArrayList<Long>()
        val beginTime = TimeUtils.string2Millis(
            data.begin_at.toString(), DateFormatUtils.DEFAULT_FORMAT
        )
        // The current real time is formatted without a zone. initTime receives that string, and
        // the same string parsed with UTC_FORMAT becomes utc, which is passed with beginTime to
        // each countdown step.
        val localTime = DateFormatUtils.date2string(
            Date(TimeUtils.getRealTimeNow()), "yyyy-MM-dd'T'HH:mm:ss"
        )
        timeList.add(beginTime)
        val utc = TimeUtils.string2Millis(localTime, DateFormatUtils.UTC_FORMAT)
        countDownUtils?.initTime(timeList, localTime)
        countDownUtils?.countDownLiveData?.observe(
            activity, Observer<Long> { l ->
                CountDownHelper.countdownLive(beginTime, utc, l,
                    object : CountDownHelper.LiveCountDownListener() {
                        // Writes the time text and connect flag into the shared entity and posts
                        // it, so observers get the latest tick in one object.
                        override fun onActive(
                            time: String, connectLiveRoom: Boolean
                        ) {
                            liveCountDownEntity.let {
                                it.connectLiveRoom = connectLiveRoom
                                it.time = time
                                liveCountDownData.postValue(it)
                            }
                        }

                        // The finish goes through removeCountDownTime, which posts isOver = true
                        // and destroys the timer.
                        override fun over() {
                            Helper.showLog("handleCountDownTime over1")
                            removeCountDownTime()
                        }
                    })
            })
    }

    fun removeCountDownTime() {
        // The old entity is posted with isOver = true before being replaced, so observers receive
        // the finished state; ticks after that fill a fresh entity where isOver is not set.
        liveCountDownEntity.let {
            it.isOver = true
            liveCountDownData.postValue(it)
        }
        liveCountDownEntity = LiveCountDownEntity()
        // The field keeps its reference after onDestroy, so a later handleCountDownTime skips
        // creation and uses this same object.
        countDownUtils?.onDestroy()
    }

    fun openGoodsDetailActivity(context: Context?, id: Int, redirectH5: String?) {
        context?.let {
            // A redirect URL takes precedence and opens through the scheme handler. Otherwise the
            // source is recorded as "live_room+" plus liveId and sessionId: liveId "12" with
            // session 3 gives "live_room+12+3". A null context does nothing.
            if (!redirectH5.isNullOrEmpty()) {
                BooheeScheme.handleUrl(it, redirectH5)
            } else {
                AppConfig.getInstance().put(
                    "goods_detail_source", "live_room+" + liveId + "+" + sessionId
                )
                GoodsDetailActivity.comeOnBaby(it, id, true)
            }
        }
    }
}
