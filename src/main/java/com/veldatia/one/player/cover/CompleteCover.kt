/*
 * Keeps a centred replay label over the video, hidden until playback reports completion; a tap
 * anywhere on the cover asks the player to replay and hides the cover again. Player events drive
 * the visibility: completion shows it, while a new data source, a start or a resume hides it, so
 * the label does not stay over a playing video.
 */
package com.veldatia.one.player.cover

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.veldatia.one.R
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.kk.taurus.playerbase.receiver.BaseCover

/**
 * Shown over the video once playback completes: a tap on it replays the video.
 */
class CompleteCover(context: Context) : BaseCover(context) {

    override fun onCreateCoverView(context: Context): View {
        val layout = FrameLayout(context)
        val replay = TextView(context)
        replay.setText(R.string.label_replay)
        layout.addView(replay, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // The listener sits on the whole frame rather than the label, so a tap anywhere on the
        // cover counts.
        layout.setOnClickListener {
            requestReplay(null)
            setCoverVisibility(View.GONE)
        }
        // Starts hidden; only the completion event in onPlayerEvent shows it.
        layout.visibility = View.GONE
        return layout
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE -> setCoverVisibility(View.VISIBLE)
            OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET,
            OnPlayerEventListener.PLAYER_EVENT_ON_START,
            OnPlayerEventListener.PLAYER_EVENT_ON_RESUME -> setCoverVisibility(View.GONE)
        }
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {}

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {}
}
