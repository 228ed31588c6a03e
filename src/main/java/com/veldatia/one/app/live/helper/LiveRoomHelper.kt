/*
 * Connects a live-stream player screen to a live-room SDK and to LiveViewModel. initLiveRoom fills
 * the room fields from LiveRoomDataEntity, builds the message list, creates the SDK instance and
 * logs in. A successful login then enters the room and creates the send-message dialog. Incoming
 * room messages reach onReceiveTextMsg through the SDK listener, which routes each one by its type
 * to likes, cart count, chat, product card or lottery updates. Like taps are batched on a
 * main-thread Handler, and onDestroy clears that handler.
 */
package com.veldatia.one.app.live.helper

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.veldatia.core.http.BlackTech
import com.veldatia.core.util.BHAnimationUtils
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.Helper
import com.veldatia.core.util.SpanUtils
import com.veldatia.core.util.extensionfunc.format
import com.veldatia.core.util.extensionfunc.formatD
import com.veldatia.core.util.extensionfunc.getColor
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.core.util.extensionfunc.setGone
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.one.R
import com.veldatia.one.app.live.entity.LiveRoomDataEntity
import com.veldatia.one.app.live.entity.LiveRoomMsgEntity
import com.veldatia.one.app.live.entity.LotteryEntity
import com.veldatia.one.app.live.room.IMLVBLiveRoomListener
import com.veldatia.one.app.live.room.MLVBLiveRoom
import com.veldatia.one.app.live.room.roomutil.commondef.LoginInfo
import com.veldatia.one.app.live.ui.adapter.LiveRoomMsgAdapter
import com.veldatia.one.app.live.ui.dialog.RaffleTicketDialog
import com.veldatia.one.app.live.ui.dialog.SendMsgDialogFragment
import com.veldatia.one.app.live.vm.LiveViewModel
import com.veldatia.one.databinding.ActivityLivePlayerMainV2Binding
import com.veldatia.one.widgets.LinearItemDecoration
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.coroutine.launchDelay
import com.belnofen.common_library.utils.BHTimingUtils
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.floatview.FloatToolView
import com.belnofen.common_library.widgets.spannable.BHBackgroundSpan
import com.tencent.rtmp.ui.TXCloudVideoView
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Built per activity; listener receives live start and finish events taken from room messages.
 */
class LiveRoomHelper(activity: Activity, var listener: LiveRoomListener? = null) : BaseHelper(activity), View.OnClickListener {

    private var txVideoView: TXCloudVideoView? = null
    /**
     * Set only by a successful login callback; it blocks a second initLiveRoom and gates
     * leaveRoom.
     */
    private var isLogin = false
    /**
     * History messages from the entity; initView appends them after the room post.
     */
    private var bulletScreen: List<LiveRoomMsgEntity>? = null
    private lateinit var mVm: LiveViewModel
    private var lottery: LotteryEntity? = null
    private var raffleTicketDialog: RaffleTicketDialog? = null
    private var sendMsgDialog: SendMsgDialogFragment? = null
    private var showMessageGoodsAnim: AnimatorSet? = null
    private var hideMessageGoodsAnim: AnimatorSet? = null
    private lateinit var binding: ActivityLivePlayerMainV2Binding
    private lateinit var liveroom: MLVBLiveRoom
    private lateinit var loginInfo: LoginInfo
    private val handler = Handler(Looper.getMainLooper())
    private val msgItems = Items()
    private val msgAdapter = MultiTypeAdapter()
    /**
     * Like taps collected since the last batch was sent; favorRunnable sends the total and resets
     * it to zero.
     */
    private var clickFavorCount = 0

    private var roomID: String = ""
    private var userId: String = ""
    private var userSig: String = ""

    private var roomPost: String = ""
    /**
     * Product id and redirect target of the product card last shown; clicking layoutProduct opens
     * them.
     */
    private var msgGoodsId: Int? = 0

    private var redirectH5 = ""

