/*
 * Shows a web page inside a multitype RecyclerView item, using the com.tencent.smtt WebView. Each
 * bind configures the item's WebView, attaches clients that route every link through BooheeScheme
 * and drive the item's progress bar, and loads the model's url only once per WebView. The inner
 * clients read the binder's shared webView, progressBar and context fields, which always refer to
 * the item bound last. The owner must call onDestroy to detach and destroy that WebView.
 */
package com.veldatia.one.ui.adapter.binder;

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

public class HealthPunchIntroViewBinder extends ItemViewBinder<HealthPunchIntroViewBinder.HealthPunchIntroModel, SimpleRcvViewHolder> {
    /**
     * The binder holds a single set of these fields. If several items of this type are bound, only
     * the latest one is tracked here, and only that one is destroyed.
     */
    private Context     context;
    private boolean     isLoaded    = false;
    private ProgressBar progressBar;
    private WebView     webView;

    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.view_health_punch_intro, parent, false));
    }

    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull HealthPunchIntroModel item) {
        // This field is reassigned on every bind, so progress updates always go to the progress
        // bar of the most recently bound item.
        progressBar = (ProgressBar) holder.getView(R.id.progress_bar);
        WebView boundWebView = (WebView) holder.getView(R.id.wv_content);
        if (boundWebView != webView) {
            isLoaded = false;
        }
        webView = boundWebView;
        context = holder.itemView.getContext();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
        // Adds " App/boohee/" and the app's version name to the default user agent, so loaded
        // pages can detect that they run in the app.
        settings.setUserAgentString(settings.getUserAgentString() + " App/boohee/" + AppUtils.getVersionName());
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(2);
        }
        // Every bind installs new client instances that replace the previous ones.
        webView.setWebViewClient(new BaseWebViewClient());
        webView.setWebChromeClient(new BaseWebChromeClient());
        // isLoaded is reset whenever a different WebView is bound. So only the first bind of each
        // WebView loads a url, and later binds of the same WebView leave the current page as it is.
        if (!isLoaded) {
            isLoaded = true;
            // The url passes through UrlUtils.handleUrl and is loaded via
            // SensorsDataAutoTrackHelper instead of calling webView.loadUrl directly.
            SensorsDataAutoTrackHelper.loadUrl(webView, UrlUtils.handleUrl(item.url));
        }
    }

    public void onDestroy() {
        // webView is null if no item was ever bound, and then there is nothing to release.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            // The WebView is taken out of its parent before destroy, so the view hierarchy no
            // longer holds it.
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    public static class HealthPunchIntroModel {
        private String url;

        public HealthPunchIntroModel(String url) {
            this.url = url;
        }
    }

    private class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both branches return true, so the WebView never navigates by itself. An empty url is
            // dropped, and any other url goes to BooheeScheme.handleUrl with the bound context.
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            BooheeScheme.handleUrl(context, view, url);
            return true;
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On any certificate error the load is cancelled, with no option to proceed.
            handler.cancel();
        }
    }

    private class BaseWebChromeClient extends WebChromeClient {
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is shown on each update and hidden once progress reaches 100. For example,
            // 40 shows the bar at 40, and 100 sets it to 100 and then hides it.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        }
    }
}
