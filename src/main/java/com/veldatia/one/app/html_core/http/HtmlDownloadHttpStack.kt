/*
 * Defines the download contract, a single call with no arguments and no result.
 */
package com.veldatia.one.app.html_core.http

interface HtmlDownloadHttpStack {
    fun download()
}
