/*
 * Per-tag throttle: the map holds each tag's last granted time; isRequest grants and restamps once
 * the interval has elapsed, and clearing a stamp makes the next call for that tag granted.
 */
package com.veldatia.one.app.common.util

import java.util.LinkedHashMap

private var cacheMap: MutableMap<String, Long>? = LinkedHashMap()

/**
 * tag 标记
 * millis 请求间隔
 * 若请求间隔只要超过millis 则 返回true，否则返回false
 * 第一次请求返回True
 */
fun isRequest(tag: String, millis: Long): Boolean {
    if (cacheMap == null) {
        cacheMap = LinkedHashMap()
    }

    val requestTime = cacheMap?.get(tag)
    return if (requestTime != null) {
        // Example: stamped at 1000 with millis 600000, a call at 600999 gets false and a call at
        // 601000 gets true.
        if (System.currentTimeMillis() - requestTime >= millis) {
            setRequestTime(tag, System.currentTimeMillis())
            true
        } else {
            false
        }
    } else {
        setRequestTime(tag, System.currentTimeMillis())
        true
    }

}


private fun setRequestTime(tag: String, millis: Long) {
    if (cacheMap == null) {
        cacheMap = LinkedHashMap()
    }

    cacheMap?.put(tag, millis)
}

/**
 * 清除 单个 缓存的时间
 */
fun clearTime(tag: String) {
    if (cacheMap == null) {
        cacheMap = LinkedHashMap()
    }
    cacheMap?.remove(tag)
}

/**
 * 清除所有时间缓存
 */
fun clearRequestIntervalTime() {
    cacheMap?.clear()


}
