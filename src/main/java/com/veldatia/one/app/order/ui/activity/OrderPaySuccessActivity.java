/*
 * Shows a web page after an order is paid, then decides on leaving whether to open the order list
 * or simply close. onCreate reads the order id from the intent and looks up a stored success URL
 * and goods type for it. It loads either that URL with the user's token and key appended, or a
 * default notice page, and then posts OrderEvent and OrderPaySuccess on the default EventBus.
 * mGoodsOrder, derived from the URL, and mGoodsType are read later by confirmOrder, which the
 * close button, the home menu item and the back key all call.
 */
package com.veldatia.one.app.order.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.veldatia.core.util.OnePreferenceUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.account.order.ui.OrderListActivity;
import com.veldatia.one.event.OrderEvent;
import com.veldatia.one.event.OrderPaySuccess;
import com.veldatia.one.event.OrderRefreshEvent;
import com.veldatia.one.ui.base.BaseBrowserActivity;
import com.belnofen.common_library.common.UserRepository;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

/**
 * 支付成功后的页面
 * <p>
 * 商品订单需要给出返回路径（支付成功后返回订单页面，刷新订单状态需要EventBus）
 * <p>
 * 其他订单直接关闭该页面
 */
public class OrderPaySuccessActivity extends BaseBrowserActivity {

    /**
     * Extra key under which confirmOrder passes mGoodsType on to OrderListActivity.
     */
    public static final String KEY_GOODS_TYPE = "key_goods_type";
    private static final String KEY_ORDER_ID = "key_order_id";
    private boolean mGoodsOrder = false;
    private String mGoodsType = "goods";
    /**
     * -1 means no order id was given; start always puts one, but a launch without the extra keeps
     * -1.
     */
    private int mOrderId = -1;

    public static void start(Context context, int orderId) {
        Intent intent = new Intent(context, OrderPaySuccessActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.pay_success);
        noDisplayBrowserTitle();

        ImageView ivClose = (ImageView) finder.find(com.veldatia.boohee_shop.R.id.iv_close);

        String url = null;
        mOrderId = getIntent().getIntExtra(KEY_ORDER_ID, -1);

        // With no order id, url stays null and the default notice page is loaded below.
        if (mOrderId != -1) {
            url = OnePreferenceUtil.getGoodsPaySuccessUrl(String.valueOf(mOrderId));
            String goodsType = OnePreferenceUtil.getGoodsType(String.valueOf(mOrderId));
            // Both stored values must be present. If either is missing, the default page is used
            // and the type falls back to goods, so a stored URL with no stored type still ends on
            // the notice page.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(goodsType)) {
                // 默认展示页面
                url = "https://shop.example/store/pages/notice";
                mGoodsType = "goods";
            } else {
                mGoodsType = goodsType;
            }
        }

        // True only when no order id was passed. With an id, url is never empty here, so even the
        // default page takes the else branch and gets the token appended.
        if (TextUtils.isEmpty(url)) {
            WebView webView = this.webView;
            webView.loadUrl("https://shop.example/store/pages/notice");
            SensorsDataAutoTrackHelper.loadUrl2(webView, "https://shop.example/store/pages/notice");
        } else {
            // Only URLs containing this path count as goods orders, and this flag decides whether
            // confirmOrder opens the order list.
            mGoodsOrder = url.contains("/api/v1/order_payed/");

            //隐藏关闭按钮
            ivClose.setVisibility(View.GONE);

            url = String.format("%s?token=%s&user_key=%s", url, UserRepository.getToken(), UserRepository.getUserKey());
            WebView webView = this.webView;
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }

        // Both events are posted each time this page is created, whether or not an order id was
        // given.
        EventBus.getDefault().post(new OrderEvent());
        EventBus.getDefault().post(new OrderPaySuccess());

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                confirmOrder();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Goods orders post OrderRefreshEvent so subscribers refresh the order status, then open the
     * order list flagged as following a payment and carrying the goods type. Other orders just
     * close.
     */
    private void confirmOrder() {
        if (mGoodsOrder) {
            EventBus.getDefault().post(new OrderRefreshEvent());
            Intent intent = new Intent(this, OrderListActivity.class);
            intent.putExtra("isPaySuccess", true);
            intent.putExtra(KEY_GOODS_TYPE, mGoodsType);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }


    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like the close button, and the item is still tracked before returning true.
        if (item.getItemId() == android.R.id.home) {
            confirmOrder();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        // Tracking runs after the super call so its result is kept and returned unchanged.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the web view's history and leaves through confirmOrder only when
            // there is none; either way the key is consumed.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                confirmOrder();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Only request code 1 with RESULT_OK reloads the page; any other result is ignored.
        if (requestCode == 1) {
            webView.reload();
        }
    }
}
