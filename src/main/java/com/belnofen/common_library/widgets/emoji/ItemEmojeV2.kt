package com.belnofen.common_library.widgets.emoji

import android.graphics.Bitmap

/**
 * One twinkling picture: where it is drawn, its size factor, its current alpha (0-255) and how
 * fast that changes per frame, whether it is fading in (big), and its maximum scale.
 */
class ItemEmojeV2 {
    var bitmap: Bitmap? = null
    var x: Int = 0
    var y: Int = 0
    var scale: Double = 1.0
    var max: Double = 1.0
    var alpha: Int = 0
    var speed: Int = 0
    var big: Boolean = false
}
