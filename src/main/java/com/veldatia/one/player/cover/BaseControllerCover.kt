/*
 * Drives a player's control overlay from playerbase events. Player events set the playing flag and
 * the play icon. Timer updates move the seek bar and the "mm:ss/mm:ss" time text unless the user
 * is dragging. Taps turn into pause, resume, seek or a screen-toggle receiver event. The playing
 * and tracking flags are shared between the click, seek and event callbacks. Views are looked up
 * on each use with null-safe calls, so a subclass layout may omit any of them.
 */
package com.veldatia.one.player.cover

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.veldatia.one.R
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.kk.taurus.playerbase.player.OnTimerUpdateListener
import com.kk.taurus.playerbase.receiver.BaseCover
import com.kk.taurus.playerbase.receiver.BaseReceiver
import java.util.Locale

/**
 * The player's controls laid over the video: play/pause, the position with a seek bar, and the
 * full-screen switch (receiver event -104, which the pages answer by turning the screen). Views the
 * subclass's layout lacks are skipped.
 */
abstract class BaseControllerCover(context: Context) : BaseCover(context), OnTimerUpdateListener {

    /**
     * Mirrors the last player event, so the play button knows whether to ask for pause or resume.
     */
    private var playing = false
    /**
     * True while the user drags the seek bar, so timer updates do not move the thumb under the
     * finger.
     */
    private var tracking = false

    override fun onReceiverBind() {
        super.onReceiverBind()
        view.findViewById<ImageView>(R.id.iv_controller_play)?.setOnClickListener {
            if (playing) requestPause(null) else requestResume(null)
        }
        view.findViewById<View>(R.id.iv_controller_switch_screen)?.setOnClickListener {
            notifyReceiverEvent(EVENT_TOGGLE_SCREEN, null)
        }
        view.findViewById<SeekBar>(R.id.sb_controller_progress)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                tracking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                tracking = false
                // Seeks to the bar's progress, which is in the player's time units because
                // onTimerUpdate sets max to the duration.
                requestSeek(Bundle().apply { putInt(BaseReceiver.KEY_INT_DATA, seekBar.progress) })
            }
        })
        // With no group value, or no "isLandscape" key, the switch starts in the not-full-screen
        // state.
        setSwitchScreenIcon(groupValue?.getBoolean("isLandscape") ?: false)
    }

    /** Full screen shows the "leave full screen" state of the switch. */
    open fun setSwitchScreenIcon(isFullScreen: Boolean) {
        view?.findViewById<View>(R.id.iv_controller_switch_screen)?.isSelected = isFullScreen
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            // Start, resume and first rendered frame all count as playing; pause, stop and
            // completion count as not playing.
            OnPlayerEventListener.PLAYER_EVENT_ON_START,
            OnPlayerEventListener.PLAYER_EVENT_ON_RESUME,
            OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START -> setPlaying(true)
            OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE,
            OnPlayerEventListener.PLAYER_EVENT_ON_STOP,
            OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE -> setPlaying(false)
        }
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
        // Any error shows the not-playing state, so a later tap asks for resume.
        setPlaying(false)
    }

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {}

    override fun onTimerUpdate(curr: Int, duration: Int, bufferPercentage: Int) {
        if (tracking) return
        view.findViewById<SeekBar>(R.id.sb_controller_progress)?.let {
            it.max = duration
            it.progress = curr
        }
        // The times are taken as milliseconds. For example, curr 75500 and duration 3600000 show
        // "01:15/60:00", because minutes are not wrapped into hours.
        view.findViewById<TextView>(R.id.tv_controller_time)?.text = "${time(curr)}/${time(duration)}"
    }

    private fun setPlaying(playing: Boolean) {
        this.playing = playing
        view.findViewById<ImageView>(R.id.iv_controller_play)?.isSelected = playing
    }

    private fun time(ms: Int): String {
        // Integer division drops the leftover milliseconds, so 59999 shows as "00:59".
        val s = ms / 1000
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }

    companion object {
        const val EVENT_TOGGLE_SCREEN = -104
        const val EVENT_BACK = -100
    }
}
