/*
 * Declares a music player contract: tracks given as strings, playback controls, position queries,
 * and listeners notified of status and progress changes.
 */
package com.veldatia.one.music.course

interface IMusicPlayer {
    enum class Status {
        INIT, PLAY, PAUSE, STOP, RELEASE, COMPLETE
    }

    interface ICallback {
        fun onStatusChange(status: Status)

        /**
         * Reports progress together with its maximum, so listeners can scale it.
         */
        fun onProgressChange(progress: Int, maxProgress: Int)
    }

    fun setData(vararg music: String)

    fun start()

    fun start(index: Int)

    fun reset()

    fun next()

    fun previous()

    fun seekTo(to: Int)

    fun pause()

    fun stop()

    fun release()

    val duration: Int

    val currentPosition: Int

    val playerStatus: Status

    fun addCallback(callback: ICallback)

    fun removeCallback(callback: ICallback)

}
