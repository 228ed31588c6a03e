/*
 * Builds a TextView cover that starts hidden and changes only its visibility in response to player
 * callbacks. The receiver-event callback does nothing.
 */
package com.veldatia.core.player.cover

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.kk.taurus.playerbase.receiver.BaseCover

/**
 * Shown over the video when playback fails; a tap plays the source again. A new source hides it.
 */
class ErrorCover(context: Context) : BaseCover(context) {

    override fun onCreateCoverView(context: Context?): View {
        val text = TextView(context)
        text.text = "视频加载失败，点击重试"
        text.setTextColor(Color.WHITE)
        text.setBackgroundColor(0x99000000.toInt())
        text.gravity = Gravity.CENTER
        // Starting hidden means nothing covers the video before an error arrives.
        text.visibility = View.GONE
        text.setOnClickListener {
            text.visibility = View.GONE
            // The view is hidden before the replay request, which passes no bundle.
            requestReplay(null)
        }
        return text
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET) {
            getView().visibility = View.GONE
        }
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
        // Every error code shows the cover, whatever the cause.
        getView().visibility = View.VISIBLE
    }

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {
    }
}
