/*
 * Plays a live stream through a V2TXLivePlayer into a TXCloudVideoView and keeps a loading view in
 * step with the player's status callbacks. initialize stores the views, creates the player,
 * applies cache strategy 2 and takes pushUri as the play URL unchanged. startPlay attaches the
 * view, an inner observer, the rotation and the fill mode before it starts, then sets mIsPlaying
 * from the result; stopPlay detaches the observer and stops. MyPlayerObserver maps the loading and
 * playing states to showing and hiding the loading view, and it logs statistics in debug builds.
 * Lifecycle callbacks pause and resume the view and release the player on destroy.
 */
package com.veldatia.one.app.live.helper

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.Helper
import com.veldatia.core.util.extensionfunc.setGone
import com.veldatia.core.util.extensionfunc.setVisible
import com.belnofen.common_library.base.helper.BaseHelper
import com.tencent.live2.V2TXLiveDef
import com.tencent.live2.V2TXLivePlayer
import com.tencent.live2.V2TXLivePlayerObserver
import com.tencent.live2.impl.V2TXLivePlayerImpl
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * @description 使用 V2TXLivePlayer 拉流
 */
class LivePlayerHelperV2(activity: Activity) : BaseHelper(activity) {
    private var mLivePlayer: V2TXLivePlayer? = null
    private var txVideoView: TXCloudVideoView? = null
    /**
     * Set once by initialize, so later initialize calls are ignored.
     */
    private var isInit = false
    private var progressLoading: View? = null

    private var mPlayURL = ""
    /**
     * Because this starts outside 0..2, the setCacheStrategy(2) call in initialize applies its
     * cache params.
     */
    private var mCacheStrategy = -1

    /**
     * Read only by the log line in togglePlay.
     */
    private var mActivityPlayType = 1 // 播放类型

    // 渲染方式
    private var mRenderMode = V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill
    /**
     * Both render settings are applied again on every startPlay.
     */
    private var mRenderRotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0

    /**
     * True only when the player's startPlay returned 0; it guards startPlay and stopPlay against
     * repeated calls.
     */
    private var mIsPlaying = false

    companion object {
        private const val TAG = "LivePlayerActivity"
    }

    fun initialize(txVideoView: TXCloudVideoView, pushUri: String?, progressLoading: View) {
        if (isInit) return
        this.txVideoView = txVideoView
        this.progressLoading = progressLoading
        this.txVideoView?.setLogMargin(12F, 12F, 110F, 60F)
        this.txVideoView?.showLog(false)
        mLivePlayer = V2TXLivePlayerImpl(mActivity)
        // Must follow player creation. setCacheStrategy stores the value even while mLivePlayer is
        // null, so an earlier call would skip the SDK call, and any later call with 2 would then
        // return early.
        setCacheStrategy(2)
        // Used as given, with no host prefix, unlike the URL in the TXLivePlayer helper.
        mPlayURL = pushUri.toString()
        isInit = true
    }

    // 开始播放
    fun startPlay() {
        if (mIsPlaying) return
        // The video log overlay follows the debug flag on every start and overrides the off
        // setting made in initialize.
        showVideoLog(AppBuild.getDebug())

        mLivePlayer?.setRenderView(txVideoView)
        // A fresh observer is attached before starting, so the first status callbacks already
        // drive the loading view.
        mLivePlayer?.setObserver(MyPlayerObserver())
        mLivePlayer?.setRenderRotation(mRenderRotation)
        mLivePlayer?.setRenderFillMode(mRenderMode)
        val ret = mLivePlayer?.startPlay(mPlayURL) ?: 0
        mIsPlaying = ret == 0
        Helper.showLog("mIsPlaying $mIsPlaying")
        onPlayStart(ret)
    }

    override fun onBackPressed() {
        stopPlay()
        super.onBackPressed()
    }

