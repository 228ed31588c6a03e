/*
 * Exposes the scheme-handling provider under an ARouter path so other modules can reach it; each
 * handleUrl overload returns whatever BooheeScheme.handleUrl returns for the same arguments.
 */
package com.veldatia.one.provider

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.provider.IBHSchemeProvider
import com.tencent.smtt.sdk.WebView

/**
 * Description: 路由暴露
 *
 */

@Route(path = "/common/scheme_path")
class BHSchemeRouterImpl : IBHSchemeProvider {

    override fun handleUrl(context: Context, intent: Intent, title: String, url: String): String
            = BooheeScheme.handleUrl(context, intent, title, url)

    override fun handleUrl(context: Context, intent: Intent, url: String): String
            = BooheeScheme.handleUrl(context, intent, url)

    override fun handleUrl(context: Context, url: String): String
            = BooheeScheme.handleUrl(context, url)

    /**
     * This overload takes url before title but forwards title ahead of url to BooheeScheme, so
     * keep that order when changing either side.
     */
    override fun handleUrl(context: Context, url: String, title: String): String
            = BooheeScheme.handleUrl(context, title, url)

    override fun handleUrl(context: Context, webView: WebView, url: String): String
            = BooheeScheme.handleUrl(context, webView, url)

    /**
     * Nothing to set up.
     */
    override fun init(context: Context?) {

    }

}
