/*
 * Defines an activity-hosted web view that callers use without knowing the engine. Call
 * findWebViewById first, then the setters and initWeb, then loadUrl. Call onResume and onStop with
 * the host lifecycle.
 */
package com.veldatia.one.ui.base.webview

import com.veldatia.core.web.CommonHtmlSchemeCallback
import com.veldatia.core.web.IProgressChangedListener
import com.veldatia.core.app.BaseActivity

abstract class BHWebView {

    abstract fun setProgressChangedListener(listener: IProgressChangedListener)

    abstract fun findWebViewById(id: Int, activity: BaseActivity)

    abstract fun setCommonHtmlSchemeCallback(callback: CommonHtmlSchemeCallback)

    abstract fun initWeb()

    abstract fun loadUrl(url: String)

    abstract fun onResume()

    abstract fun onStop()

    abstract fun setJavaScriptEnabled(enabled: Boolean)
}
