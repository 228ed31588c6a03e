package com.belnofen.common_library.widgets.start

import android.graphics.Bitmap

/**
 *
 * 星星
 *
 */
data class Star(var x: Int, var y: Int, var bitmap: Bitmap? = null)
