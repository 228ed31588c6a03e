/*
 * Declares a service that opens a web page from a title and url, plus an accessor that resolves it
 * through RouterUtils.
 */
package com.belnofen.common_library.provider

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.veldatia.core.router.RouterUtils

interface IWebProvider : IProvider {

	fun toWeb(context: Context?, title: String?, url: String?)
}

fun webProvider(): IWebProvider {
	return RouterUtils.navigation(IWebProvider::class.java)
}
