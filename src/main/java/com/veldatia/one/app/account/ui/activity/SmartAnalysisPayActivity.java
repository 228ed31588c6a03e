/*
 * Browser screen that opens the smart analysis page, either a URL passed in the intent or a
 * default one, each run through UrlUtils.handleUrl. It loads the page on create and on new intent,
 * and reloads on resume when the shared current browser URL points at a profile path. A
 * NicePaySuccessEvent makes it post a SmartAnalysisEvent and close.
 */
package com.veldatia.one.app.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.veldatia.core.app.AppBuild;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.event.NicePaySuccessEvent;
import com.veldatia.one.event.SmartAnalysisEvent;
import com.veldatia.one.utils.UrlUtils;
import com.belnofen.common_library.utils.DietitianUrlUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

public class SmartAnalysisPayActivity extends BrowserActivity {

    private static final String KEY_URL = "url";

    public static void start(Context context, String url) {
        Intent starter = new Intent(context, SmartAnalysisPayActivity.class);
        starter.putExtra(KEY_URL, url);
        context.startActivity(starter);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SmartAnalysisPayActivity.class);
        context.startActivity(starter);
    }

    /**
     * Keeps the caller's extras, so a url extra under KEY_URL still applies.
     */
    public static void start(Context context, Intent in) {
        in.setClass(context, SmartAnalysisPayActivity.class);
        context.startActivity(in);
    }


    /**
     * The event is posted before finishing, so subscribers are told even as the screen closes.
     */
    private void postEvent() {
        EventBus.getDefault().post(new SmartAnalysisEvent());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlerUrl();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlerUrl();
    }

    /**
     * 处理外部传过来的 url
     */
    private void handlerUrl() {
        // A missing or empty url extra falls back to the default smart analysis address.
        String url = getIntent().getStringExtra(KEY_URL);
        if (TextUtils.isEmpty(url)) {
            url = UrlUtils.handleUrl(DietitianUrlUtils.URL_SMART_ANALYSIS);
        } else {
            url = UrlUtils.handleUrl(url);
        }
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar home steps back in web history unless the page cannot go back or needClose is
        // set, in which case it acts like the back button; both paths report the item to analytics
        // and consume it.
        if (item.getItemId() == android.R.id.home) {
            if (webView != null && webView.canGoBack() && !needClose) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * EventBus delivers payment success here on the main thread.
     */
    public void onEventMainThread(NicePaySuccessEvent event) {
        postEvent();
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        super.onPageStarted(view, url);
    }

    /**
     * Returning true without inflating anything gives an empty menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // current_browser_url is read from shared AppBuild configuration; a value containing
        // /wisdom/profile triggers a reload when the screen resumes.
        String currentUrl = (String) AppBuild.getConfiguration("current_browser_url");
        if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("/wisdom/profile")) {
            reload();
        }
    }
}