    /**
     * The order matters: initData fills roomID before the check, and initLiveRoom must assign
     * liveroom before login uses it.
     */
    fun initLiveRoom(binding: ActivityLivePlayerMainV2Binding, viewModel: LiveViewModel, liveRoomEntity: LiveRoomDataEntity) {
        if (isLogin) {
            return
        }
        if (mActivity == null || mActivity.isFinishing) {
            return
        }
        this.binding = binding
        this.binding.msgClick = this
        mVm = viewModel
        txVideoView = binding.txVideoView
        initData(liveRoomEntity)
        // An empty room id stops setup before the SDK is touched, so no login happens and isLogin
        // stays false.
        if (roomID.isEmpty()) {
            return
        }
        initView()
        initLiveRoom()
        login()
        observeData()
        // The long-click hook drives testAddFavor, and onDestroy resets it.
        FloatToolView.onLongClickListener = {
            testAddFavor()
        }
    }

    /**
     * Only a FragmentActivity can own the LiveData observer and the countdown, so both are skipped
     * otherwise.
     */
    private fun observeData() {
        if (mActivity !is FragmentActivity) {
            return
        }
        val activity: FragmentActivity = mActivity as FragmentActivity
        observe(mVm.addLikeData, activity) {
            handleFavorCount(it)
        }
        handleLottery()
    }

    @SuppressLint("SetTextI18n")
    private fun handleFavorCount(it: Int?) {
        // Null or 0 hides the counter rather than showing "0".
        if (it == null || it == 0) {
            binding.tvShopLiveCount.setGone()
            return
        }
        // Counts below the stored favorNum are ignored, so the shown number never goes down when a
        // stale server value arrives after local taps.
        if (it < mVm.favorNum) {
            return
        }
        mVm.favorNum = it
        // From 10000 the count is shown in units of ten thousand with one decimal: 12345 gives
        // "1.2万+".
        if (it >= 10000) {
            binding.tvShopLiveCount.text = String.format("%.1f", it / 10000f) + "万+"
        } else {
            binding.tvShopLiveCount.text = it.toString()
        }
        binding.tvShopLiveCount.setVisible()
    }

    /**
     * Runs at setup and again for every lottery message; it does nothing when no lottery is known.
     */
    private fun handleLottery() {
        lottery?.let { lotteryEntity ->
            binding.layoutRaffleTicket.setVisible()
            mVm.lotteryId = lotteryEntity.lottery_id ?: 0
            if (mActivity !is FragmentActivity) {
                return@let
            }
            // The countdown targets open_at plus 2 seconds; when it ends, the ticket badge is
            // hidden and the dialog is shown again.
            val endTime = lotteryEntity.open_at ?: return@let
            BHTimingUtils.observe(mActivity as FragmentActivity, DateFormatUtils.date2string(DateFormatUtils.addSecond(endTime, 2)), true, endCountDown = {
                endCountDown()
            }, callBackSplit = { hours, minutes, seconds ->
                handleTime(hours, minutes, seconds)
            })
            // The dialog is also shown right away, not only when the countdown ends.
            showLotteryDialog()
        }
    }

    private fun endCountDown() {
        binding.layoutRaffleTicket.setGone()
        showLotteryDialog()
    }

    @SuppressLint("SetTextI18n")
    private fun handleTime(hours: String, minutes: String, seconds: String) {
        // Hours are dropped, so the badge shows only minutes and seconds.
        binding.tvCountDown.text = "$minutes:$seconds"
    }

    override fun onClick(v: View?) {
        // The like button is handled before the isValid check, so rapid taps all count. Each tap
        // restarts the 5000 ms timer: three taps 1 s apart send one addLike(3) 5 s after the last
        // tap. The shown count rises at once.
        if (v?.id == R.id.ivShopLive) {
            clickFavorCount++
            handler.removeCallbacks(favorRunnable)
            handler.postDelayed(favorRunnable, DELAY_CLICK_FAVOR)
            mVm.favorNum++
            handleFavorCount(mVm.favorNum)
            binding.lottieView.addFavor()
            return
        }
        if (!isValid(v)) {
            return
        }

        when (v?.id) {
            R.id.tvMessage -> {
                showSendMsgDialog()
            }
            R.id.layoutRaffleTicket -> {
                showLotteryDialog()
            }
            R.id.layoutProduct -> {
                msgGoodsId?.let {
                    mVm.openGoodsDetailActivity(mActivity, it, redirectH5)
                }
            }
        }
    }

    private val favorRunnable = Runnable {
        mVm.addLike(clickFavorCount)
        clickFavorCount = 0
    }

    /**
     * The dialog is built once with the lottery known at that time and reused on later calls.
     */
    private fun showLotteryDialog() {
        if (raffleTicketDialog == null) {
            raffleTicketDialog = RaffleTicketDialog.newInstance(lottery) {}
        }
        raffleTicketDialog?.show(mActivity)
    }

