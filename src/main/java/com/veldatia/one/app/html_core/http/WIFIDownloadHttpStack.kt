/*
 * Implements HtmlDownloadHttpStack, the third of the shown implementations of download().
 */
package com.veldatia.one.app.html_core.http

/**
 * desc WiFi情况好时执行
 *
 */

class WIFIDownloadHttpStack : HtmlDownloadHttpStack {
    override fun download() {
    }
}
