package com.veldatia.one.player.cover

import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.kk.taurus.playerbase.assist.AssistPlay
import com.kk.taurus.playerbase.receiver.BaseCover

/**
 * The full-screen gesture layer: a tap pauses or resumes, a horizontal swipe seeks (the full width
 * of the cover is the whole video).
 */
class GestureCover(context: Context) : BaseCover(context) {

    private var seekTo = -1

    override fun onCreateCoverView(context: Context): View = FrameLayout(context)

    override fun onReceiverBind() {
        super.onReceiverBind()
        val detector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean = true

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (playerStateGetter?.state == AssistPlay.STATE_STARTED) requestPause(null) else requestResume(null)
                return true
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                val player = playerStateGetter ?: return false
                if (e1 == null || view.width == 0 || Math.abs(e2.x - e1.x) < Math.abs(e2.y - e1.y)) return false
                val duration = player.duration
                val target = player.currentPosition + ((e2.x - e1.x) / view.width * duration).toInt()
                seekTo = target.coerceIn(0, duration)
                return true
            }
        })
        view.setOnTouchListener { _, event ->
            val handled = detector.onTouchEvent(event)
            if (event.action == MotionEvent.ACTION_UP && seekTo >= 0) {
                requestSeek(Bundle().apply { putInt(KEY_INT_DATA, seekTo) })
                seekTo = -1
            }
            handled
        }
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
    }

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {
    }
}
