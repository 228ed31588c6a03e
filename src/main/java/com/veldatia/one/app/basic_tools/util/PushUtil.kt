/*
 * Wraps the push SDK's manager singleton to fetch this device's client id.
 */
package com.veldatia.one.app.basic_tools.util

import android.content.Context
import com.igexin.sdk.PushManager

object PushUtil {
    fun getClientid(context: Context): String? {
        return PushManager.getInstance().getClientid(context)
    }
}
