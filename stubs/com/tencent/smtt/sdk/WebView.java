// Stand-in for the X5 web view (com.tencent.smtt.sdk.WebView): a FrameLayout holding an android.webkit.WebView that every call is forwarded to.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    /** The X5 core's extra features; the stand-in has no X5 core, so the view has none. */
    public interface IX5WebViewExtension {
        void snapshotWholePage(Canvas canvas, boolean b1, boolean b2);
    }

    private final Engine engine;
    private final WebSettings settings;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        engine = new Engine(context);
        addView(engine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settings = new WebSettings(engine.getSettings());
        // Installing a client here keeps clicked links inside this view: android's WebView without
        // any client hands them to another app.
        setWebViewClient(new WebViewClient());
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void loadUrl(String url) {
        engine.loadUrl(url);
    }

    public void reload() {
        engine.reload();
    }

    public void stopLoading() {
        engine.stopLoading();
    }

    public boolean canGoBack() {
        return engine.canGoBack();
    }

    public void goBack() {
        engine.goBack();
    }

    public String getUrl() {
        return engine.getUrl();
    }

    public String getTitle() {
        return engine.getTitle();
    }

    public void onResume() {
        engine.onResume();
    }

    public void onPause() {
        engine.onPause();
    }

    public void destroy() {
        engine.destroy();
    }

    public void addJavascriptInterface(Object object, String name) {
        engine.addJavascriptInterface(object, name);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        engine.evaluateJavascript(script, resultCallback);
    }

    public int getContentWidth() {
        // View pixels with the page scale applied, whereas getContentHeight passes on android's
        // value in unscaled CSS pixels; multiply that by getScale to compare them.
        return engine.computeHorizontalScrollRange();
    }

    public int getContentHeight() {
        return engine.getContentHeight();
    }

    /** The view that draws the page: the X5 core's, here the android.webkit.WebView. */
    public android.view.View getView() {
        return engine;
    }

    @SuppressWarnings("deprecation")
    public float getScale() {
        return engine.getScale();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return engine.computeHorizontalScrollRange();
    }

    @Override
    public int computeVerticalScrollRange() {
        return engine.computeVerticalScrollRange();
    }

    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebViewClient(final WebViewClient client) {
        webViewClient = client;
        engine.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(WebView.this,
                        new com.tencent.smtt.export.external.interfaces.WebResourceRequest(request));
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
                client.onReceivedSslError(WebView.this,
                        new com.tencent.smtt.export.external.interfaces.SslErrorHandler(handler),
                        new com.tencent.smtt.export.external.interfaces.SslError(error));
            }
        });
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void setWebChromeClient(final WebChromeClient client) {
        webChromeClient = client;
        engine.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView webView,
                                             final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                return client.onShowFileChooser(WebView.this, new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        filePathCallback.onReceiveValue(value);
                    }
                }, new WebChromeClient.FileChooserParams(fileChooserParams));
            }
        });
    }

    /** The android.webkit.WebView that does the work; it exposes the scroll ranges the X5 view makes public. */
    private static class Engine extends android.webkit.WebView {

        Engine(Context context) {
            super(context);
        }

        @Override
        public int computeHorizontalScrollRange() {
            return super.computeHorizontalScrollRange();
        }

        @Override
        public int computeVerticalScrollRange() {
            return super.computeVerticalScrollRange();
        }
    }
}
