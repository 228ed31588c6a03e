package com.veldatia.one.utils.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.veldatia.core.eventbus.BHCommonEvent;
import com.veldatia.one.router.CommonRouter;
import com.veldatia.one.utils.BooheeScheme;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import de.greenrobot.event.EventBus;

public class CommonWebViewClient extends WebViewClient {

    private Activity           activity;
    private CommonWebViewClientListener listener;

    public CommonWebViewClient(Activity activity) {
        this.activity = activity;
    }

    public CommonWebViewClient(Activity activity, CommonWebViewClientListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every branch returns true, so the WebView never follows a link by itself. Only the
        // explicit loadUrl below navigates, and an empty URL is simply swallowed.
        if (TextUtils.isEmpty(url)) {
            return true;
        } else if (url.startsWith("event://")) {
            BHCommonEvent event = new BHCommonEvent();
            event.event = url;
            EventBus.getDefault().post(event);
        } else if (url.equals("boohee://scan_code")) {
            CommonRouter.toGeneticTestingScanCodeActivity(activity);
        } else if (url.equals("boohee://web_close")) {
            activity.finish();
        } else {
            Uri uri = Uri.parse(url);
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith(
                    "file://")) {
                if (url.contains(".apk") && uri != null) {
                    Intent intent = new Intent();

                    intent.setAction(Intent.ACTION_VIEW);

                    intent.setData(uri);

                    activity.startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
            } else {
                // A listener passed to the two-argument constructor replaces BooheeScheme for
                // every non-web scheme.
                if (listener != null) {
                    listener.handleUrl(url);
                } else {
                    BooheeScheme.handleUrl(activity, url);
                }
            }
        }

        return true;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler errorHandler,
                                   SslError sslError) {
        errorHandler.cancel();
    }

    public interface CommonWebViewClientListener {
        void handleUrl(String url);
    }
}
