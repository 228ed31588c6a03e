/*
 * Extension shortcuts for JSON: fromJson and toJson go through FastJsonUtils, toGson through
 * GsonUtils.
 */
package com.veldatia.core.util

import com.veldatia.one.utils.FastJsonUtils

inline fun <reified T> String.fromJson():T{
    return FastJsonUtils.fromJson(this, T::class.java)
}

fun Any.toJson():String?{
    return FastJsonUtils.toJson(this)
}

fun Any.toGson():String?{
    return GsonUtils.toJsonString(this)
}
