/*
 * Bound service that implements IMusicPlayer by delegating to its own MusicPlayer; the local
 * binder returns the service itself as the player.
 */
package com.veldatia.one.app.tools.sleep.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class MusicService : Service(), IMusicPlayer by MusicPlayer() {

    override fun onBind(intent: Intent?): IBinder? {
        return LocalBinder()
    }

    inner class LocalBinder : Binder() {
        fun getPlayer(): IMusicPlayer {
            return this@MusicService
        }
    }
}
