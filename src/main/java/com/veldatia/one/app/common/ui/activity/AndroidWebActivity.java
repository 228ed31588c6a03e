/*
 * A plain Android WebView screen that opens a single URL passed in the launching Intent, with an
 * optional title. The static start helpers build that Intent. onCreate sets up the WebView and
 * then handleIntent reads the extras, lets UrlUtils rewrite the URL (optionally adding a token),
 * and loads it. Every load, both the first one and later in-page navigations, is also reported
 * through SensorsDataAutoTrackHelper.loadUrl2. Back presses walk the WebView history before they
 * close the screen.
 */
package com.veldatia.one.app.common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldatia.one.R;
import com.veldatia.one.utils.UrlUtils;
import com.veldatia.core.app.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AndroidWebActivity extends BaseActivity {

    public static final  String EXTRA_TITLE            = "title";
    public static final  String EXTRA_URL              = "url";
    /**
     * Intent key for a boolean; when it is absent, handleIntent treats it as true.
     */
    public static final  String APPEND_TOKEN           = "append_token";
    private              WebView          webView;
    protected            String           mTitle;
    protected            String           originUrl;
    protected            String           mUrl;
    protected            boolean          appendToken = true;

    /**
     * Launches without a title or token flag, so handleIntent falls back to appendToken = true and
     * keeps the default window title.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, AndroidWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, boolean appendToken) {
        Intent intent = new Intent(context, AndroidWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(APPEND_TOKEN, appendToken);
        context.startActivity(intent);
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, AndroidWebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the window format is in place before any content is
        // attached.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_android_webview);
        webView = (WebView) findViewById(R.id.android_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Handling every navigation here and returning true keeps links inside this WebView
        // instead of passing them to an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(view, url);
                return true;
            }
        });
        // Must run after webView is assigned, because handleIntent loads the URL into it.
        handleIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void handleIntent() {
        originUrl = getIntent().getStringExtra(EXTRA_URL);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        appendToken = getIntent().getBooleanExtra(APPEND_TOKEN, true);
        // An empty or missing title leaves the window title that the activity already has.
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        // The rewritten URL is kept in mUrl, and the raw extra stays in originUrl.
        this.mUrl = UrlUtils.handleUrl(originUrl, appendToken);
        webView.loadUrl(mUrl);
        SensorsDataAutoTrackHelper.loadUrl2(webView, mUrl);
    }

    @Override
    public void onBackPressed() {
        // Goes back one page in the WebView history when there is one. Only on the first page does
        // the back press close the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