    /**
     * sendMsgDialog is null until enterRoom runs, so tapping before login and room entry does
     * nothing.
     */
    private fun showSendMsgDialog() {
        sendMsgDialog?.show(mActivity)
    }

    fun onReceiveTextMsg(msgEntity: LiveRoomMsgEntity) {
        // Types not listed here are ignored.
        when (msgEntity.type) {
            "live_finish" -> {
                listener?.onLiveFinish()
            }
            "refresh_shopping_cart" -> {
                val shopCount = msgEntity.goods_num
                binding.tvShopNumber.text = shopCount.toString()
                mVm.goodsNum = shopCount ?: 0
                // The badge is hidden when the count is null or not above zero, then the cart is
                // reloaded.
                binding.tvShopNumber.visibility =
                        if ((shopCount ?: 0) > 0) View.VISIBLE else View.GONE
                mVm.getShopCart()
            }
            "refresh_live_room" -> {
                mVm.getLiveRoomDetail()
            }
            "message" -> {
                addMessage(msgEntity)
            }
            "up" -> {
                // A remote like is applied only when isValid accepts the animation view with
                // DELAY_FAVOR.
                if (isValid(binding.lottieView, DELAY_FAVOR)) {
                    handleFavorCount(msgEntity.count)
                    binding.lottieView.addFavor()
                }
            }
            "join_im" -> {
                // The viewer count updates even when is_show is false; only the join banner is
                // suppressed, and a null is_show still shows it.
                msgEntity.users_count?.let {
                    binding.tvNumber.text = R.string.live_views_number.formatD(it)
                }
                if (msgEntity.is_show == false) {
                    return
                }
                binding.layoutJoin.addMsg(msgEntity.user_name + " " + msgEntity.content)
            }
            "hide_goods" -> {
                handleMessageGoods(false, msgEntity)
            }
            "show_goods" -> {
                handleMessageGoods(true, msgEntity)
            }
            "clear_im" -> {
                handleClearIM()
            }
            "live_start" -> {
                listener?.onLiveStart()
            }
            "lottery" -> {
                // The first lottery message creates the entity. Later ones overwrite its fields in
                // place, so the same object stays referenced, and handleLottery then starts a new
                // countdown.
                if (lottery == null) {
                    lottery = LotteryEntity(msgEntity.coupoun_name, msgEntity.lottery_id, msgEntity.image, msgEntity.lottery_type,
                            msgEntity.number, msgEntity.open_at, msgEntity.current_at, msgEntity.coupoun_value, msgEntity.discount_limit,
                            msgEntity.current_value, msgEntity.shared_count)
                } else {
                    lottery?.let {
                        it.coupoun_name = msgEntity.coupoun_name
                        it.lottery_id = msgEntity.lottery_id
                        it.image = msgEntity.image
                        it.lottery_type = msgEntity.lottery_type
                        it.number = msgEntity.number
                        it.open_at = msgEntity.open_at
                        it.current_at = msgEntity.current_at
                        it.coupoun_value = msgEntity.coupoun_value
                        it.discount_limit = msgEntity.discount_limit
                        it.current_value = msgEntity.current_value
                        it.shared_count = msgEntity.shared_count
                    }
                }
                handleLottery()
            }
        }
    }

    private fun addMessage(msgEntity: LiveRoomMsgEntity) {
        msgItems.add(msgEntity)
        // The new item is always last, so only that index is notified before scrolling to it.
        msgAdapter.notifyItemInserted(msgItems.size - 1)
        scrollMsgToBottom()
    }

    private fun scrollMsgToBottom() {
        messageScrollToBottom()
    }

    private fun handleClearIM() {
        msgItems.clear()
        msgAdapter.notifyDataSetChanged()
    }

