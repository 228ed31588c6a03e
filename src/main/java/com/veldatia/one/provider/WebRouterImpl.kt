/*
 * Registers a provider under an ARouter path that opens a web page by passing title and url to
 * BrowserActivity.
 */
package com.veldatia.one.provider

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.belnofen.common_library.provider.IWebProvider

/**
 * Description: 路由暴露
 *
 */

@Route(path = "/common/web_path")
class WebRouterImpl : IWebProvider {

    override fun toWeb(context: Context?, title: String?, url: String?) {
        // A null context opens nothing.
        context?.let { BrowserActivity.comeOnBaby(it, title, url) }
    }

    override fun init(context: Context?) {

    }

}
