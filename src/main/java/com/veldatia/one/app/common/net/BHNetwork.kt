/*
 * Open base class whose three request overloads, taking JSON params, a map or no params, do
 * nothing unless a subclass overrides them.
 */
package com.veldatia.one.app.common.net

import android.content.Context
import com.veldatia.core.http.JsonParams
import com.belnofen.common_library.net.IResponseCallback

open class BHNetwork<T> {

    open fun request(params: JsonParams?, context: Context?, callback: IResponseCallback<T>?) {}

    open fun request(params: Map<Any, Any>?, context: Context?, callback: IResponseCallback<T>?) {}

    open fun request(context: Context?, callback: IResponseCallback<T>?) {}
}
