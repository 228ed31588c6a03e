/*
 * Shows one live-stream room and switches its screen between a countdown, live playback and an
 * ended state. initData asks LiveViewModel for the room details, and the LiveData observers in
 * observeData turn each result into view changes and into calls on two helpers built in
 * createHelpers. One helper runs the room and the other runs video playback; they report back
 * through LiveRoomListener and LivePlayerListener. liveRoomEntity holds the latest details, and
 * the flags isCountDownOver and isConnectLiveRoom link the countdown observer to noAnchor. The
 * start and finish paths use the lateinit helpers, so they rely on createHelpers having assigned
 * them.
 */
package com.veldatia.one.app.live.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleObserver
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.BHAnimationUtils
import com.veldatia.core.util.BarUtils
import com.veldatia.core.util.Helper
import com.veldatia.core.util.extensionfunc.formatD
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.core.util.extensionfunc.setGone
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.one.R
import com.veldatia.one.app.live.entity.LiveRoomDataEntity
import com.veldatia.one.app.live.helper.LivePlayerHelperV1
import com.veldatia.one.app.live.helper.LivePlayerListener
import com.veldatia.one.app.live.helper.LiveRoomHelper
import com.veldatia.one.app.live.helper.LiveRoomListener
import com.veldatia.one.app.live.ui.dialog.LiveShopCartDialogFragment
import com.veldatia.one.app.live.ui.dialog.ShopShareDialog
import com.veldatia.one.app.live.vm.LiveViewModel
import com.veldatia.one.databinding.ActivityLivePlayerMainV2Binding
import com.belnofen.common_library.base.BaseVMActivity
import kotlin.jvm.JvmField

/**
 * <p>直播详情</p>
 *
 */
