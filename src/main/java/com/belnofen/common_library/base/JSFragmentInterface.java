/*
 * Exposes a method that WebView JavaScript can call, forwarding the page's callback string to the
 * JSFragmentListener passed at construction. A null listener is skipped, and exceptions thrown
 * inside the call are caught there.
 */
package com.belnofen.common_library.base;

import android.webkit.JavascriptInterface;

/**
 * java与js交互
 */
public class JSFragmentInterface {
    /**
     * 选择图片
     */
    private JSFragmentListener jsFragmentListener;

    public JSFragmentInterface(JSFragmentListener jsFragmentListener) {
        this.jsFragmentListener = jsFragmentListener;
    }


    /**
     * 打开相册
     */
    @JavascriptInterface
    public void openPhotoPicker(String callBack) {
        try {
            if (jsFragmentListener != null)
                jsFragmentListener.openPhotoPicker(callBack);
        } catch (Exception e) {
        }
    }
}