    // 停止播放
    fun stopPlay() {
        if (!mIsPlaying) return
        // The observer is detached first, so status callbacks cannot show the loading view again
        // after onPlayStop hides it.
        mLivePlayer?.setObserver(null)
        mLivePlayer?.stopPlay()
        mIsPlaying = false
        onPlayStop()
    }

    fun togglePlay() {
        Helper.showLog("togglePlay: mIsPlaying:$mIsPlaying, mCurrentPlayType:$mActivityPlayType")

        if (mIsPlaying) {
            stopPlay()
        } else {
            startPlay()
        }
    }

    // 开始播放回调
    private fun onPlayStart(ret: Int) {
        // 根据状态值处理UI和动画
        if (ret == 0) {
            // A ret of 0 shows the loading view until the observer reports playing. A ret of -2
            // shows a toast instead, and any other value changes no UI.
            startLoadingAnimation()
        } else if (ret == -2) {
            BHToastUtil.show("播放地址不合法")
        }
        var value = ""
        if (ret != 0) {
            value = "检查地址合法性"
        } else {
            value = "检查地址合法性"
        }
        val param = Bundle().apply {
            putString("EVT_MSG", value)
        }
    }

    // 视频 Log 开关，true为开启，false为关闭
    private fun showVideoLog(enable: Boolean) {
        txVideoView?.showLog(enable)
    }

    // 播放停止回调
    private fun onPlayStop() {
        // 根据状态切换UI
        stopLoadingAnimation()
    }

    private fun startLoadingAnimation() {
        progressLoading.setVisible()
    }

    private fun stopLoadingAnimation() {
        progressLoading.setGone()
    }

    fun setCacheStrategy(cacheStrategy: Int) {
        // Repeating the current value returns without touching the player: setCacheStrategy(1)
        // calls setCacheParams(5f, 5f) once, and a second setCacheStrategy(1) does nothing.
        if (mCacheStrategy == cacheStrategy) {
            return
        }
        mCacheStrategy = cacheStrategy
        // Values outside 0..2 are still stored but make no SDK call, so the cache params set
        // earlier stay in effect.
        when (cacheStrategy) {
            0 -> mLivePlayer?.setCacheParams(1f, 1f)
            1 -> mLivePlayer?.setCacheParams(5f, 5f)
            2 -> mLivePlayer?.setCacheParams(1f, 5f)
            else -> {
            }
        }
    }

    /**
     * 内存管理
     */
    private fun destroy() {
        mLivePlayer?.stopPlay()
        // With the player set to null, the player calls in startPlay and stopPlay do nothing,
        // through their safe calls.
        mLivePlayer = null
        txVideoView?.onDestroy()
    }

    /**
     * 系统回调
     */
    override fun onPause() {
        super.onPause()

        // Only the view is paused here and the player is left as it is; onRestart resumes the
        // view.
        txVideoView?.onPause()
    }

    override fun onRestart() {
        super.onRestart()
        txVideoView?.onResume()
    }

    override fun onDestroy() {
        destroy()
        super.onDestroy()
    }

