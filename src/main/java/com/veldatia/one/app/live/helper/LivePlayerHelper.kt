/*
 * Plays an FLV live stream through a TXLivePlayer into a TXCloudVideoView, shows or hides a
 * loading view based on player events, and reports to a LivePlayerListener. initialize must run
 * first: it stores the views, creates the player and builds the stream URL, and any later call is
 * ignored. startPlay applies the retry settings, the view and the event listener, then starts the
 * stream. mIsPlaying records whether the start succeeded and gates stopping, toggling and
 * resuming. The BaseHelper lifecycle overrides pause, resume and tear down the player.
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

class LivePlayerHelper(activity: Activity, val listener: LivePlayerListener) :
	BaseHelper(activity) {

	companion object {
		private const val TAG = "LivePlayerActivity"
	}

	private var progressLoading: View? = null
	private var txVideoView: TXCloudVideoView? = null
	private var isInit = false
	private var mLivePlayerOld: TXLivePlayer? = null
	private var mIsPlaying = false
	/**
	 * These two values are passed to TXLivePlayConfig on every start.
	 */
	private var mConnectRetryCount = 3
	private var mConnectRetryInterval = 3
	private var mPlayURL = ""
	fun initialize(
		txVideoView: TXCloudVideoView,
		pushUri: String?,
		progressLoading: View
	) {
		if (isInit) return
		this.txVideoView = txVideoView
		this.progressLoading = progressLoading
		txVideoView.setLogMargin(12f, 12f, 110f, 60f)
		mLivePlayerOld = TXLivePlayer(mActivity)
		// pushUri is appended right after the host with no separator added.
		mPlayURL = "https://liveplay.veldatia.com$pushUri"
		isInit = true
	}

	fun startPlay(isReStart: Boolean? = false) {
		// A restart discards the old player and builds a new one. mIsPlaying is cleared first so
		// the guard below does not return early.
		if (isReStart == true) {
			mIsPlaying = false
			mLivePlayerOld?.stopPlay(true)
			mLivePlayerOld = TXLivePlayer(mActivity)
		}
		if (mIsPlaying) return

		val config = TXLivePlayConfig()
		config.setConnectRetryCount(mConnectRetryCount)
		config.setConnectRetryInterval(mConnectRetryInterval)
		mLivePlayerOld?.setConfig(config)
		mLivePlayerOld?.setPlayerView(txVideoView)
		mLivePlayerOld?.setRenderMode(0)
		mLivePlayerOld?.enableHardwareDecode(true)

		mLivePlayerOld?.setPlayListener(object : ITXLivePlayListener {
			override fun onPlayEvent(event: Int, bundle: Bundle?) {
				Helper.showLog("mLivePlayerOld onPlayEvent-->status $event p1 $bundle")
				when (event) {
					// network disconnected: restart the player
					-2301 -> {
						// This runs inside the callback, so it replaces mLivePlayerOld; the new
						// player gets its own listener.
						startPlay(true)
						listener.noAnchor()
					}
					// playback began
					2004 -> {
						stopLoadingAnimation()
						listener.startPlay()
					}
					// loading / reconnecting
					2007, 2103 -> startLoadingAnimation()
				}
			}

			override fun onNetStatus(p0: Bundle?) {
				Helper.showLog("mLivePlayerOld onNetStatus-->p0 $p0")
			}
		})
		// A result of 0 counts as started; any other result leaves mIsPlaying false, so a later
		// call can try again.
		mIsPlaying = mLivePlayerOld?.startPlay(mPlayURL, TXLivePlayer.PLAY_TYPE_LIVE_FLV) == 0
	}

	override fun onBackPressed() {
		stopPlay(true)
		super.onBackPressed()
	}

	fun pause() {
		mLivePlayerOld?.pause()
	}

	fun resume() {
		mLivePlayerOld?.resume()
	}

	fun stopPlay(isNeedClearLastImg: Boolean = false) {
		// Does nothing unless a start succeeded. The listener is detached first so later events do
		// not change the loading view.
		if (!mIsPlaying) return
		mLivePlayerOld?.setPlayListener(null)
		mLivePlayerOld?.stopPlay(isNeedClearLastImg)
		mIsPlaying = false
		onPlayStop()
	}

	fun togglePlay() {
		// Passing false keeps the last frame on screen.
		if (mIsPlaying) stopPlay(false)
		else startPlay(false)
	}

	private fun showVideoLog(enable: Boolean) {
		txVideoView?.showLog(enable)
	}

	private fun onPlayStop() {
		stopLoadingAnimation()
	}

	private fun startLoadingAnimation() = progressLoading.setVisible()

	private fun stopLoadingAnimation() = progressLoading.setGone()

	override fun onPause() {
		super.onPause()
		pause()
	}

	override fun onResume() {
		super.onResume()
		if (mIsPlaying && isInit) resume()
	}

	private fun destroy() {
		// stopPlay acts only while playing, so the player is stopped again with clearing before
		// the view is released.
		stopPlay(false)
		mLivePlayerOld?.stopPlay(true)
		txVideoView?.onDestroy()
	}

	override fun onDestroy() {
		destroy()
		super.onDestroy()
	}
}
