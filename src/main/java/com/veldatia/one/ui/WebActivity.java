/*
 * Shows a web page whose URL arrives in the launching intent, and lets events raised while it is
 * open start a payment, a phone check or a reload. onCreate reads and normalizes the URL,
 * registers with the EventBus and loads the page, and onDestroy unregisters. A payment event
 * starts a PayService with this activity as its listener, whose callbacks open a success page or
 * show a failure toast. The isActivityTop flag is cleared in onStop and set again in onResume or
 * when payment finishes, so stopped instances ignore the payment events the bus delivers to every
 * registered instance.
 */
package com.veldatia.one.ui;

import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.CheckPhoneActivity;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.event.CheckPhoneEvent;
import com.veldatia.one.event.NicePayEvent;
import com.veldatia.one.event.RefreshWebEvent;
import com.veldatia.one.pay.PayService;
import com.veldatia.one.ui.base.BaseBrowserActivity;
import com.veldatia.one.utils.UrlUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;

public class WebActivity extends BaseBrowserActivity implements PayService.OnFinishPayListener {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    /**
     * Request code for CheckPhoneActivity; onActivityResult reloads the page only for this code
     * together with RESULT_OK.
     */
    private static final int REQUESTCODE_CHECK_PHONE = 0;
    protected String mTitle;
    protected String mUrl;
    protected String originUrl;
    /**
     * Starts true so a payment event arriving before the first onStop is still handled.
     */
    private boolean isActivityTop = true;
    /**
     * Order id parsed from the last payment event; -1 means no payment was started here, and
     * onPaySuccess then does nothing.
     */
    private int orderId = -1;

    /**
     * Sends no title extra, so handleIntent leaves the activity title unchanged.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window format is in place before the base class builds
        // the view.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        // Must run before the load below, which needs mUrl.
        handleIntent();
        EventBus.getDefault().register(this);
        if (webView != null && !TextUtils.isEmpty(mUrl)) {
            // When needClose is true, onBackPressed closes the activity instead of stepping back
            // through the web history.
            needClose = mWebController.isNeedClose(mUrl);

            SensorsDataAutoTrackHelper.loadUrl(webView, mUrl);
            AppBuild.getConfigurator().withBrowserUrl(mUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityTop = true;
    }

    /**
     * originUrl keeps the raw extra, while mUrl holds the UrlUtils form that both onCreate and
     * reload load.
     */
    private void handleIntent() {
        originUrl = getIntent().getStringExtra(EXTRA_URL);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        mUrl = UrlUtils.handleUrl(originUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUESTCODE_CHECK_PHONE:
                reload();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack() && !needClose) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Expects a pay URL of the form order id, slash, channel: "123/weixinapp" gives orderId 123
     * and payType 2, while "123/alipay" or any other channel gives payType 1. Strings that do not
     * split into exactly two parts are ignored, and a non-numeric first part makes
     * Integer.parseInt throw.
     */
    public void onEventMainThread(NicePayEvent event) {
        if (!isActivityTop) {
            return;
        }
        String payUrl = event.getPayUrl();
        if (TextUtils.isEmpty(payUrl)) {
            return;
        }
        String[] array = payUrl.split("/");
        if (array == null || array.length != 2) {
            return;
        }
        orderId = Integer.parseInt(array[0]);
        // The order id is saved to preferences before the payment starts.
        OnePreference.setNiceOrderId(orderId);
        int payType = TextUtils.equals("alipay", array[1]) ? 1
                : TextUtils.equals("weixinapp", array[1]) ? 2
                : 1;
        PayService service = new PayService(activity);
        service.setOnFinishPayLinstener(this);
        service.startNicePay(orderId, payType, event.isNew());
    }

    public void onEventMainThread(CheckPhoneEvent event) {
        Intent intent = new Intent(this, CheckPhoneActivity.class);
        intent.putExtra("KEY", 124);
        // A RESULT_OK answer from this screen reloads the page in onActivityResult.
        startActivityForResult(intent, REQUESTCODE_CHECK_PHONE);
    }

    public void onEventMainThread(RefreshWebEvent event) {
        // This subscriber runs on the main thread, so the Handler posts there, and the reload
        // fires 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        }, 500);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.webview;
    }

    /**
     * Reloads the URL computed from the intent, not whatever page the WebView has navigated to
     * since.
     */
    public void reload() {
        if (webView != null && !TextUtils.isEmpty(mUrl)) {

            SensorsDataAutoTrackHelper.loadUrl(webView, mUrl);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here on NicePayEvent is ignored until onResume or onPayFinished sets the flag
        // again.
        isActivityTop = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onPaySuccess() {
        if (orderId == -1) {
            return;
        }
        // For orderId 123 the path is "/webapp/orders/123/pay_successful?back=top", turned into a
        // full web URL by the client built for "one"; the page opens with CLEAR_TOP and this
        // activity then finishes.
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("url", BooheeClient.build("one").getWebURL(
                String.format("/webapp/orders/%d/pay_successful?back=top", orderId)));
        intent.putExtra("title", "支付成功");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPayFinished() {
        // Payment screens may have stopped this activity, so the flag is restored here to let
        // later payment events through.
        isActivityTop = true;
    }

    @Override
    public void onPayFail() {
        BHToastUtil.show(R.string.pay_failed);
    }
}
