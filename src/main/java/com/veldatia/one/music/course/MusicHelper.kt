/*
 * Binds to MusicService and keeps the player from its binder in companion state, so one player and
 * one connection are shared process-wide. Call init before destroy, because destroy unbinds the
 * connection that init created.
 */
package com.veldatia.one.music.course

import com.veldatia.one.app.tools.sleep.service.MusicService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

class MusicHelper {
    companion object {
        private var player: IMusicPlayer? = null
        private var connection: ServiceConnection? = null

        @JvmStatic
        fun init(context: Context, listener: (IMusicPlayer) -> Unit) {
            connection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    // The binder is cast to MusicService.LocalBinder, and the listener receives
                    // the player on each connection.
                    player = ((service as MusicService.LocalBinder)).player
                    player.let {
                        listener(service.player)
                    }
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                }
            }
            context.bindService(Intent(context, MusicService::class.java), connection,
                    Context.BIND_AUTO_CREATE)
        }

        @JvmStatic
        fun destroy(context: Context) {
            // The player is released before unbinding, and both fields are set to null so that a
            // later init starts from a clean state.
            player?.release()
            context.unbindService(connection)
            connection = null
            player = null
        }
    }
}
