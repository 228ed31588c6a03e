/*
 * initWeb configures a web view and installs two inner clients. The chrome client forwards
 * progress, titles and file requests. The view client sends every link to handleUrl, which either
 * lets the page load or acts on it. The listener and scheme callback are read at each event rather
 * than copied, so they can be set before or after initWeb, and while null their events are
 * dropped. The pending upload callbacks are stored by the chrome client and cleared through the
 * clear methods or onDestroy.
 */
package com.veldatia.one.app.common.web

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.router.RouterPathConstant
import com.veldatia.core.router.RouterUtils
import com.veldatia.core.util.AppUtils
import com.veldatia.core.web.CommonHtmlSchemeCallback
import com.veldatia.core.web.IProgressChangedListener
import com.veldatia.one.ui.base.JSFragmentInterface
import com.veldatia.one.utils.BooheeScheme

/**
 * Sets up a web view for the app's pages and carries what the page asks of the screen: progress
 * and title, app links (boohee://…, routed by BooheeScheme and told to the scheme callback), the
 * close, bar colour, swipe-back and scan requests, and file picking for upload fields.
 */
class WebController(private val context: Context?, private val activity: BaseActivity?) {

    /**
     * Set when the page opened the baby growth record; the screen reloads the page once on return.
     */
    @JvmField
    var toBabyGrow = false

    var progressChangedListener: IProgressChangedListener? = null

    var commonHtmlSchemeCallback: CommonHtmlSchemeCallback? = null

    /**
     * Holds the single-Uri callback from openFileChooser until cleared. The private setter lets
     * only this class store it.
     */
    var uploadMessage: ValueCallback<Uri>? = null
        private set

    /**
     * Holds the Uri-array callback from onShowFileChooser, in the same way as uploadMessage.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
        private set

    var shareTitle: String? = null
    var shareDescription: String? = null
    var shareImageUrl: String? = null
    var shareUrl: String? = null

    fun initWeb(webView: WebView?) {
        if (webView == null) return
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.setDomStorageEnabled(true)
        settings.setDefaultTextEncodingName("UTF-8")
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        // The suffix lets pages tell the app and its version from other browsers. The result is
        // the web view's own agent followed by " App/boohee/" and the version name.
        settings.userAgentString = settings.userAgentString + " App/boohee/" + AppUtils.getVersionName()
        webView.webViewClient = ControllerWebViewClient()
        webView.webChromeClient = ControllerWebChromeClient()
        // Pages reach this bridge as the JavaScript object "android", and the lambda passes its
        // argument on to openPhotoPicker.
        webView.addJavascriptInterface(JSFragmentInterface { progressChangedListener?.openPhotoPicker(it) }, "android")
    }

    /**
     * A page whose address carries back=top closes the screen on back instead of going back in
     * the page history.
     */
    fun isNeedClose(url: String?): Boolean {
        return url != null && url.contains(FLAG_BACK_TOP)
    }

    fun clearUploadMessage() {
        uploadMessage = null
    }

    fun clearUploadMessageAboveL() {
        uploadMessageAboveL = null
    }

    /**
     * After this, web events and upload callbacks find nothing to call.
     */
    fun onDestroy() {
        progressChangedListener = null
        commonHtmlSchemeCallback = null
        uploadMessage = null
        uploadMessageAboveL = null
    }

    /**
     * Handles a link the page follows; false lets the web view load it itself.
     */
    private fun handleUrl(view: WebView, url: String): Boolean {
        // The listener hears of every link before any branch runs, including links the web view
        // then loads itself.
        progressChangedListener?.shouldOverrideUrlLoading(view, url)
        // The branches are tried in order, so a link that matches an earlier test never reaches a
        // later one.
        when {
            url == BooheeScheme.WEB_CLOSE -> progressChangedListener?.webFinish()
            url.startsWith(BooheeScheme.APPBAR_COLOR) -> {
                try {
                    // The text after the prefix gets a "#", so prefix + "ff6600" becomes
                    // "#ff6600". parseColor throws IllegalArgumentException on text it cannot
                    // read, and that leaves the bar unchanged.
                    progressChangedListener?.setAppbarColor(
                            Color.parseColor("#" + url.substring(BooheeScheme.APPBAR_COLOR.length)))
                } catch (e: IllegalArgumentException) {
                }
            }
            url == BooheeScheme.CLOSE_SWIPE_BACK_ACTIVITY -> progressChangedListener?.configSwipeBackEnable(false)
            url.startsWith(BooheeScheme.SCAN_CODE) ->
                RouterUtils.getPostcard(RouterPathConstant.ROUTER_GENETIC_TESTING_SCAN_CODE).navigation()
            url.startsWith(BooheeScheme.SCHEME) -> {
                commonHtmlSchemeCallback?.getScheme(url)
                if (url.startsWith(BooheeScheme.SCHEME + BooheeScheme.BABY_GROW)) {
                    toBabyGrow = true
                }
                // A controller built without a context uses the web view's context instead.
                BooheeScheme.handleUrl(context ?: view.context, view, url)
                // A link containing CLOSE_CONTROLLER is handled first and then closes the screen.
                if (url.contains(BooheeScheme.CLOSE_CONTROLLER)) {
                    progressChangedListener?.webFinish()
                }
            }
            // False hands http, https and file links back to the web view to load.
            url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://") -> return false
            else -> {
                // Other apps' links (tel:, market:, …) go to the app that handles them.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    (context ?: view.context).startActivity(intent)
                } catch (e: Exception) {
                }
            }
        }
        // True tells the web view that the link was dealt with here and is not to be loaded.
        return true
    }

    private fun openImageChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        // With no activity nothing opens; the picked file comes back to the activity under
        // FILECHOOSER_RESULTCODE.
        activity?.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILECHOOSER_RESULTCODE)
    }

    private inner class ControllerWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            // Empty or null links are consumed, so handleUrl only gets non-null text.
            if (TextUtils.isEmpty(url)) return true
            return handleUrl(view, url!!)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Cancelling stops the load of a page whose certificate fails.
            handler?.cancel()
        }
    }

    private inner class ControllerWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            progressChangedListener?.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            progressChangedListener?.onReceivedTitle(view, title)
        }

        override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?, capture: String?) {
            uploadMessage = uploadMsg
            openImageChooser()
        }

        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>,
                                       fileChooserParams: FileChooserParams?): Boolean {
            // Returning true tells the web view that this callback will be answered.
            uploadMessageAboveL = filePathCallback
            openImageChooser()
            return true
        }
    }

    companion object {
        const val FLAG_BACK_TOP = "back=top"

        /**
         * The request code the browser screens read the picked file back under.
         */
        const val FILECHOOSER_RESULTCODE = 1
    }
}
