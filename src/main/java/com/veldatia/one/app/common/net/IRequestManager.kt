/*
 * Declares three request overloads that differ only in how parameters are passed. In
 * RequestManager, isRefresh forces a network fetch even when a cache is given, and callback
 * receives the network result.
 */
package com.veldatia.one.app.common.net

import android.content.Context
import com.veldatia.core.http.JsonParams
import com.belnofen.common_library.net.BHCache
import com.belnofen.common_library.net.IResponseCallback

interface IRequestManager {

    fun <T> request(params: JsonParams?, context: Context, network: BHNetwork<T>?, cache: BHCache<T>?, callback: IResponseCallback<T>?, isRefresh: Boolean)

    fun <T> request(params: Map<Any, Any>?, context: Context, network: BHNetwork<T>?, cache: BHCache<T>?, callback: IResponseCallback<T>?, isRefresh: Boolean)

    fun <T> request(context: Context, network: BHNetwork<T>?, cache: BHCache<T>?, callback: IResponseCallback<T>?, isRefresh: Boolean)
}
