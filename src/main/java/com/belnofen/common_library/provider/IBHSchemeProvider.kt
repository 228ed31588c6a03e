/*
 * Declares the scheme-handling service contract, with handleUrl overloads taking an Intent, a
 * WebView, a title or only a Context, plus a top-level accessor that resolves its implementation
 * through RouterUtils by interface class.
 */
package com.belnofen.common_library.provider

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider
import com.veldatia.core.router.RouterUtils
import com.tencent.smtt.sdk.WebView

interface IBHSchemeProvider : IProvider {

	fun handleUrl(context: Context, intent: Intent, url: String): String

	fun handleUrl(context: Context, webView: WebView, url: String): String

	fun handleUrl(context: Context, intent: Intent, title: String, url: String): String

	fun handleUrl(context: Context, url: String): String

	fun handleUrl(context: Context, url: String, title: String): String
}

fun schemeProvider(): IBHSchemeProvider {
	return RouterUtils.navigation(IBHSchemeProvider::class.java)
}
