package com.veldatia.core.web;

import com.tencent.smtt.sdk.WebView;

/**
 * WebView in these callbacks is com.tencent.smtt.sdk.WebView, not android.webkit.WebView, so
 * implementers must import that type.
 */
public interface IProgressChangedListener {

    /**
     * Called when web title took.
     *
     * @param view WebView
     * @param newProgresstitle title
     */
    void onReceivedTitle(WebView view, String newProgresstitle);

    /**
     * Called when web progress changed
     *
     * @param view        WebView
     * @param newProgress new progress (0 to 100)
     */
    void onProgressChanged(WebView view, int newProgress);

    /**
     * Called when the web view is about to load a url.
     *
     * @param view WebView
     * @param url  url to load
     */
    void shouldOverrideUrlLoading(WebView view, String url);

    /**
     * openPhotoPicker
     */
    void openPhotoPicker(String isFromWebView);

    /**
     * configSwipeBackEnable
     */
    void configSwipeBackEnable(boolean isEnable);

    /**
     * setAppbarColor
     */
    void setAppbarColor(int color);

    /**
     * webview finish
     */
    void webFinish();
}
