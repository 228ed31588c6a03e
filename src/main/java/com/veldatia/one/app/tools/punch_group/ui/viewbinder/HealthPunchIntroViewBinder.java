/*
 * Hosts a smtt WebView inside a list row. Each bind stores the row's progress bar, WebView and
 * context in binder fields, reapplies the web settings and clients, and loads the model's
 * processed URL only on the first bind of that WebView. The inner clients share those fields: the
 * chrome client drives the stored progress bar, and the view client hands each navigation to
 * BooheeScheme with the stored context. Because the state lives on the binder, one instance tracks
 * only the WebView bound most recently, and onDestroy acts on that one alone.
 */
package com.veldatia.one.app.tools.punch_group.ui.viewbinder;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;

import com.veldatia.core.util.AppUtils;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.utils.UrlUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import me.drakeet.multitype.ItemViewBinder;

public class HealthPunchIntroViewBinder extends ItemViewBinder<HealthPunchIntroViewBinder
        .HealthPunchIntroModel, SimpleRcvViewHolder> {

    /**
     * Each bind overwrites all three fields. The inner client classes read them when their
     * callbacks fire, so they refer to the row bound most recently.
     */
    private WebView webView;
    private ProgressBar progressBar;
    private Context context;
    /**
     * Tracked per binder instance and reset whenever a different WebView is bound: the URL loads on
     * the first bind of each WebView only. Later binds reapply the settings without reloading.
     */
    private boolean isLoaded = false;

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.view_health_punch_intro, parent, false);
        return new SimpleRcvViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull HealthPunchIntroModel item) {
        progressBar = (ProgressBar) holder.getView(R.id.progress_bar);
        WebView boundWebView = (WebView) holder.getView(R.id.wv_content);
        if (boundWebView != webView) {
            isLoaded = false;
        }
        webView = boundWebView;
        context = holder.itemView.getContext();
        // Settings and clients are applied before loadUrl, so the first request already carries
        // the user agent and passes through the clients below.
        initWebView();
        if (!isLoaded) {
            isLoaded = true;
            WebView webView = this.webView;
            // The model's URL goes through UrlUtils.handleUrl first, and the same processed URL is
            // passed to the tracking call.
            String url = UrlUtils.handleUrl(item.url);
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }
    }

    /**
     * Releases only the most recently bound WebView; if no row was ever bound, nothing happens.
     * The view is detached from its parent before destroy so that the view tree no longer holds
     * it.
     */
    public void onDestroy() {
        if (null != webView) {
            ViewParent parent = webView.getParent();
            if (null != parent) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
        }
    }

    private void initWebView() {

        // Requires webView to be set, and only onBindViewHolder sets it before calling this
        // method.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
        String ua = settings.getUserAgentString();
        // Appends " App/boohee/" and the version name to the default agent string, once.
        String uaSuffix = " App/boohee/" + AppUtils.getVersionName();
        // The endsWith check stops rebinds of the same WebView from stacking the suffix. An agent
        // A becomes A plus the suffix on the first bind and is left unchanged on later binds.
        if (ua == null || !ua.endsWith(uaSuffix)) {
            settings.setUserAgentString(ua + uaSuffix);
        }
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // File URLs are not allowed to read content from other origins.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 2: compatibility mode, passive mixed content such as images and media is allowed
            settings.setMixedContentMode(2);
        }

        // New client instances replace the ones from any earlier bind.
        webView.setWebViewClient(new BaseWebViewClient());
        webView.setWebChromeClient(new BaseWebChromeClient());
    }

    public static class HealthPunchIntroModel {
        private String url;

        public HealthPunchIntroModel(String url) {
            this.url = url;
        }
    }

    /**
     * Intercepts every navigation inside the page, so the WebView never loads a followed link
     * itself.
     */
    private class BaseWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For an empty URL, returning true drops the navigation without handling it.
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            // Any other URL goes to BooheeScheme with the context from the last bind. Returning
            // true keeps the WebView from loading it.
            BooheeScheme.handleUrl(context, view, url);
            return true;
        }

        /**
         * Cancels on any certificate error, so such pages stop loading instead of continuing.
         */
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    private class BaseWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Shows the bar on each update and hides it once progress reaches 100. For example, 40
            // shows the bar at 40 and 100 hides it.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            return true;
        }

        @Override
        public void openFileChooser(
                ValueCallback<Uri> uploadMsg, String acceptType, String capture
        ) {
        }
    }
}
