/*
 * Contract for playing an asset sound: start or toggle, resume, pause and release.
 */
package com.belnofen.sleep_library.alarm

interface ISleepPlay {
    fun startPlay(assetsPath: String)

    fun onStart()

    fun onStop()

    fun onDestroy()
}
