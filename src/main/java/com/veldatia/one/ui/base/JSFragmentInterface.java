/*
 * Bridges WebView page script to a JSFragmentListener: openPhotoPicker, exposed via
 * @JavascriptInterface, forwards its message, and does nothing when the listener is null or when
 * forwarding throws.
 */
package com.veldatia.one.ui.base;

import android.webkit.JavascriptInterface;

public class JSFragmentInterface {

    private JSFragmentListener jsFragmentListener;

    public JSFragmentInterface(JSFragmentListener jsFragmentListener) {
        this.jsFragmentListener = jsFragmentListener;
    }

    @JavascriptInterface
    public void openPhotoPicker(String msg) {
        try {
            if (null != jsFragmentListener) {
                jsFragmentListener.openPhotoPicker(msg);
            }
        } catch (Exception ignore) {

        }
    }
}
