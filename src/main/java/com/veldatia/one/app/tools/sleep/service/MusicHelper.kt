/*
 * Binds to MusicService and hands its player to the caller. The connection and player are kept in
 * static fields so destroy can later release the player and unbind. Call init first, because
 * destroy only acts on what a completed connection stored.
 */
package com.veldatia.one.app.tools.sleep.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

class MusicHelper {
    companion object {

        private var connection: ServiceConnection? = null

        private var player: IMusicPlayer? = null

        @JvmStatic
        fun init(context: Context, listener: (player: IMusicPlayer) -> Unit) {
            val conn = object : ServiceConnection {
                override fun onServiceDisconnected(name: ComponentName?) {
                }

                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    // The cast throws for any binder that is not this service's LocalBinder.
                    val binder = service as MusicService.LocalBinder
                    player = binder.getPlayer()
                    listener.invoke(binder.getPlayer())
                }

            }
            // A second init replaces the stored connection, so destroy unbinds only the latest
            // one.
            connection = conn
            val intent = Intent(context, MusicService::class.java)
            context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
        }

        @JvmStatic
        fun destroy(context: Context) {
            player?.let {
                it.release()
            }
            connection?.let {
                context.unbindService(it)
            }
            connection = null
            player = null
        }
    }
}
