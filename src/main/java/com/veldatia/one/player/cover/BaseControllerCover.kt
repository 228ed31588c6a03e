package com.veldatia.one.player.cover

import android.content.Context
import android.os.Bundle
import com.kk.taurus.playerbase.assist.AssistPlay
import com.kk.taurus.playerbase.receiver.BaseCover

/**
 * The player's control layer. A tap on the cover pauses or resumes the video; the cover follows the
 * group value "isLandscape" (set by the screen) and tells subclasses through [setSwitchScreenIcon].
 * Subclasses give the layout.
 */
abstract class BaseControllerCover(context: Context) : BaseCover(context) {

    private var fullScreen: Boolean? = null

    override fun onReceiverBind() {
        super.onReceiverBind()
        view.setOnClickListener {
            if (playerStateGetter?.state == AssistPlay.STATE_STARTED) requestPause(null) else requestResume(null)
        }
        updateScreenState()
    }

    open fun setSwitchScreenIcon(isFullScreen: Boolean) {
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        updateScreenState()
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
    }

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {
        updateScreenState()
    }

    private fun updateScreenState() {
        val landscape = groupValue?.getBoolean("isLandscape") ?: return
        if (fullScreen != landscape) {
            fullScreen = landscape
            setSwitchScreenIcon(landscape)
        }
    }
}