@SuppressLint("NotifyDataSetChanged")
@Route(path = "/live_av/live_player")
class LivePlayerMainActivity : BaseVMActivity<LiveViewModel>(), View.OnClickListener,
        LiveRoomListener,
        LivePlayerListener {


    /**
     * Assigned in getLayoutView; every view access goes through it, so getLayoutView must have run
     * before initialize or any observer touches a view.
     */
    private lateinit var binding: ActivityLivePlayerMainV2Binding

    //直播的房间号
    @Autowired(name = "room_type")
    @JvmField
    var roomType: String = ""

    /**
     * Plays the stream in txVideoView; handleStartLiving initializes and starts it, and the finish
     * and back paths stop it through onBackPressed.
     */
    private lateinit var livePlayerHelper: LivePlayerHelperV1

    /**
     * Handles the room side: initLiveRoom when playback starts, leaveRoom when it ends.
     */
    private lateinit var liveRoomHelper: LiveRoomHelper

    //点击分享用户
    private var shopShareDialog: ShopShareDialog? = null

    /**
     * Created on the first show and restarted on later shows; checked against hideAnim so both
     * fades never run at the same time.
     */
    private var showAnim: ObjectAnimator? = null

    private var hideAnim: ObjectAnimator? = null

    /**
     * Set to this in initialize and passed as the context for image loading.
     */
    private var mContext: Context? = null

    /**
     * Latest room details; handleStartLiving and handleCountDownTime do nothing while it is null.
     */
    private var liveRoomEntity: LiveRoomDataEntity? = null

    /**
     * Chooses whether the follow button calls unfollowRoom or followRoom; updated only through
     * handleFollowStatus.
     */
    private var isFollow: Boolean = false

    /**
     * Created on the first cart tap and reused afterwards; guarded with isInitialized.
     */
    lateinit var shopCartDialog: LiveShopCartDialogFragment

    //倒计时结束  未开播
    private var isCountDownOver = true

    //是否连接直播间
    private var isConnectLiveRoom = false


    override fun providerVM(): Class<LiveViewModel> = LiveViewModel::class.java

    override fun getLayoutView(): View {
        binding = ActivityLivePlayerMainV2Binding.inflate(LayoutInflater.from(this))
        return binding.root
    }

    override fun observeData() {
        //倒计时监听
        mVm.liveCountDownData.observe(this) {
            // Each non-null tick shows the countdown text and marks the countdown as running, so
            // noAnchor ignores a missing anchor until it ends.
            if (it != null) {
                binding.layoutStartTime.visibility = View.VISIBLE
                binding.tvLiveStartTime.text = it.time
                isCountDownOver = false
                // When the countdown reports it is over, the panel is hidden and playback starts.
                if (it.isOver == true) {
                    //开播
                    isCountDownOver = true
                    binding.layoutStartTime.setGone()
                    handleStartLiving()
                } else if (!isConnectLiveRoom && it.connectLiveRoom == true) {
                    //判断是否可以 连接直播间
                    isConnectLiveRoom = true
                    // Otherwise, if the tick allows connecting early, playback starts once before
                    // the countdown ends; isConnectLiveRoom stops later ticks from starting it
                    // again.
                    handleStartLiving()
                }
            }
        }

        //直播间详情
        mVm.liveRoomDetailData.observe(this) {
            if (it != null) {
                val data = it.data
                if (data != null) {
                    // Stored before any handler runs, because handleStartLiving and
                    // handleCountDownTime read it rather than the local data.
                    liveRoomEntity = data
                    handleFollowStatus(liveRoomEntity?.is_follow ?: false)
                    binding.tvName.text = liveRoomEntity?.room_name ?: ""
                    binding.tvShopNumber.text = liveRoomEntity?.goods_num.toString()
                    mVm.goodsNum = liveRoomEntity?.goods_num ?: 0
                    // The elvis operator binds tighter than the comparison, so a null goods_num
                    // counts as 0 and hides the count.
                    binding.tvShopNumber.visibility = if (liveRoomEntity?.goods_num ?: 0 > 0) View.VISIBLE else View.GONE
                    //获取购物车数量
                    if (liveRoomEntity?.goods_num ?: 0 > 0) {
                        // The cart is only requested when the room has goods, for example
                        // goods_num 3, not 0.
                        mVm.getShopCart()
                    }
                    binding.tvNumber.text = R.string.live_views_number.formatD(data.users_count)
                    binding.ivAnchor.load(
                        data.head_icon, mContext, R.drawable.img_default_avatar, isCircle = true
                    )

                    // A room with live disabled shows the "cannot watch" tip whatever its status
                    // is.
                    if (!data.enable_live) {
                        handleLiveFinish(data.enable_live)
                    } else {
                        binding.ivBackground.load(
                            data.background_img, mContext
                        )
                        // A status string that matches no constant falls through every branch and
                        // leaves the screen unchanged.
                        when (liveRoomEntity?.status) {
                            STATUS_INIT -> {
                                //未开始  开始倒计时
                                handleCountDownTime()
                                handleNotPlayStatus()
                            }

                            STATUS_LIVING -> {
                                handleStartLiving()
                            }

                            STATUS_FINISH -> {
                                handleLiveFinish(data.enable_live)
                            }

                            // "none" is handled the same way as "finish".
                            STATUS_NONE -> {
                                handleLiveFinish(data.enable_live)
                            }
                        }

                    }
                }
            }
        }

        // Any emission, including null, closes the activity.
        mVm.leaveRoomData.observe(this) {
            finish()
        }

        mVm.followData.observe(this) {
            // A null status still counts as success; only an explicit false leaves the button as
            // it is.
            if (it != null && it.status != false) {
                handleFollowStatus(true)
            }
        }

        mVm.unfollowData.observe(this) {
            if (it != null && it.status != false) {
                handleFollowStatus(false)
            }
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        // Injection must come before the request so that roomType holds the routed value instead
        // of the empty default.
        ARouter.getInstance().inject(this)
        initialize()
        mVm.getLiveRoomDetail(room_type = roomType)
    }

    private fun initialize() {
        // The fullscreen handling only applies when the nav bar height is under 60; the listener
        // reapplies fullscreen on every system UI change so it stays hidden.
        if (BarUtils.getNavBarHeight() < 60) {
            BarUtils.setFullscreen(this, true, true)
            //监听系统UI变化
            window?.decorView?.setOnSystemUiVisibilityChangeListener {
                BarUtils.setFullscreen(
                    this, true, true
                )
            }
        }

        //隐藏AppBar
        hideAppBar()
        mContext = this
        //保持屏幕长亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Routes the layout's click bindings to onClick.
        binding.click = this
        //处理导航栏
        handleNavBarChange()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        Helper.showLog("onWindowFocusChanged  hasFocus = $hasFocus")
        // The focus change re-checks nav bar visibility, because the bar can appear or hide while
        // the window is in the background.
        handleNavBarChange()
    }

    //处理底部navbar 显示和隐藏
    private fun handleNavBarChange() {
        val hasNavigationBar = BarUtils.isNavBarVisible(this@LivePlayerMainActivity.activity.window)
        Helper.showLog("BarUtils.isNavBarVisible=$hasNavigationBar")
        //判断底部横条是否需要显示
        if (BarUtils.getNavBarHeight() < 60) {
            // Bottom padding equals the nav bar height while the bar is visible, otherwise 0,
            // behind the same under-60 gate as initialize.
            binding.layoutBottomControl.setPadding(
                0, 0, 0, if (hasNavigationBar) {
                    BarUtils.getNavBarHeight()
                } else {
                    0
                }
            )
        }
    }

    override fun onClick(v: View?) {
        // Clicks on a view for which isValid returns false are dropped; a null view passes through
        // here but matches no branch.
        if (v != null && !v.isValid()) return
        when (v?.id) {
            //点击关闭
            R.id.ivClose -> {
                onBackPressed()
            }

            //点击商品
            R.id.ivShopDialog -> {
                showShopCartDialog()
            }

            //点击直播间
            R.id.layoutLive -> {
                // Tapping the room toggles the control layer according to its current visibility.
                if (binding.layoutControl.visibility == View.VISIBLE) {
                    //隐藏
                    hideControlLayout()
                } else {
                    //显示
                    showControlLayout()
                }
            }

            //点击关注
            R.id.btnFollow -> {
                if (isFollow) {
                    //取消关注
                    mVm.unfollowRoom()
                } else {
                    //关注
                    mVm.followRoom()
                }
            }

            //分享  暂时为空
            R.id.ivShare -> {
                // The share dialog is built once and reused; its callback is empty.
                if (shopShareDialog == null) {
                    shopShareDialog = ShopShareDialog.newInstance {
                    }
                }
                shopShareDialog?.show(this)
            }
        }
    }

    private fun handleFollowStatus(status: Boolean) {
        isFollow = status
        // The label is set from the flag, and the button is made visible after the first status
        // arrives.
        binding.btnFollow.text = if (status) "已关注" else "关注"
        binding.btnFollow.setVisible()
    }

    private fun showShopCartDialog() {
        if (!this::shopCartDialog.isInitialized) {
            shopCartDialog = LiveShopCartDialogFragment.newInstance { }
        }
        shopCartDialog.show(this)
    }

    private fun showControlLayout() {
        // A show request is ignored while the hide fade is still running, and the reverse holds in
        // hideControlLayout.
        if (hideAnim?.isRunning == true) return
        if (showAnim == null) {
            showAnim = BHAnimationUtils.alphaShowView(binding.layoutControl)
        } else {
            showAnim?.start()
        }
    }

    private fun hideControlLayout() {
        if (showAnim?.isRunning == true) return
        if (hideAnim == null) {
            hideAnim = BHAnimationUtils.alphaHideView(binding.layoutControl)
        } else {
            hideAnim?.start()
        }
    }

    //处理倒计时
    private fun handleCountDownTime() {
        if (liveRoomEntity != null) {
            // The view model runs the countdown and drives liveCountDownData; this activity is
            // passed as the second argument.
            mVm.handleCountDownTime(liveRoomEntity!!, this)
        }
    }

    //处理开播
    private fun handleStartLiving() {
        // Does nothing until room details have loaded.
        liveRoomEntity?.let {
            //初始化消息 商品 相关
            binding.layoutMsgProduct.visibility = View.VISIBLE
            binding.layoutBottomControl.visibility = View.VISIBLE
            binding.layoutMaskBottom.visibility = View.VISIBLE
            // The room and its message and product layers are set up before the player starts on
            // the entity's play_uri.
            liveRoomHelper.initLiveRoom(binding, mVm, it)
            //直播播放地址
            val rtmp_str = it.play_uri
            //初始直播播放
            livePlayerHelper.initialize(binding.txVideoView, rtmp_str, binding.progressLoading)
            livePlayerHelper.startPlay()
        }

    }

    /**
     * <p>开播前  未开始  显示开播时间</p>
     */
    private fun handleNotPlayStatus() {
        // The pre-start screen keeps the start time panel and hides the message, bottom control
        // and mask layers.
        binding.layoutUnPlayOrLeave.visibility = View.VISIBLE
        binding.tvLiveTip.visibility = View.GONE
        binding.layoutMsgProduct.visibility = View.GONE
        binding.layoutBottomControl.visibility = View.GONE
        binding.layoutMaskBottom.visibility = View.GONE
    }


    /**
     * <p>直播完成</p>
     */
    private fun handleLiveFinish(enape_live: Boolean) {
        // enable_live picks the tip: true gives "live has ended", false gives "cannot watch live
        // for now". The screen is hidden and the room is left.
        binding.layoutUnPlayOrLeave.visibility = View.VISIBLE
        binding.layoutStartTime.visibility = View.GONE
        binding.tvLiveTip.visibility = View.VISIBLE
        binding.tvLiveTip.text = if (enape_live) "直播已结束" else "暂时无法观看直播"
        binding.layoutMsgProduct.visibility = View.GONE
        binding.layoutBottomControl.visibility = View.GONE
        binding.layoutMaskBottom.visibility = View.GONE
        binding.ivBackground.visibility = View.GONE
        leveRoomAndStopPlay()
    }

    /**
     * Shared by both finish paths and by back navigation, so the room is left and the player
     * stopped before the activity goes away.
     */
    private fun leveRoomAndStopPlay() {
        liveRoomHelper.leaveRoom()
        livePlayerHelper.onBackPressed()
    }

    override fun onBackPressed() {
        //离开房间 停止播放
        leveRoomAndStopPlay()
        // Runs after the helpers are stopped so the activity finishes last.
        super.onBackPressed()
    }

    /**
     * <p>直播结束</p>
     */
    override fun onLiveFinish() {
        // Unlike handleLiveFinish, this path only stops the player; it does not leave the room or
        // hide the message and bottom layers.
        binding.layoutUnPlayOrLeave.visibility = View.VISIBLE
        binding.layoutStartTime.visibility = View.GONE
        binding.ivBackground.visibility = View.GONE
        binding.tvLiveTip.visibility = View.VISIBLE
        binding.tvLiveTip.text = "直播已结束"
        livePlayerHelper.onBackPressed()
    }

    /**
     * <p>直播开始</p>
     */
    override fun onLiveStart() {
        startPlay()
    }

    /**
     * <p>开始直播</p>
     */
    override fun startPlay() {
        // Stops the view model countdown so no later tick shows the start time again.
        mVm.removeCountDownTime()
        binding.tvLiveTip.setGone()
        binding.layoutStartTime.setGone()
        binding.layoutProgress.setVisible()
        binding.ivBackground.visibility = View.VISIBLE
    }

    /**
     * 主播离开房间
     */
    override fun noAnchor() {
        // While the countdown is still running, the anchor being absent is expected and the screen
        // is left as it is.
        if (isCountDownOver) {
            binding.layoutStartTime.setGone()
            binding.layoutProgress.setGone()
            binding.tvLiveTip.setVisible()
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_live_player_main_v2

    override fun createHelpers(): Array<LifecycleObserver> {
        // Both helpers are built here and returned as lifecycle observers, which is the point from
        // which the lateinit fields are safe to read.
        livePlayerHelper = LivePlayerHelperV1(this, this)
        liveRoomHelper = LiveRoomHelper(this, this)
        return arrayOf(livePlayerHelper, liveRoomHelper)
    }

    /**
     * Status values compared against the room entity's status in the liveRoomDetailData observer.
     */
    companion object {
        //未开始
        const val STATUS_INIT = "init"

        //进行中
        const val STATUS_LIVING = "living"

        //已结束
        const val STATUS_FINISH = "finish"

        const val STATUS_NONE = "none"

    }

}
