/*
 * Hooks RouterManager calls while routing: one can stop navigation, others receive the Postcard.
 */
package com.belnofen.common_library.router

import com.alibaba.android.arouter.facade.Postcard

interface IRouterWithParamsCallback {

    fun interceptor(): Boolean

    fun withParams(index: Int, value: String, postcard: Postcard)

    fun withParams(postcard: Postcard)
}
