/*
 * Base implementation that never intercepts and ignores parameters, so subclasses override only
 * the hooks they need.
 */
package com.belnofen.common_library.router

import com.alibaba.android.arouter.facade.Postcard

open class RouterWithParamsCallback : IRouterWithParamsCallback {

    override fun interceptor(): Boolean {
        return false
    }

    override fun withParams(index: Int, value: String, postcard: Postcard) {

    }

    override fun withParams(postcard: Postcard) {

    }
}
