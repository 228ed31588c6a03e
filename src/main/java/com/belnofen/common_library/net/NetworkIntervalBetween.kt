/*
 * Rate-limits requests per tag using a file-level map of each tag's last admitted time. isRequest
 * admits a call when the tag is unknown or the interval has passed, and records the new time.
 * clearTime and clearRequestIntervalTime forget one tag or all tags.
 */
package com.belnofen.common_library.net

/**
 * 网络请求间隔时间标识
 */
private var cacheMap: MutableMap<String, Long>? = mutableMapOf()

fun isRequest(tag: String, millis: Long): Boolean {
    if (cacheMap == null) {
        cacheMap = mutableMapOf()
    }
    // 不存在缓存 或者 在时间间隔外 return true
    var flag = cacheMap?.let {
        cacheMap?.get(tag)?.let {
            val currentTimeMillis = System.currentTimeMillis()
            val interval = currentTimeMillis - it
            // Example: stored 1000, now 1400 and millis 500 give 400, so the result is false; a
            // refused call leaves 1000 stored.
            if (interval >= millis) {
                setRequestTime(tag, System.currentTimeMillis())
                true
            } else {
                false
            }
        } ?: run {
            setRequestTime(tag, System.currentTimeMillis())
            true
        }
    } ?: true
    return flag
}

private fun setRequestTime(tag: String, millis: Long) {
    if (cacheMap == null) {
        cacheMap = mutableMapOf()
    }
    cacheMap?.set(tag, millis)
}

/**
 * 清除某个标识的计时
 */
fun clearTime(tag: String) {
    if (cacheMap == null) {
        cacheMap = mutableMapOf()
    }
    cacheMap?.remove(tag)
}

/**
 * 清除所有标识的计时
 */
fun clearRequestIntervalTime() {
    cacheMap?.clear()
}
