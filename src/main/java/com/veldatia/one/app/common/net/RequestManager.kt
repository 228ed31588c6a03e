/*
 * Routes requests to a BHNetwork, optionally backed by a BHCache, and stops delivering results
 * once the owning activity is destroyed. It observes the activity lifecycle from construction, and
 * onDestroy clears isRequest so that late responses are neither cached nor passed on. Each
 * overload fetches from the network when isRefresh is true or no cache is given. Otherwise it asks
 * cache.noCache first and fetches only when that returns true. A fetched response is written to
 * the cache before the caller's callback sees it.
 */
package com.veldatia.one.app.common.net

import android.app.Activity
import android.content.Context
import com.veldatia.core.http.JsonParams
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.net.BHCache
import com.belnofen.common_library.net.IResponseCallback

class RequestManager(activity: Activity) : BaseHelper(activity), IRequestManager {

    /**
     * True from construction until onDestroy. Every network response checks it before touching the
     * cache or the callback.
     */
    private var isRequest = true

    /**
     * The cast requires the activity to be a BaseActivity; any other Activity throws
     * ClassCastException here.
     */
    init {
        (activity as BaseActivity).lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        (mActivity as BaseActivity).lifecycle.removeObserver(this)
        // Cleared before super.onDestroy, so any response that arrives afterwards is dropped.
        isRequest = false
        super.onDestroy()
    }

    override fun <T> request(params: JsonParams?, context: Context, network: BHNetwork<T>?, cache: BHCache<T>?, callback: IResponseCallback<T>?, isRefresh: Boolean) {
        when {
            // Example: isRefresh false with a non-null cache skips this branch. isRefresh true
            // with a cache still goes to the network, and the result replaces the cached value.
            isRefresh || cache == null -> {
                // A null network makes either branch do nothing, and the callback is never called.
                network?.request(params, context, object : IResponseCallback<T> {
                    override fun response(response: T?) {
                        // Checked when the response arrives, not when the request starts, so a
                        // request begun before destruction still drops its result.
                        if (isRequest) {
                            cache?.setCache(context, response)
                            callback?.response(response)
                        }
                    }
                })
            }
            // Here cache is smart-cast to non-null. noCache receives the caller's callback, and
            // only a true result leads to a network fetch; when it is false, nothing more happens.
            cache.noCache(context, callback) -> {
                network?.request(params, context, object : IResponseCallback<T> {
                    override fun response(response: T?) {
                        if (isRequest) {
                            cache.setCache(context, response)
                            callback?.response(response)
                        }
                    }
                })
            }
        }
    }

    /**
     * Same branching as the JsonParams overload, with the map passed straight through to the
     * network.
     */
    override fun <T> request(params: Map<Any, Any>?, context: Context, network: BHNetwork<T>?, cache: BHCache<T>?, callback: IResponseCallback<T>?, isRefresh: Boolean) {
        when {
            isRefresh || cache == null -> {
                network?.request(params, context, object : IResponseCallback<T> {
                    override fun response(response: T?) {
                        if (isRequest) {
                            cache?.setCache(context, response)
                            callback?.response(response)
                        }
                    }
                })
            }
            cache.noCache(context, callback) -> {
                network?.request(params, context, object : IResponseCallback<T> {
                    override fun response(response: T?) {
                        if (isRequest) {
                            cache.setCache(context, response)
                            callback?.response(response)
                        }
                    }
                })
            }
        }
    }

    /**
     * Same branching again, for networks that take no parameters.
     */
    override fun <T> request(context: Context, network: BHNetwork<T>?, cache: BHCache<T>?, callback: IResponseCallback<T>?, isRefresh: Boolean) {
        when {
            isRefresh || cache == null -> {
                network?.request(context, object : IResponseCallback<T> {
                    override fun response(response: T?) {
                        if (isRequest) {
                            cache?.setCache(context, response)
                            callback?.response(response)
                        }
                    }
                })
            }
            cache.noCache(context, callback) -> {
                network?.request(context, object : IResponseCallback<T> {
                    override fun response(response: T?) {
                        if (isRequest) {
                            cache.setCache(context, response)
                            callback?.response(response)
                        }
                    }
                })
            }
        }
    }

}
