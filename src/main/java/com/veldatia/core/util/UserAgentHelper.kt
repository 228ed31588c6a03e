/*
 * Caches the WebView user agent string, filling it lazily from the current activity on the UI
 * thread the first time it is read while empty.
 */
package com.veldatia.core.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView

import com.veldatia.core.app.AppManager

object UserAgentHelper {

    @JvmStatic
    fun initUserAgent(context: Context) {
        // Casting a non-Activity context throws, which is caught and only printed, leaving the
        // cached value unchanged.
        try {

            (context as Activity).runOnUiThread {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    val webView = WebView(context)
                    userAgent = webView.settings?.userAgentString ?: ""
                    webView.destroy()
                } else {
                    userAgent = WebSettings.getDefaultUserAgent(context)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var userAgent: String? = ""

    @JvmStatic
    fun getUserAgent(): String {
        if (TextUtils.isEmpty(userAgent)) {
            var activity: Activity? =AppManager.getAppManager().currentActivity();
            activity?.let {  initUserAgent(activity)}

        }
        return userAgent ?:""
    }
}
