/*
 * Wraps the platform android.webkit.WebView behind the BHWebView contract. findWebViewById must
 * run first to bind the view; until then, loadUrl and setJavaScriptEnabled do nothing, because the
 * field is null. Each load is also reported to the Sensors analytics helper. The progress
 * listener, scheme callback, initWeb and lifecycle hooks are empty here, so those features have no
 * effect with this engine.
 */
package com.veldatia.one.ui.base.webview

import android.webkit.WebSettings
import android.webkit.WebView
import com.veldatia.core.web.CommonHtmlSchemeCallback
import com.veldatia.core.web.IProgressChangedListener
import com.veldatia.core.app.BaseActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class AndroidWebView : BHWebView() {

    private var webView: WebView? = null

    override fun loadUrl(url: String) {
        this.webView?.apply {
            loadUrl(url)
            SensorsDataAutoTrackHelper.loadUrl2(this, url)
        }
    }

    override fun findWebViewById(id: Int, activity: BaseActivity) {
        this.webView = activity.findViewById(id)
    }

    override fun setProgressChangedListener(listener: IProgressChangedListener) {

    }

    override fun setCommonHtmlSchemeCallback(callback: CommonHtmlSchemeCallback) {

    }

    override fun initWeb() {

    }

    override fun onResume() {

    }

    override fun onStop() {

    }

    override fun setJavaScriptEnabled(enabled: Boolean) {
        this.webView?.settings?.javaScriptEnabled = enabled
    }
}
