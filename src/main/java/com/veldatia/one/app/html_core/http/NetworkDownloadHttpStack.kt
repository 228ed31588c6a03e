/*
 * Implements HtmlDownloadHttpStack; its download() takes no input and returns nothing.
 */
package com.veldatia.one.app.html_core.http

/**
 * desc 网络情况好时执行
 *
 */
class NetworkDownloadHttpStack : HtmlDownloadHttpStack {
    override fun download() {
    }
}
