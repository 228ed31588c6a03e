/*
 * Contract for playing an asset audio path and reacting to lifecycle calls.
 */
package com.veldatia.tools_library.sleep_record.bean.alarm

interface ISleepPlay {

    fun startPlay(assetsPath: String)
    fun onStart()
    fun onStop()
    fun onDestroy()
}