    /**
     * Hiding stops after the animation; showing also stores the product used by the layoutProduct
     * click and refills the card.
     */
    private fun handleMessageGoods(isShow: Boolean, it: LiveRoomMsgEntity) {
        showHideMessageGoods(isShow)
        if (!isShow) {
            return
        }
        msgGoodsId = it.id
        redirectH5 = it.redirect_h5.toString()
        val spanBuilder = SpanUtils.with(binding.tvProductTitle)
        // The subtitle is preferred; the title is used only when the subtitle is null or empty.
        if (it.sub_title.isNullOrEmpty()) {
            spanBuilder.append(it.title.toString())
        } else {
            spanBuilder.append(it.sub_title.toString())
        }
        // The optional flag is appended after the title text with a rounded colored background
        // span.
        if (!it.flag_name.isNullOrEmpty()) {
            spanBuilder.append(it.flag_name.toString())
                    .setSpans(BHBackgroundSpan(ViewUtils.dip2px(7f), getColor(R.color.common_color_FFB457), ViewUtils.dip2px(12f)))
        }

        spanBuilder.create()
        binding.ivProductImg.load(
                it.thumb_photo_url,
                mActivity,
                placeHolder = R.drawable.img_store_placeholder,
                radius = ViewUtils.dip2px(12f)
        )

        binding.tvProductPrice.text = R.string.live_msg_goods_price.format(it.base_price)
    }

    private fun messageScrollToBottom() {
        // With no items there is no last position to scroll to.
        if (msgItems.isEmpty()) {
            return
        }
        binding.rvMessage.smoothScrollToPosition(msgItems.size - 1)
    }

    private fun showHideMessageGoods(isShow: Boolean) {
        val itemView = binding.layoutProduct
        if (isShow) {
            // Showing is skipped when the card is already visible and no hide is running. If a
            // hide is in progress, it is cancelled and the card is shown again.
            if (itemView.visibility == View.VISIBLE && hideMessageGoodsAnim?.isRunning != true) {
                return
            }
            hideMessageGoodsAnim?.cancel()
            itemView.setVisible()
            // Each animator is built by BHAnimationUtils on its first use and restarted on later
            // calls. The show slides in from 238dp left and scrolls the chat down when done.
            showMessageGoodsAnim?.start() ?: run {
                showMessageGoodsAnim = BHAnimationUtils.translationXAlphaView(itemView, -ViewUtils.dip2pxFloat(238f), 0f, 0f, 1f,
                        doOnEnd = {
                            messageScrollToBottom()
                        })
            }
        } else {
            if (itemView.visibility == View.GONE) {
                return
            }
            showMessageGoodsAnim?.cancel()
            hideMessageGoodsAnim?.start() ?: run {
                // The hide slide distance is the card width measured when the animator is first
                // built. The card ends at alpha 0.1 and is set GONE when the animation ends.
                hideMessageGoodsAnim = BHAnimationUtils.translationXAlphaView(itemView, 0f, -itemView.measuredWidth.toFloat(), 1f, 0.1f,
                        doOnEnd = {
                            itemView.setGone()
                        })
            }
        }
    }

    private fun loginCallback(): IMLVBLiveRoomListener.LoginCallback {
        return object : IMLVBLiveRoomListener.LoginCallback {
            /**
             * Login errors are only logged: isLogin stays false and the room is not entered.
             */
            override fun onError(errCode: Int, errInfo: String?) {
                Helper.showLog("login--> onError--> errCode: $errCode , errInfo: $errInfo")
            }

            override fun onSuccess() {
                Helper.showLog("login--> onSuccess-->")
                // isLogin is set before enterRoom so that leaveRoom will later log out.
                isLogin = true
                enterRoom()
            }
        }
    }

    private fun enterRoomCallback(): IMLVBLiveRoomListener.EnterRoomCallback {
        return object : IMLVBLiveRoomListener.EnterRoomCallback {
            override fun onError(errCode: Int, errInfo: String?) {
                Helper.showLog("enterRoom--> onError--> errCode: $errCode , errInfo: $errInfo")
            }

            override fun onSuccess() {
                Helper.showLog("enterRoom--> onSuccess-->")
                BHToastUtil.show("加入房间成功")
            }
        }
    }

    private fun initData(liveRoomEntity: LiveRoomDataEntity) {
        // Each field goes through toString, so the String fields are always non-null.
        userId = liveRoomEntity.user_identifier.toString()
        userSig = liveRoomEntity.usersig.toString()
        roomID = liveRoomEntity.group_id.toString()
        roomPost = liveRoomEntity.room_post.toString()
        lottery = liveRoomEntity.lottery
        bulletScreen = liveRoomEntity.bullet_screen
    }

