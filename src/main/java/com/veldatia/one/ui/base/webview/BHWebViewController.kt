/*
 * newWebView always returns a fresh TBSWebView, built on the Tencent TBS SDK.
 */
package com.veldatia.one.ui.base.webview

class BHWebViewController {

    companion object {
        fun newWebView(): BHWebView {
            return TBSWebView()
        }
    }
}
