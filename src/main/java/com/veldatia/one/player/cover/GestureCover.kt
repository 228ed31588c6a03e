/*
 * Turns a double tap on the video into a pause or a resume, choosing by a playing flag that player
 * events keep current.
 */
package com.veldatia.one.player.cover

import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.kk.taurus.playerbase.receiver.BaseCover

/**
 * Full-screen gestures over the video: a double tap pauses or resumes playback.
 */
class GestureCover(context: Context?) : BaseCover(context!!) {

    /**
     * Starts true, so a double tap before any player event has arrived asks for a pause.
     */
    private var playing = true

    override fun onCreateCoverView(context: Context): View {
        val layout = FrameLayout(context)
        val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true on down makes the touch listener consume the first event of the
            // gesture, so the view keeps receiving the taps the detector needs to recognise a
            // double tap.
            override fun onDown(e: MotionEvent): Boolean = true

            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (playing) requestPause(null) else requestResume(null)
                return true
            }
        })
        layout.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
        return layout
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        // The first group of codes marks playback as running and the second as stopped; any other
        // code leaves the flag unchanged.
        when (eventCode) {
            -99004, -99006 -> playing = true
            -99005, -99007, -99016 -> playing = false
        }
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {}

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {}
}