    /**
     * An inner class, so the callbacks can toggle this helper's loading view. Video and audio
     * status both drive the same view, so whichever callback arrives last decides whether it
     * shows.
     */
    private inner class MyPlayerObserver : V2TXLivePlayerObserver() {
        override fun onWarning(player: V2TXLivePlayer, code: Int, msg: String, extraInfo: Bundle) {
            Helper.showLog("PlayerObserver-->onWarning-->code-$code msg-$msg info-$extraInfo")
        }

        override fun onError(player: V2TXLivePlayer, code: Int, msg: String, extraInfo: Bundle) {
            Helper.showLog("PlayerObserver-->onError-->code-$code msg-$msg info-$extraInfo")
        }

        override fun onVideoPlayStatusUpdate(
                player: V2TXLivePlayer,
                status: V2TXLiveDef.V2TXLivePlayStatus,
                reason: V2TXLiveDef.V2TXLiveStatusChangeReason,
                bundle: Bundle
        ) {
            Helper.showLog("PlayerObserver-->onVideoPlayStatusUpdate-->status: $status, reason: $reason")

            when (status) {
                V2TXLiveDef.V2TXLivePlayStatus.V2TXLivePlayStatusLoading -> {
                    startLoadingAnimation()
                }
                V2TXLiveDef.V2TXLivePlayStatus.V2TXLivePlayStatusPlaying -> {
                    stopLoadingAnimation()
                    val param = Bundle().apply {
                        putString("EVT_MSG", "检查地址合法性")
                    }
                }
                else -> {
                }
            }
        }

        override fun onAudioPlayStatusUpdate(
                player: V2TXLivePlayer,
                status: V2TXLiveDef.V2TXLivePlayStatus,
                reason: V2TXLiveDef.V2TXLiveStatusChangeReason,
                bundle: Bundle
        ) {
            Helper.showLog("PlayerObserver-->onAudioPlayStatusUpdate-->status: $status, reason: $reason")
            when (status) {
                V2TXLiveDef.V2TXLivePlayStatus.V2TXLivePlayStatusLoading -> {
                    startLoadingAnimation()
                }
                V2TXLiveDef.V2TXLivePlayStatus.V2TXLivePlayStatusPlaying -> {
                    stopLoadingAnimation()
                }
                else -> {
                }
            }
        }

        override fun onPlayoutVolumeUpdate(player: V2TXLivePlayer, volume: Int) {
            Helper.showLog("PlayerObserver-->onPlayoutVolumeUpdate-->volume: $volume")
        }


        override fun onStatisticsUpdate(player: V2TXLivePlayer, statistics: V2TXLiveDef.V2TXLivePlayerStatistics) {
            // Statistics are formatted and logged only when AppBuild.getDebug() is true.
            if (!AppBuild.getDebug()) return
            val statusData = Bundle().apply {
                putInt("VIDEO_WIDTH", statistics.width) //获取视频分辨率（宽）
                putInt("VIDEO_HEIGHT", statistics.height) //获取视频分辨率（高）
                // Both CPU values are divided by 10 with integer division before printing.
                putCharSequence("CPU_USAGE", "${(statistics.appCpu / 10)}/${(statistics.systemCpu / 10)}%")
                // The sum of both bitrates: with 1200 video and 64 audio, the log shows
                // SPD:1264Kbps.
                putInt("NET_SPEED", statistics.videoBitrate + statistics.audioBitrate) //获取当前网络带宽
                putInt("AUDIO_BITRATE", statistics.audioBitrate) //音频码率信息
                putInt("VIDEO_BITRATE", statistics.videoBitrate) //视频码率信息
                putInt("VIDEO_FPS", statistics.fps) //视频帧率
                // The cache entries are fixed at 0 and do not appear in the log line below.
                putInt("AUDIO_CACHE", 0) //音频缓冲区大小
                putInt("VIDEO_CACHE", 0) //视频缓冲区大小
                putInt("V_SUM_CACHE_SIZE", 0) //视频总缓存大小
                putInt("V_DEC_CACHE_SIZE", 0) //视频解码缓存大小
                putString("AUDIO_PLAY_INFO", "") // 音频播放信息
            }
            Log.d(
                    TAG,
                    "Current status, CPU:" + statusData.getString("CPU_USAGE") +
                            ", RES:" + statusData.getInt("VIDEO_WIDTH") + "*" + statusData.getInt("VIDEO_HEIGHT") +
                            ", SPD:" + statusData.getInt("NET_SPEED") + "Kbps" +
                            ", FPS:" + statusData.getInt("VIDEO_FPS") +
                            ", ARA:" + statusData.getInt("AUDIO_BITRATE") + "Kbps" +
                            ", VRA:" + statusData.getInt("VIDEO_BITRATE") + "Kbps"
            )
        }

        override fun onSnapshotComplete(
                v2TXLivePlayer: V2TXLivePlayer,
                bitmap: Bitmap
        ) {
        }
    }
}
