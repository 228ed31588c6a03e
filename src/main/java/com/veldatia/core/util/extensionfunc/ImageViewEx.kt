package com.veldatia.core.util.extensionfunc

import android.content.Context
import android.widget.ImageView
import com.veldatia.core.imageloader.ImageLoaderOptions
import com.veldatia.core.imageloader.ImageLoaderProxy

/**
 * Loads the picture with rounded corners. radius rounds all four corners; otherwise each corner
 * gets its own radius (0 keeps it square). Radii are in pixels.
 */
fun ImageView.loadRoundedCorners(
    url: String?,
    context: Context? = this.context,
    placeholder: Int = -1,
    resizeWidth: Int = -1,
    resizeHeight: Int = -1,
    scaleType: Int = -1,
    isCircle: Boolean = false,
    radius: Int = 0,
    topLeftRadius: Int = 0,
    topRightRadius: Int = 0,
    bottomLeftRadius: Int = 0,
    bottomRightRadius: Int = 0
) {
    val options = ImageLoaderOptions()
        .setPlaceHolder(placeholder)
        .setErrorHolder(placeholder)
        .setResizeWidth(resizeWidth)
        .setResizeHeight(resizeHeight)
        .setScaleType(if (scaleType == -1) ImageLoaderOptions.CENTER_CROP else scaleType)
        .setCircle(isCircle)
    if (radius > 0) {
        options.setRadius(radius)
    } else {
        options.setRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius)
    }
    ImageLoaderProxy.load(context, url, this, options)
}
