/*
 * Contract for writing a response to a cache and checking, with a callback, whether nothing is
 * cached.
 */
package com.belnofen.common_library.net

import android.content.Context

interface BHCache<T> {
    fun setCache(context: Context?, response: T?)

    fun noCache(context: Context?, callback: IResponseCallback<T>?): Boolean
}
