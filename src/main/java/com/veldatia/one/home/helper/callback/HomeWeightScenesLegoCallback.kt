/*
 * Single-method listener that receives a capped progress fraction and its title string.
 */
package com.veldatia.one.home.helper.callback

interface HomeWeightScenesLegoCallback {
    fun refreshProgress(progress: Float, progressTitle: String)
}
