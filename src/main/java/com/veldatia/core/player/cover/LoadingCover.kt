/*
 * Builds a FrameLayout cover around a centred ProgressBar. The data-source, timer and error
 * callbacks change only its visibility.
 */
package com.veldatia.core.player.cover

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.kk.taurus.playerbase.player.OnTimerUpdateListener
import com.kk.taurus.playerbase.receiver.BaseCover

/**
 * A spinner over the video from the moment a source is set until playback time starts to run,
 * and hidden on an error.
 */
class LoadingCover(context: Context) : BaseCover(context), OnTimerUpdateListener {

    override fun onCreateCoverView(context: Context?): View {
        // The context must be non-null here, or the !! throws.
        val layout = FrameLayout(context!!)
        layout.addView(ProgressBar(context), FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        layout.visibility = View.GONE
        return layout
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET) {
            getView().visibility = View.VISIBLE
        }
    }

    override fun onTimerUpdate(curr: Int, duration: Int, bufferPercentage: Int) {
        // A timer update at position 0 leaves the spinner showing, so it stays until the reported
        // position passes 0.
        if (curr > 0) {
            getView().visibility = View.GONE
        }
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
        // Hiding on any error code keeps the spinner from staying over a failed source.
        getView().visibility = View.GONE
    }

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {
    }
}
