/*
 * Loads an image URL into an ImageView through ImageLoaderProxy, turning named arguments into one
 * ImageLoaderOptions built by chained setters. The two overloads build identical options and
 * differ only in whether the load is bound to a Context or to a Fragment.
 */
package com.veldatia.one.utils.extensionfunc

import android.content.Context
import android.support.v4.app.Fragment
import android.widget.ImageView

import com.veldatia.one.utils.imageloader.ImageLoaderOptions
import com.veldatia.one.utils.imageloader.ImageLoaderProxy

/**
 * context defaults to the view's own context. Every -1 or false default goes to its setter
 * unchanged, so callers name only what they need, e.g. load(url, isCircle = true).
 */
fun ImageView.load(url: String?,
                   context: Context? = this.context,
                   placeHolder: Int = -1,
                   resizeWidth: Int = -1,
                   resizeHeight: Int = -1,
                   scaleType: Int = -1,
                   isCircle: Boolean = false,
                   radius: Int = -1,
                   isSkipMemoryCache: Boolean = false,
                   isSkipDiskCache: Boolean = false) {
    ImageLoaderProxy.load(context, url, this,
            ImageLoaderOptions().setPlaceHolder(placeHolder)
                    .setResizeWidth(resizeWidth)
                    .setResizeHeight(resizeHeight)
                    .setScaleType(scaleType)
                    .setCircle(isCircle)
                    .setRadius(radius)
                    .setSkipMemoryCache(isSkipMemoryCache)
                    .setSkipDiskCache(isSkipDiskCache))
}

/**
 * fragment has no default, so load(url) resolves to the Context overload and load(url, this)
 * inside a fragment resolves here.
 */
fun ImageView.load(url: String?,
                   fragment: Fragment?,
                   placeHolder: Int = -1,
                   resizeWidth: Int = -1,
                   resizeHeight: Int = -1,
                   scaleType: Int = -1,
                   isCircle: Boolean = false,
                   radius: Int = -1,
                   isSkipMemoryCache: Boolean = false,
                   isSkipDiskCache: Boolean = false) {
    ImageLoaderProxy.load(fragment, url, this,
            ImageLoaderOptions().setPlaceHolder(placeHolder)
                    .setResizeWidth(resizeWidth)
                    .setResizeHeight(resizeHeight)
                    .setScaleType(scaleType)
                    .setCircle(isCircle)
                    .setRadius(radius)
                    .setSkipMemoryCache(isSkipMemoryCache)
                    .setSkipDiskCache(isSkipDiskCache))
}
