/*
 * Wraps a TXLivePlayer that pulls a live stream into a TXCloudVideoView and shows or hides a
 * loading view as play events arrive. initialize must run first: it keeps the views, creates the
 * player and builds the play URL. startPlay then sets retries, rendering and a listener before it
 * starts, and mIsPlaying guards every later start and stop. Play events drive the loading view and
 * the LivePlayerListener, while the BaseHelper lifecycle callbacks pause, resume and tear down the
 * player.
 */
package com.veldatia.one.app.live.helper

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.veldatia.core.util.Helper
import com.veldatia.core.util.extensionfunc.setGone
import com.veldatia.core.util.extensionfunc.setVisible
import com.belnofen.common_library.base.helper.BaseHelper
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * @description 使用 TXLivePlayer 拉流
 */
class LivePlayerHelperV1(
        activity: Activity,
        val listener: LivePlayerListener
) : BaseHelper(activity) {
    private var mLivePlayerOld: TXLivePlayer? = null
    private var txVideoView: TXCloudVideoView? = null
    private var progressLoading: View? = null

    /**
     * Set once by initialize, so any later initialize call is ignored, even one with different
     * views.
     */
    private var isInit = false

    //@formatter:off
    /**
     * 直播SDK的连续重试次数
     * 直播SDK的连续重试时间间隔
     *
     * Connection retries
     * Connection retry intervals
     */
    //@formatter:on
    private var mConnectRetryCount = 3
    private var mConnectRetryInterval = 3
    private var mPlayURL = ""

    /**
     * True only after the player's startPlay returned 0; startPlay and stopPlay both return early
     * on it, so repeated calls change nothing.
     */
    private var mIsPlaying = false

    companion object {
        private const val TAG = "LivePlayerActivity"
    }

    fun initialize(txVideoView: TXCloudVideoView, pushUri: String?, progressLoading: View) {
        if (isInit) return
        this.txVideoView = txVideoView
        this.progressLoading = progressLoading
        this.txVideoView?.setLogMargin(12f, 12f, 110f, 60f)
        mLivePlayerOld = TXLivePlayer(mActivity)
        // Prefixes a fixed host to pushUri, so a pushUri of "/room/7" yields that host followed by
        // "/room/7".
        mPlayURL = "https://liveplay.example" + pushUri
        isInit = true
    }

    // 开始播放
    fun startPlay(isReStart: Boolean? = false) {
        // A restart stops the old player and clears its last image, builds a fresh TXLivePlayer,
        // and resets mIsPlaying so the guard below lets the start through; a null isReStart counts
        // as false.
        if (isReStart == true) {
            mIsPlaying = false
            mLivePlayerOld?.stopPlay(true)
            mLivePlayerOld = TXLivePlayer(mActivity)
        }
        if (mIsPlaying) return
        val config = TXLivePlayConfig()
        config.apply {
            setConnectRetryCount(mConnectRetryCount)
            setConnectRetryInterval(mConnectRetryInterval)
        }
        mLivePlayerOld?.setConfig(config)
        mLivePlayerOld?.setPlayerView(txVideoView)
        // 铺满裁剪模式
        mLivePlayerOld?.setRenderMode(0)
        // 启动硬件加速
        mLivePlayerOld?.enableHardwareDecode(true)
        // A new listener is attached on every start, so a player rebuilt by a restart receives
        // events too.
        mLivePlayerOld?.setPlayListener(object : ITXLivePlayListener {
            override fun onPlayEvent(status: Int, p1: Bundle?) {
                Helper.showLog("mLivePlayerOld onPlayEvent-->status $status p1 $p1")
                // Only the listed codes act: -2301 rebuilds and restarts the whole player before
                // telling the listener, and does so again on each such event; 2004 hides the
                // loading view and notifies the listener; 2007 or 2103 shows the loading view.
                when (status) {
                    -2301 -> {
                        // 主播不在线
                        startPlay(true)
                        listener.noAnchor()
                    }
                    2004 -> {
                        //播放首帧时间
                        stopLoadingAnimation()
                        listener.startPlay()
                    }
                    2007,
                    2103 -> {
                        startLoadingAnimation()
                    }
                }
            }

            override fun onNetStatus(p0: Bundle?) {
                Helper.showLog("mLivePlayerOld onNetStatus-->p0 $p0")
            }
        })
        // Any non-zero result, or a null player, leaves mIsPlaying false, so the next startPlay
        // tries again.
        mIsPlaying = mLivePlayerOld?.startPlay(mPlayURL, 1) == 0
    }

    override fun onBackPressed() {
        stopPlay(true)
        super.onBackPressed()
    }

    // 暂停恢复恢复播放
    fun pause() {
        mLivePlayerOld?.pause()
    }

    fun resume() {
        mLivePlayerOld?.resume()
    }

    // 停止播放
    fun stopPlay(isNeedClearLastImg: Boolean = false) {
        if (!mIsPlaying) return
        // The listener is removed before stopping, so events raised while the player stops no
        // longer reach the loading view or the LivePlayerListener.
        mLivePlayerOld?.setPlayListener(null)
        mLivePlayerOld?.stopPlay(isNeedClearLastImg)
        mIsPlaying = false
        onPlayStop()
    }

    fun togglePlay() {
        if (mIsPlaying) {
            stopPlay()
        } else {
            startPlay()
        }
    }

    // 视频 Log 开关，true为开启，false为关闭
    private fun showVideoLog(enable: Boolean) {
        txVideoView?.showLog(enable)
    }

    // 播放停止
    private fun onPlayStop() {
        stopLoadingAnimation()
    }

    // 播放loading动画开启
    private fun startLoadingAnimation() {
        progressLoading.setVisible()
    }

    // 播放loading动画结束
    private fun stopLoadingAnimation() {
        progressLoading.setGone()
    }

    /**
     * 系统回调
     */
    override fun onPause() {
        super.onPause()
        pause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes only while marked as playing, though onPause pauses without that check.
        if (mIsPlaying && isInit) {
            resume()
        }
    }

    /**
     * 内存管理
     */
    private fun destroy() {
        stopPlay()
        // Runs even when stopPlay returned early because nothing was marked as playing, so the
        // last image is cleared in every case.
        mLivePlayerOld?.stopPlay(true)
        txVideoView?.onDestroy()
    }

    override fun onDestroy() {
        destroy()
        super.onDestroy()
    }
}
