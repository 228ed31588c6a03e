/*
 * Plays an audio file from the app's assets on the alarm stream through one MediaPlayer created at
 * construction. Calling startPlay again with the current path toggles between pause and play. A
 * new path resets the player, loads the asset, and starts it once asynchronous preparation
 * finishes. isPause records the intended state for each call. onDestroy releases the player and
 * nulls it, so later calls play nothing.
 */
package com.veldatia.tools_library.sleep_record.bean.alarm

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.MediaPlayer
import android.text.TextUtils

import com.veldatia.core.util.Helper

class SleepPlay(val context: Context, val isLooping: Boolean = false) :
    ISleepPlay {
    var assetsPath = ""
    var mediaPlayer: MediaPlayer? = MediaPlayer()
    var isPause: Boolean = true
    /**
     * Alarm stream volume, read once at construction; it is null when the audio service cannot be
     * cast to AudioManager.
     */
    var mCurVolume: Float? = 0f

    init {
        mediaPlayer?.setAudioStreamType(AudioManager.STREAM_ALARM)
        mediaPlayer?.setOnCompletionListener { }
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        mCurVolume = manager?.getStreamVolume(AudioManager.STREAM_ALARM)?.toFloat()
        Helper.showLog(javaClass.simpleName, "当前系统闹钟音量：$mCurVolume")
    }

    override fun startPlay(assetsPath: String) {
        if (TextUtils.isEmpty(assetsPath)) return
        if (this.assetsPath == assetsPath) {
            // Same track: toggle between playing and paused
            try {
                if (isPause) {
                    isPause = false
                    mediaPlayer?.start()
                } else {
                    isPause = true
                    mediaPlayer?.pause()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            try {
                // State and path are updated before the file is opened, so if openFd throws, a
                // later call with the same path toggles instead of reloading.
                isPause = false
                this.assetsPath = assetsPath
                val fd: AssetFileDescriptor = context.assets?.openFd(assetsPath) ?: return
                try {
                    // Reset returns the player to idle so a new data source can follow an earlier
                    // track.
                    mediaPlayer?.reset()
                    mediaPlayer?.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                } finally {
                    // The descriptor is closed right after setDataSource, even when that call
                    // throws.
                    fd.close()
                }
                // Playback does not begin here; it starts only in the prepared listener below.
                mediaPlayer?.prepareAsync()
                mediaPlayer?.setOnPreparedListener {
                    it?.setAudioStreamType(AudioManager.STREAM_ALARM)
                    it?.start()
                    // Looping comes from the constructor flag and is applied after start.
                    it?.isLooping = isLooping
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onStart() {
        isPause = false
        mediaPlayer?.start()
    }

    override fun onStop() {
        isPause = true
        mediaPlayer?.pause()
    }

    override fun onDestroy() {
        isPause = true
        // Nulling after release turns every later safe call on mediaPlayer into a no-op.
        mediaPlayer?.release()
        mediaPlayer = null
    }

}
