/*
 * Plays one audio file from the app's assets on the alarm stream through a single MediaPlayer.
 * startPlay with a new path resets the player, loads the asset and starts it once asynchronous
 * preparation finishes. Calling it again with the loaded path toggles between pause and play
 * instead. onStart and onStop resume and pause directly. After onDestroy releases the player and
 * nulls the reference, every later call does nothing. isPause holds the intended state and is
 * shared by all of these methods.
 */
package com.belnofen.sleep_library.alarm

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer

import com.veldatia.core.util.Helper

class SleepPlay(val context: Context, val isLooping: Boolean = false) : ISleepPlay {

    var mediaPlayer: MediaPlayer? = MediaPlayer()

    var assetsPath: String = ""
    /**
     * Read once at construction from the alarm stream level and only logged. It stays null when
     * the audio service is unavailable.
     */
    var mCurVolume: Float? = 0f//当前闹铃音量
    var isPause = true

    init {
        mediaPlayer?.setAudioStreamType(AudioManager.STREAM_ALARM)//闹钟音量
        mediaPlayer?.setOnCompletionListener {
        }

        mCurVolume = (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.getStreamVolume(AudioManager.STREAM_ALARM)?.toFloat()
        Helper.showLog(this::class.java.simpleName, "当前系统闹钟音量：${mCurVolume}")
    }

    override fun startPlay(assetsPath: String) {
        if (assetsPath.isEmpty()) {
            return
        }

        // A repeat call with the same path toggles. For example, startPlay("a.mp3") loads and
        // plays, a second call pauses, and a third resumes.
        if (this.assetsPath == assetsPath) {
            try {
                if (isPause) {
                    // 开启播放
                    isPause = false
                    mediaPlayer?.start()
                } else {
                    // 暂停播放
                    isPause = true
                    mediaPlayer?.pause()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                isPause = false
                this.assetsPath = assetsPath

                val afd = context.assets?.openFd(assetsPath)
                if (afd == null) return

                val fileDescriptor = afd.fileDescriptor

                // The descriptor is closed in finally right after setDataSource, so it is released
                // even when reset or setDataSource throws.
                try {
                    mediaPlayer?.reset()
                    mediaPlayer?.setDataSource(
                        fileDescriptor,
                        afd.startOffset,
                        afd.length
                    )
                } finally {
                    afd.close()
                }

                // Playback starts only in the prepared listener, because start before preparation
                // finishes fails. The listener is set first: the alarm calls this from a worker
                // thread, and the player's looper could report the preparation before it was set.
                mediaPlayer?.setOnPreparedListener { mediaPlayer ->
                    mediaPlayer?.setAudioStreamType(AudioManager.STREAM_ALARM)
                    mediaPlayer?.start()
                    // Looping comes from the constructor flag and is applied each time a new asset
                    // finishes preparing.
                    mediaPlayer?.isLooping = isLooping
                }
                mediaPlayer?.prepareAsync()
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
        // The reference is cleared so the safe calls in every method skip the released player.
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
