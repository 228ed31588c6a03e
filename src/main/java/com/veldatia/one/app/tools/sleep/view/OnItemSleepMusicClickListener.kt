/*
 * Callbacks for a tapped sleep music song with its position, and for a countdown tap.
 */
package com.veldatia.one.app.tools.sleep.view

import com.veldatia.one.model.sleep.SleepMusicSong

interface OnItemSleepMusicClickListener {
    fun switchMusic(musicSong: SleepMusicSong?, position: Int)
    fun switchCountdown()
}
