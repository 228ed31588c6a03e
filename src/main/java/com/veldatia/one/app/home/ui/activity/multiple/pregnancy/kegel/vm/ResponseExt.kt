package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.vm

import com.belnofen.common_library.coroutine.IBHResponse

/**
 * The response itself when it succeeded; otherwise onFail runs on it and null comes back.
 */
inline fun <T : IBHResponse> T.requireSuccessful(onFail: T.() -> Unit): T? {
    if (isSuccessful()) return this
    onFail()
    return null
}
