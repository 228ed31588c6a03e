/*
 * A browser screen built on BaseBrowserActivity, using the com.tencent.smtt WebView and the
 * webView, progressBar, mWebController and needClose members it inherits. handleIntent reads the
 * title and URL extras, rewrites the URL with UrlUtils and asks mWebController whether back should
 * close the screen. onCreate and onNewIntent both run handleIntent and then load the URL, so a
 * reused instance switches to the new page. The custom WebViewClient never lets the WebView follow
 * a link itself. It hands each URL to BooheeScheme, and only when that returns nothing does it
 * open the URL through an external VIEW intent. While a page loads, network images are blocked and
 * the progress bar is shown.
 */
package com.veldatia.one.app.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.ui.base.BaseBrowserActivity;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.utils.UrlUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class LeKeBrowserActivity extends BaseBrowserActivity {

    public static final String TITLE = "title";
    public static final String URL = "url";
    protected String title;
    protected String url;
    protected String originUrl;
    /**
     * True from onResume until onStop.
     */
    private boolean isActivityTop = true;
    private boolean isNeedBack = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        // Runs before loadUrl so that url and needClose are already set from the extras.
        handleIntent();
        webView.setWebViewClient(MyWebViewClient());
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityTop = true;
    }

    @Override
    public int provideContentViewId() {
        return R.layout.webview;
    }

    private void handleIntent() {
        originUrl = getIntent().getStringExtra(URL);
        title = getIntent().getStringExtra(TITLE);

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // With an empty URL extra, url keeps its earlier value, which is null on first creation or
        // the previous page after onNewIntent.
        if (!TextUtil.isEmpty(originUrl)) {
            url = UrlUtils.handleUrl(originUrl);
        }
        // The result decides in onBackPressed whether back leaves the screen at once instead of
        // walking the WebView history.
        needClose = mWebController.isNeedClose(url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        // Replaces the stored Intent so that handleIntent reads the new extras instead of the ones
        // the activity was first started with.
        setIntent(intent);
        handleIntent();
        if (webView != null) {
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }
    }

    protected WebViewClient MyWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Empty URLs are swallowed.
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                Uri uri = Uri.parse(url);
                // A non-empty result means BooheeScheme took the URL, and nothing more is done
                // here.
                String u = BooheeScheme.handleUrl(LeKeBrowserActivity.this, url);
                if (TextUtils.isEmpty(u) && null != uri) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(uri);
                        // Any failure to start an activity for the URI, for example when nothing
                        // can handle it, is ignored, and the page stays as it is.
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                // Network images are held back while the page loads and released again in
                // onPageFinished.
                webView.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                String newTitle = webView.getTitle();
                // The page title replaces the screen title only when it is non-empty, does not
                // start with "http" (so bare URLs shown as titles are skipped), and differs from
                // the current one.
                if (!TextUtils.isEmpty(newTitle) && !newTitle.startsWith("http")
                        && !TextUtils.equals(title, newTitle)) {
                    title = newTitle;
                    if (!TextUtil.isEmpty(title)) {
                        setTitle(title);
                    }
                }
                view.getSettings().setBlockNetworkImage(false);
                // If automatic image loading was off, it is turned on here so the images that were
                // unblocked above actually load.
                boolean loadsImagesAutomatically = webView.getSettings().getLoadsImagesAutomatically();
                if (!loadsImagesAutomatically) {
                    webView.getSettings().setBlockNetworkImage(false);
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load.
                handler.cancel();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Walks the history only when there is history, isNeedBack is set and mWebController did
        // not mark the URL as close-on-back. In every other case the activity finishes.
        if (webView != null && webView.canGoBack() && isNeedBack && !needClose) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing when context is null or url is empty. An empty title is allowed, and the screen
     * then falls back to the page title.
     */
    public static void comeOnBaby(Context context, String title, String url) {
        if (null != context && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, LeKeBrowserActivity.class);
            intent.putExtra(TITLE, title);
            intent.putExtra(URL, url);
            context.startActivity(intent);
        }
    }

    /**
     * Loads the current rewritten url again.
     */
    public void reload() {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityTop = false;
    }
}
