/*
 * Implements HtmlDownloadHttpStack; its download() shares the same no-argument, no-result
 * signature.
 */
package com.veldatia.one.app.html_core.http

/**
 * desc 无网络时执行
 *
 */
class NoNetworkDownloadHttpStack : HtmlDownloadHttpStack {
    override fun download() {
    }
}
