/*
 * WebActivity shows a web page in the WebView inherited from BaseBrowserActivity. It reads the
 * start URL from intent extras, passes it through UrlUtils.handleUrl (which may append a token)
 * and loads it in onCreate. Between onCreate and onDestroy it is registered on the default
 * EventBus and handles payment, phone-check, refresh and recipe-setting events on the main thread.
 * Payment events are parsed into an order id and pay type and handed to PayService, which reports
 * back through the OnFinishPayListener callbacks. isActivityTop, set in onResume and cleared in
 * onStop, makes a stopped instance ignore payment events.
 */
package com.veldatia.one.app.common.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.database.BaseUserRepository;
import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.CheckPhoneActivity;
import com.veldatia.one.event.CheckPhoneEvent;
import com.veldatia.one.event.NicePayEvent;
import com.veldatia.one.event.RefreshWebEvent;
import com.veldatia.one.pay.PayService;
import com.veldatia.one.ui.base.BaseBrowserActivity;
import com.veldatia.one.utils.UrlUtils;
import com.veldatia.one.widgets.popupwindow.RecipeSettingPopupWindow;
import com.belnofen.common_library.account.AccountManagerKt;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.event.RecipeSettingEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

public class WebActivity extends BaseBrowserActivity implements
        PayService.OnFinishPayListener {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String APPEND_TOKEN = "append_token";
    /**
     * Request code for CheckPhoneActivity; onActivityResult reloads the page only when this code
     * comes back with RESULT_OK.
     */
    private static final int REQUESTCODE_CHECK_PHONE = 0;
    protected String mTitle;
    protected String mUrl;
    protected String originUrl;

    /**
     * Set true by onResume and onPayFinished, false by onStop; NicePayEvent is dropped while
     * false.
     */
    private boolean isActivityTop = true;
    protected boolean appendToken = true;
    /**
     * -1 means no order has been parsed yet, and onPaySuccess does nothing while it holds -1.
     */
    private int orderId = -1;

    /**
     * No APPEND_TOKEN extra is sent, so handleIntent falls back to true; the literal "url" matches
     * EXTRA_URL.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Sends APPEND_TOKEN explicitly, so a caller can pass false to load the URL without a token.
     */
    public static void start(Context context, String url, boolean appendToken) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra(APPEND_TOKEN, appendToken);
        context.startActivity(intent);
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        handleIntent();
        EventBus.getDefault().register(this);
        // Nothing loads when the handled URL is empty. needClose is decided from the start URL and
        // later changes how the back button behaves.
        if (webView != null && !TextUtils.isEmpty(mUrl)) {
            needClose = mWebController.isNeedClose(mUrl);
            webView.loadUrl(mUrl);
            SensorsDataAutoTrackHelper.loadUrl2(webView, mUrl);
            // Stores the loaded URL in the app configurator.
            AppBuild.getConfigurator().withBrowserUrl(mUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityTop = true;
    }

    private void handleIntent() {
        originUrl = getIntent().getStringExtra(EXTRA_URL);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        // Defaults to true when the extra is absent, as with both start overloads that don't pass
        // it.
        appendToken = getIntent().getBooleanExtra(APPEND_TOKEN, true);
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        mUrl = UrlUtils.handleUrl(originUrl, appendToken);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outer switch checks resultCode and the inner one checks requestCode, so any result
        // other than RESULT_OK is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUESTCODE_CHECK_PHONE:
                        //绑定手机成功重新加载界面
                        reload();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through WebView history unless needClose was set for the start URL; in that
        // case the activity closes.
        if (webView != null && webView.canGoBack() && !needClose) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void onEventMainThread(NicePayEvent event) {
        if (!isActivityTop) {
            return;
        }
        if (AccountManagerKt.clickPermissionValidationV3()) {
            String payUrl = event.getPayUrl();
            if (TextUtils.isEmpty(payUrl)) {
                return;
            }
            // Expected form is "orderId/method[/skuKey]". For example, "123/weixinapp/abc" gives
            // orderId 123 and payType 2, and stores "abc" under sku_key. A non-numeric first
            // segment makes parseInt throw.
            final String[] split = payUrl.split("/");
            if (split == null || split.length < 2) {
                return;
            }
            orderId = Integer.parseInt(split[0]);
            OnePreference.setNiceOrderId(orderId);
            // Any method other than "weixinapp", including unknown ones, keeps payType 1, the same
            // as "alipay".
            int payType = 1;
            if (TextUtils.equals("alipay", split[1])) {
                payType = 1;
            } else if (TextUtils.equals("weixinapp", split[1])) {
                payType = 2;
            }
            // The sku key is saved only when there are exactly three segments.
            if (split.length == 3) {
                String skuKey = split[2];
                BaseUserRepository.getSharedPreferences().edit().putString("sku_key", skuKey).apply();
            }
            PayService payService = new PayService(activity);
            // Registers this activity so that PayService results arrive in onPaySuccess,
            // onPayFinished and onPayFail.
            payService.setOnFinishPayLinstener(this);
            payService.startNicePay(orderId, payType, event.isNew());
            AppBuild.getConfigurator().withBrowserUrl(webView.getUrl());
        }
    }

    public void onEventMainThread(CheckPhoneEvent event) {
        Intent intent = new Intent(this, CheckPhoneActivity.class);
        intent.putExtra("KEY", 124);
        // The result comes back to onActivityResult under REQUESTCODE_CHECK_PHONE.
        startActivityForResult(intent, REQUESTCODE_CHECK_PHONE);
    }

    public void onEventMainThread(RefreshWebEvent event) {
        // The Handler is created on the main thread, because this runs in onEventMainThread, and
        // the reload runs 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        }, 500);
    }

    /**
     * Reloads mUrl, the handled start URL, rather than the page currently shown, so in-page
     * navigation is lost.
     */
    public void reload() {
        if (webView != null && !TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl);
            SensorsDataAutoTrackHelper.loadUrl2(webView, mUrl);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityTop = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onPaySuccess() {
        if (orderId == -1) {
            return;
        }
        Intent intent = new Intent(activity, BrowserActivity.class);
        // For example, orderId 42 gives the path /webapp/orders/42/pay_successful?back=top, which
        // is resolved against the "one" client's web URL.
        intent.putExtra("url", BooheeClient.build("one").getWebURL(String.format("/webapp/orders/%d/pay_successful?back=top", orderId)));
        intent.putExtra("title", "支付成功");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing removes this page, so back from the success page doesn't return to the payment
        // page.
        finish();
    }

    @Override
    public void onPayFinished() {
        isActivityTop = true;
    }

    @Override
    public void onPayFail() {
        BHToastUtil.show(R.string.pay_failed);
    }

    public void onEventMainThread(RecipeSettingEvent event) {
        // The menu is cleared first so that repeated events don't add the setting item twice, and
        // a hide event leaves it empty.
        getToolbar().getMenu().clear();
        if (event.isShow()) {
            getMenuInflater().inflate(R.menu.menu_setting, getToolbar().getMenu());
        }
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The setting item opens the popup anchored to the toolbar and consumes the click. Other
        // items go to super, and both paths are tracked.
        if (item.getItemId() == R.id.action_setting) {
            new RecipeSettingPopupWindow(this).show(getToolbar());
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else {
            boolean isTrue = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return isTrue;
        }
    }
}
