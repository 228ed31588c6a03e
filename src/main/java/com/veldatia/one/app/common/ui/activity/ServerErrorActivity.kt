/*
 * Loads the URL passed as the "url" route extra into the inherited web view.
 */
package com.veldatia.one.app.common.ui.activity

import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.one.utils.UrlUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlin.jvm.JvmField

/**
 * Desc  服务器繁忙时显示的界面
 */
@Route(path = "/account/server_error")
class ServerErrorActivity : WebActivity() {

    /**
     * Filled by ARouter injection. JvmField exposes it as a plain field instead of getter and
     * setter.
     */
    @JvmField
    @Autowired(name = "url")
    var errorUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // WebView.enableSlowWholeDocumentDraw must run before any WebView is created, so it comes
        // ahead of super.onCreate and only on API 21 or later.
        if (Build.VERSION.SDK_INT >= 21) {
            WebView.enableSlowWholeDocumentDraw()
        }

        super.onCreate(savedInstanceState)
        // Injection runs before errorUrl is read below. Without it, a null URL would be passed to
        // handleUrl.
        ARouter.getInstance().inject(this)

        val url = UrlUtils.handleUrl(errorUrl)
        webView.loadUrl(url)
        // The same processed URL goes to the analytics helper along with the web view.
        SensorsDataAutoTrackHelper.loadUrl2(webView, url)
    }
}
