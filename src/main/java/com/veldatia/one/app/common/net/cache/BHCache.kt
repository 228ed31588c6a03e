package com.veldatia.one.app.common.net.cache

import android.content.Context

import com.veldatia.one.app.common.net.callback.IResponseCallback

/**
 * 缓存接口
 */
interface BHCache<T> {
    /**
     * 设置缓存数据
     */
    fun setCache(context: Context?, response: T?)

    /**
     * 读取缓存没数据则去请求网络
     * @return      true 正常请求  ；  false 不去请求网络
     */
    fun noCache(context: Context?, callback: IResponseCallback<T>?): Boolean

}
