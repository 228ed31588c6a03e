/*
 * Wraps one MediaPlayer as a playlist player built from three parts: the paths given to setData, a
 * current index, and a status that drives everything else. Assigning index always calls start.
 * Assigning a different status notifies callbacks and starts or stops a 500 ms progress loop on
 * the main-thread handler. MediaPlayer listeners feed completion, errors and seeks back into
 * status. setData must run before start, next, previous or start(index), since musicData is
 * lateinit.
 */
package com.veldatia.one.app.tools.sleep.service

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.veldatia.core.util.Helper
import kotlin.properties.Delegates

class MusicPlayer : IMusicPlayer {
    /**
     * Runs on the main looper, and each NOTIFY_PROGRESS message reads position and duration and
     * passes them to every callback.
     */
    internal val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                NOTIFY_PROGRESS -> {
                    notifyProgressChange(mediaPlayer.currentPosition, mediaPlayer.duration)
                }
            }
        }
    }
    internal val mediaPlayer = MediaPlayer()
    private val callbacks = mutableListOf<IMusicPlayer.ICallback>()

    private lateinit var musicData: Array<out String>

    init {
        mediaPlayer.setOnCompletionListener {
            status = IMusicPlayer.Status.COMPLETE
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mediaPlayer.setOnErrorListener { _, what, extra ->
            Helper.showLog(TAG, "Error->what:$what,extra:$extra")
            status = IMusicPlayer.Status.INIT
            true
        }
        // Seeking while paused or after completion resumes playback.
        mediaPlayer.setOnSeekCompleteListener {
            if (status == IMusicPlayer.Status.PAUSE || status == IMusicPlayer.Status.COMPLETE) {
                mediaPlayer.start()
                status = IMusicPlayer.Status.PLAY
            }
        }
    }

    /**
     * Every assignment, even of the same value, calls start. Callers set status to INIT first, so
     * start loads the new track instead of resuming or doing nothing.
     */
    private var index: Int by Delegates.observable(0) { _, _, _ ->
        start()
    }

    /**
     * The handler runs only when the value differs. Entering PLAY posts a runnable that sends a
     * progress message and reposts itself every 500 ms. Any other status clears all pending
     * runnables and messages, which ends the loop.
     */
    private var status: IMusicPlayer.Status by Delegates.observable(IMusicPlayer.Status.INIT) { _, old, new ->
        if (old != new) {
            notifyStatusChange(new)
            when (new) {
                IMusicPlayer.Status.PLAY -> {
                    val runnable = object : Runnable {
                        override fun run() {
                            handler.obtainMessage(NOTIFY_PROGRESS).sendToTarget()
                            handler.postDelayed(this, 500)
                        }
                    }
                    handler.post(runnable)
                }
                else -> handler.removeCallbacksAndMessages(null)
            }
        }
    }

    override fun setData(vararg music: String) {
        musicData = music
    }

    /**
     * Does nothing while playing. From PAUSE it resumes; from any other status it reloads
     * musicData[index] asynchronously and sets PLAY once prepared.
     */
    override fun start() {
        if (checkData() && status != IMusicPlayer.Status.PLAY) {
            if (status == IMusicPlayer.Status.PAUSE) {
                mediaPlayer.start()
                status = IMusicPlayer.Status.PLAY
            } else {
                mediaPlayer.reset()
                mediaPlayer.setDataSource(musicData[index])
                mediaPlayer.prepareAsync()
                mediaPlayer.setOnPreparedListener {
                    it.start()
                    status = IMusicPlayer.Status.PLAY
                }
            }
        }
    }

    override fun start(index: Int) {
        if (index >= 0 && index <= musicData.size - 1) {
            status = IMusicPlayer.Status.INIT
            this.index = index
        }
    }

    override fun pause() {
        if (!mediaPlayer.isPlaying)
            return
        mediaPlayer.pause()
        status = IMusicPlayer.Status.PAUSE
    }

    override fun stop() {
        mediaPlayer.stop()
        status = IMusicPlayer.Status.STOP
    }

    override fun release() {
        mediaPlayer.release()
        handler.removeCallbacksAndMessages(null)
        status = IMusicPlayer.Status.RELEASE
        // Cleared after setting RELEASE, so listeners still receive that status.
        callbacks.clear()
    }

    override fun next() {
        if (!checkData())
            return
        status = IMusicPlayer.Status.INIT
        // Wraps around: with three tracks, index 2 goes to 0.
        index = if (index + 1 > musicData.size - 1) 0 else index + 1
    }

    override fun previous() {
        if (!checkData())
            return
        status = IMusicPlayer.Status.INIT
        // With three tracks, index 0 goes back to 2.
        index = if (index - 1 < 0) (musicData.size) - 1 else index - 1
    }

    override fun seekTo(to: Int) {
        // Seeks are ignored before a track is loaded or after release.
        if (status != IMusicPlayer.Status.INIT && status != IMusicPlayer.Status.RELEASE) {
            mediaPlayer.seekTo(to)
        }
    }

    override fun reset() {
        mediaPlayer.reset()
        status = IMusicPlayer.Status.INIT
    }

    override fun getDuration(): Int {
        return mediaPlayer.duration
    }

    override fun getCurrentPosition(): Int {
        return mediaPlayer.currentPosition
    }

    override fun addCallback(callback: IMusicPlayer.ICallback) {
        if (callbacks.contains(callback)) return
        callbacks.add(callback)
    }

    override fun removeCallback(callback: IMusicPlayer.ICallback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback)
        }
    }

    override fun getPlayerStatus(): IMusicPlayer.Status {
        return status
    }

    private fun checkData(): Boolean {
        return musicData.isNotEmpty() && index >= 0 && index <= musicData.size - 1
    }

    internal fun notifyStatusChange(status: IMusicPlayer.Status) {
        callbacks.forEach {
            it.onStatusChange(status)
        }
    }

    internal fun notifyProgressChange(progress: Int, maxProgress: Int) {
        callbacks.forEach {
            it.onProgressChange(progress, maxProgress)
        }
    }
}
