/*
 * Shows the post-payment page in the inherited web view. onCreate takes the order id from the
 * intent and looks up the stored page URL and goods type for it, falling back to a notice page. It
 * appends the user token and key to the URL and posts OrderEvent and OrderPaySuccess. The back
 * image, the toolbar home item and the hardware back key (once the web history is used up) all
 * call confirmOrder. confirmOrder opens the order list when the URL marked a goods order, and
 * otherwise just closes the screen.
 */
package com.veldatia.one.ui;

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
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.event.OrderEvent;
import com.veldatia.one.event.OrderPaySuccess;
import com.veldatia.one.ui.base.BaseBrowserActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

public class OrderPaySuccessActivity extends BaseBrowserActivity {

    public static final String KEY_GOODS_TYPE = "key_goods_type";
    private static final String KEY_ORDER_ID = "key_order_id";
    /**
     * -1 means no order id was passed, which sends onCreate straight to the notice page without
     * credentials.
     */
    private int mOrderId = -1;
    private String mGoodsType = "goods";
    /**
     * Set from the URL path in onCreate and read by confirmOrder to choose between the order list
     * and a plain finish.
     */
    private boolean mGoodsOrder = false;

    public static void start(Context context, int orderId) {
        Intent intent = new Intent(context, OrderPaySuccessActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pay_success);
        noDisplayBrowserTitle();
        ImageView iv_back_pay_success = (ImageView) finder.find(R.id.iv_back_pay_success);
        mOrderId = getIntent().getIntExtra(KEY_ORDER_ID, -1);
        String mUrl = null;
        // If either stored value is missing, the fallback URL and type "goods" are used. Example:
        // order 42 with no stored URL loads the notice page with token and user key appended, and
        // mGoodsOrder stays false.
        if (mOrderId != -1) {
            mUrl = OnePreferenceUtil.getGoodsPaySuccessUrl(String
                    .valueOf(mOrderId));
            String goodsType = OnePreferenceUtil.getGoodsType(String.valueOf(mOrderId));
            if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(goodsType)) {
                mUrl = "https://shop.example/store/pages/notice";
                mGoodsType = "goods";
            } else {
                mGoodsType = goodsType;
            }
        }
        // Reached only when no order id was passed. The back image stays visible and no token is
        // added.
        if (TextUtils.isEmpty(mUrl)) {
            SensorsDataAutoTrackHelper.loadUrl(webView, "https://shop.example/store/pages/notice");
        } else {
            mGoodsOrder = mUrl.contains("/api/v1/order_payed/");
            iv_back_pay_success.setVisibility(View.GONE);
            // A '?' is appended directly, so mUrl must not carry a query string of its own.
            String RequestUrl = String.format("%s?token=%s&user_key=%s",
                    mUrl,
                    UserRepository.getToken(),
                    UserRepository.getUserKey());
            SensorsDataAutoTrackHelper.loadUrl(webView, RequestUrl);
        }
        // Both events are posted on every onCreate, including when the activity is recreated.
        EventBus.getDefault().post(new OrderEvent());
        EventBus.getDefault().post(new OrderPaySuccess());
        iv_back_pay_success.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                confirmOrder();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.webview;
    }


    private void confirmOrder() {
        // For goods orders, the order list opens with isPaySuccess set and the resolved goods
        // type, then this screen closes.
        if (mGoodsOrder) {
            Intent order = new Intent(this, OrderListActivity.class);
            order.putExtra("isPaySuccess", true);
            order.putExtra(KEY_GOODS_TYPE, mGoodsType);
            startActivity(order);
            finish();
        } else {
            finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is consumed here, so the superclass does not handle it; tracking still
        // runs before returning.
        if (item.getItemId() == android.R.id.home) {
            confirmOrder();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean ret = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the web history, and only exits through confirmOrder when there is
            // nothing to go back to.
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
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Only request code 1 with RESULT_OK reloads the page; every other result is ignored.
            case 1:
                webView.reload();
                break;
        }
    }

}
