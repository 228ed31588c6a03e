/*
 * Receives the two playback notifications that LivePlayerHelperV1 raises from its play-event
 * handler.
 */
package com.veldatia.one.app.live.helper

interface LivePlayerListener {
    fun noAnchor()
    fun startPlay()
}
