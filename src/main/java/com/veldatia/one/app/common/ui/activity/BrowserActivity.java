package com.veldatia.one.app.common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;
import com.veldatia.core.app.AppBuild;
import com.veldatia.one.R;
import com.veldatia.one.ui.base.BaseBrowserActivity;
import com.veldatia.one.utils.UrlUtils;

/**
 * The app's web page screen: opens the url extra (with the user's token added by UrlUtils) under
 * the title extra or the page's own title, and optionally colours its bar.
 */
@Route(path = "/app/common/browser")
public class BrowserActivity extends BaseBrowserActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_APPBAR_COLOR = "appbar_color";

    protected String title;
    protected String url;
    protected String originUrl;

    public static void comeOnBaby(Context context, String title, String url) {
        comeOnBaby(context, title, url, new Intent());
    }

    /**
     * Opens the page with the caller's intent, so extras already on it go along.
     */
    public static void comeOnBaby(Context context, String title, String url, Intent intent) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        intent.setClass(context, BrowserActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void comeOnBaby(Context context, String title, String url, int appbarColor) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_APPBAR_COLOR, appbarColor);
        comeOnBaby(context, title, url, intent);
    }

    public static void startNewTask(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        comeOnBaby(context, title, url, intent);
    }

    @Override
    public int provideContentViewId() {
        return R.layout.webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        androidBug5497Workaround();
        handleIntent();
        if (getIntent().hasExtra(EXTRA_APPBAR_COLOR)) {
            setAppbarColor(getIntent().getIntExtra(EXTRA_APPBAR_COLOR, 0));
        }
        reload();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
        reload();
    }

    private void handleIntent() {
        originUrl = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (!TextUtils.isEmpty(originUrl)) {
            url = UrlUtils.handleUrl(originUrl);
        }
        needClose = mWebController.isNeedClose(url);
    }

    public void reload() {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            AppBuild.getConfigurator().withBrowserUrl(url);
        }
    }

    @Override
    public void shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);
        getUrl(url);
        onPageStarted(view, url);
    }

    /**
     * Told of each address the page goes to, for screens that act on particular links.
     */
    protected void getUrl(String url) {
    }

    /**
     * For screens whose page has input fields that the keyboard must not cover.
     */
    protected void androidBug5497Workaround() {
    }

    /**
     * Told of each address the page goes to.
     */
    public void onPageStarted(WebView view, String url) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title)) {
            getTitle(title);
        }
    }

    /**
     * Told of the page's title, for screens that show it their own way.
     */
    protected void getTitle(String title) {
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack() && !needClose) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
