/*
 * Shows a web page inside the app's browser screen: the url and title extras of the start intent
 * are read, the url is passed through UrlUtils, and the result is loaded into the inherited
 * webView with a custom client. The client keeps every navigation out of the web view. Each link
 * goes to BooheeScheme, or, when that returns nothing, to the system as a VIEW intent. The client
 * also toggles the progress bar and image blocking around each page load and adopts the page's own
 * title. Back presses walk the web history unless the controller marked the url as one that should
 * close the screen.
 */
package com.veldatia.one.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
    /**
     * Extra keys; handleIntent and comeOnBaby use the same literal strings instead of these
     * constants.
     */
    public static final String TITLE = "title";
    public static final String URL = "url";
    /**
     * The raw url from the intent, while url holds the processed form that is actually loaded.
     */
    protected String originUrl;
    protected String title;
    protected String url;
    private boolean isActivityTop = true;
    private boolean isNeedBack = true;

    @Override
    protected void onResume() {
        super.onResume();
        this.isActivityTop = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(-3);
        super.onCreate(savedInstanceState);
        // handleIntent must run before the load because it fills url; the load itself goes through
        // the analytics helper.
        handleIntent();
        this.webView.setWebViewClient(MyWebViewClient());
        SensorsDataAutoTrackHelper.loadUrl(this.webView, this.url);
    }

    private void handleIntent() {
        this.originUrl = getIntent().getStringExtra("url");
        this.title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(this.title)) {
            setTitle(this.title);
        }
        // When the extra is empty, url keeps its old value: null on first creation, or the
        // previous page on a new intent, and needClose is then computed from that value.
        if (!TextUtil.isEmpty(this.originUrl)) {
            this.url = UrlUtils.handleUrl(this.originUrl);
        }
        this.needClose = this.mWebController.isNeedClose(this.url);
    }

    @Override
    public int provideContentViewId() {
        return R.layout.webview;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // setIntent makes getIntent inside handleIntent see the new extras; without it the old url
        // would be loaded again.
        setIntent(intent);
        handleIntent();
        if (this.webView != null) {
            SensorsDataAutoTrackHelper.loadUrl(this.webView, this.url);
        }
    }

    protected WebViewClient MyWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true for an empty url cancels that navigation outright.
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                Uri uri = Uri.parse(url);
                // links not handled as app schemes are handed to the system
                if (TextUtils.isEmpty(BooheeScheme.handleUrl(LeKeBrowserActivity.this, url)) && uri != null) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(uri);
                        LeKeBrowserActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        // no activity can open the link
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                LeKeBrowserActivity.this.progressBar.setVisibility(View.VISIBLE);
                // Network images are blocked while the page loads and unblocked in onPageFinished,
                // which defers image fetches until the page is done.
                LeKeBrowserActivity.this.webView.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                LeKeBrowserActivity.this.progressBar.setVisibility(View.GONE);
                String curTitle = LeKeBrowserActivity.this.webView.getTitle();
                // The page title replaces the current one only if it is non-empty, does not start
                // with http, and differs from it; a page whose title is its own url keeps the
                // intent's title.
                if (!TextUtils.isEmpty(curTitle) && !curTitle.startsWith("http") && !TextUtils.equals(LeKeBrowserActivity.this.title, curTitle)) {
                    LeKeBrowserActivity.this.title = curTitle;
                    if (!TextUtil.isEmpty(LeKeBrowserActivity.this.title)) {
                        LeKeBrowserActivity.this.setTitle(LeKeBrowserActivity.this.title);
                    }
                }
                webView.getSettings().setBlockNetworkImage(false);
                // If automatic image loading had been switched off, it is turned back on here
                // together with unblocking network images.
                if (!LeKeBrowserActivity.this.webView.getSettings().getLoadsImagesAutomatically()) {
                    LeKeBrowserActivity.this.webView.getSettings().setBlockNetworkImage(false);
                    LeKeBrowserActivity.this.webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is not shown.
                handler.cancel();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Closes the screen when there is no web view or no history, when isNeedBack is false, or
        // when needClose is set; otherwise it steps back one page.
        if (this.webView == null || !this.webView.canGoBack() || !this.isNeedBack || this.needClose) {
            super.onBackPressed();
        } else {
            this.webView.goBack();
        }
    }

    public static void comeOnBaby(Context context, String title, String url) {
        // Does nothing for a null context or an empty url; a null title is allowed, and setTitle
        // is then skipped.
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent starter = new Intent(context, LeKeBrowserActivity.class);
            starter.putExtra("title", title);
            starter.putExtra("url", url);
            context.startActivity(starter);
        }
    }

    public void reload() {
        // Loads url afresh through the same helper, and does nothing if there is no web view or no
        // url.
        if (this.webView != null && !TextUtils.isEmpty(this.url)) {
            SensorsDataAutoTrackHelper.loadUrl(this.webView, this.url);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.isActivityTop = false;
    }
}