    /**
     * The list always begins with a system message holding roomPost, followed by the history
     * items.
     */
    private fun initView() {
        msgItems.clear()
        msgItems.add(LiveRoomMsgEntity(content = roomPost, type = "system_message"))
        bulletScreen?.let {
            msgItems.addAll(it)
        }
        msgAdapter.register(LiveRoomMsgEntity::class.java, LiveRoomMsgAdapter())
        msgAdapter.items = msgItems
        binding.rvMessage.layoutManager = LinearLayoutManager(mActivity)
        binding.rvMessage.addItemDecoration(LinearItemDecoration(ViewUtils.dip2px(4f), true))
        binding.rvMessage.adapter = msgAdapter
        // The first scroll to the bottom waits 3000 ms after the list is set up.
        launchDelay(3000) {
            scrollMsgToBottom()
        }

        binding.lottieView.setEnterScaleDuration(500)
        binding.lottieView.setBezierDuration(2000)
        val favorList = mutableListOf(R.drawable.live_img_0, R.drawable.live_img_1, R.drawable.live_img_2, R.drawable.live_img_3, R.drawable.live_img_4, R.drawable.live_img_5,
                R.drawable.live_img_6, R.drawable.live_img_7, R.drawable.live_img_8)
        binding.lottieView.setLikeImages(favorList)
    }

    private fun initLiveRoom() {
        liveroom = MLVBLiveRoom.sharedInstance(mActivity)
        // The wrapper drops messages that arrive once the activity is null or finishing, before
        // they touch the views.
        liveroom.setListener(MLVBLiveRoomListener(object : LiveRoomListener {
            override fun onReceiveTextMsg(msgEntity: LiveRoomMsgEntity) {
                if (mActivity == null || mActivity.isFinishing) {
                    return
                }
                this@LiveRoomHelper.onReceiveTextMsg(msgEntity)
            }

            override fun onError(msg: String) {
            }
        }))
    }

    private fun login() {
        loginInfo = LoginInfo()
        // The SDK app id depends on whether the production API is active.
        loginInfo.sdkAppID = getImSdkId()
        loginInfo.userID = userId
        loginInfo.userSig = userSig
        loginInfo.userName = UserRepository.getUser().user_name
        loginInfo.userAvatar = ""
        // enterRoom runs from this callback only after a successful login.
        liveroom.login(loginInfo, loginCallback())
    }

    private fun getImSdkId(): Long {
        return if (BlackTech.isApiProduction()) 1400214027L else 1400214025L
    }

    fun enterRoom() {
        // Requests up to COUNT_LOAD_MESSAGE rooms starting at index 0, with no callback.
        liveroom.getRoomList(0, COUNT_LOAD_MESSAGE, null)
        liveroom.enterRoom(roomID, txVideoView, enterRoomCallback())
        mVm.enterLiveRoom()
        // The send dialog exists only from this point on; text sent through it goes to
        // mVm.sendMsg.
        sendMsgDialog = SendMsgDialogFragment.newInstance() {
            mVm.sendMsg(it)
        }
    }

    fun leaveRoom() {
        if (!isLogin) {
            return
        }
        // Logs out of the SDK and tells the view model the user has left the room.
        liveroom.logout()
        mVm.leaveLiveRoom()
    }

    companion object {
        const val TAG = "LiveRoomHelper"
        /**
         * Interval passed to isValid for remote like animations.
         */
        const val DELAY_FAVOR = 15L
        const val COUNT_LOAD_MESSAGE = 20

        /**
         * Quiet time after the last like tap before the batch is sent.
         */
        const val DELAY_CLICK_FAVOR = 5000L
    }

    override fun onDestroy() {
        // This drops a pending favorRunnable, so taps not yet sent are lost, and it also stops the
        // testAddFavor loop.
        handler.removeCallbacksAndMessages(null)
        FloatToolView.onLongClickListener = {}
        super.onDestroy()
    }


    //
    // 测试代码
    //
    private fun testAddFavor() {
        // Each run schedules the next one after 1 ms, so the loop goes on until onDestroy clears
        // the handler.
        handler.postDelayed(Runnable {
            testAddFavorRunnable()
        }, 1L)
    }

    /**
     * Shares clickFavorCount with real taps and feeds a fake "up" message through the normal
     * handler, along with a fake join banner.
     */
    private val testAddFavorRunnable: () -> Unit = {
        clickFavorCount++
        onReceiveTextMsg(LiveRoomMsgEntity(count = clickFavorCount, type = "up"))
        binding.layoutJoin.addMsg("$clickFavorCount 加入直播间")
        testAddFavor()
    }
}
