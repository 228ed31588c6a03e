/*
 * Implements BHWebView on the Tencent TBS WebView and hands page setup to WebController.
 * findWebViewById creates the controller and binds the view. It must run before the listener and
 * callback setters and initWeb, which do nothing while the controller is null. Every load is
 * reported to Sensors analytics. The lifecycle hooks toggle JavaScript: on at resume, off at stop.
 */
package com.veldatia.one.ui.base.webview

import android.annotation.SuppressLint
import com.veldatia.core.web.CommonHtmlSchemeCallback
import com.veldatia.core.web.IProgressChangedListener
import com.veldatia.one.app.common.web.WebController
import com.veldatia.core.app.BaseActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class TBSWebView : BHWebView() {

    private var webView: WebView? = null

    private var mWebController: WebController? = null

    override fun setProgressChangedListener(listener: IProgressChangedListener) {
        mWebController?.progressChangedListener = listener
    }

    override fun findWebViewById(id: Int, activity: BaseActivity) {
        mWebController = WebController(activity, activity)
        webView = activity.findViewById(id)
    }

    override fun setCommonHtmlSchemeCallback(callback: CommonHtmlSchemeCallback) {
        mWebController?.commonHtmlSchemeCallback = callback
    }

    override fun initWeb() {
        mWebController?.initWeb(webView)
    }

    override fun loadUrl(url: String) {
        this.webView?.apply {
            this.loadUrl(url)
            SensorsDataAutoTrackHelper.loadUrl2(this, url)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onResume() {
        webView?.settings?.javaScriptEnabled = true
        webView?.onResume()
        // When the controller's toBabyGrow flag is set, resuming reloads the page once. Clearing
        // the flag afterwards keeps later resumes from reloading again.
        mWebController?.let {
            if (it.toBabyGrow) {
                webView?.reload()
                it.toBabyGrow = false
            }
        }

    }

    override fun setJavaScriptEnabled(enabled: Boolean) {
        this.webView?.settings?.javaScriptEnabled = enabled
    }

    override fun onStop() {
        // While stopped, JavaScript stays off and any pending load is halted; onResume turns
        // JavaScript back on.
        webView?.settings?.javaScriptEnabled = false
        webView?.stopLoading()
    }
}
