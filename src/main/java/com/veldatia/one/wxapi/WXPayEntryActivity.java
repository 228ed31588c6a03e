/*
 * Receives payment results from the WeChat open SDK. onCreate and onNewIntent pass the incoming
 * intent to IWXAPI, which calls back onResp. onResp ignores anything but pay responses, then
 * branches on the order type stored in OnePreference: it opens a success screen, posts EventBus
 * events, or on failure sends the user to the order list, and it finishes the activity in every
 * path that gets past the pay-type check.
 */
package com.veldatia.one.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.account.order.ui.OrderListActivity;
import com.veldatia.one.app.order.ui.activity.OrderPaySuccessActivity;
import com.veldatia.one.app.order.ui.activity.RechargeResultActivity;
import com.veldatia.one.event.CoursePayResult;
import com.veldatia.one.event.NicePaySuccessEvent;
import com.veldatia.one.event.OrderPaySuccess;
import com.veldatia.one.event.OrderRefreshEvent;
import com.veldatia.one.event.RechargeEvent;
import com.veldatia.one.event.WxPayEvent;
import com.belnofen.common_library.base.GestureActivity;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.utils.DietitianUrlUtils;
import com.belnofen.common_library.utils.UrlParamsUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends GestureActivity implements IWXAPIEventHandler {

    /**
     * These codes are compared with OnePreference.getOrderType() to choose what happens after
     * payment.
     */
    public static final int ORDER_TYPE_GOODS = 1001;

    public static final int ORDER_TYPE_BET = 1002;

    public static final int ORDER_TYPE_NICE = 10003;
    public static final int ORDER_TYPE_NICE_NEW = 10006;
    public static final int ORDER_TYPE_RECHARGE = 10004;
    public static final int ORDER_TYPE_COURSE = 10005;
    public static final int COLLECTION_ORDER = 10007;


    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the held intent so later getIntent() calls see this new result rather than the
        // one that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onResp(BaseResp resp) {

        // Non-payment responses are dropped without finishing the activity.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }

        // An errCode of 0 counts as success; any other code, including a cancel, takes the failure
        // path.
        if (resp.errCode == 0) {
            BHToastUtil.show("支付成功");
            if (OnePreference.getOrderType() == ORDER_TYPE_GOODS) {
                final int goodsOrderId = OnePreference.getGoodsOrderId();
                // An id of -1 finishes and returns early, so no success page opens.
                if (goodsOrderId == -1) {
                    finish();
                    return;
                }
                OrderPaySuccessActivity.start(activity, goodsOrderId);
            } else if (OnePreference.getOrderType() == ORDER_TYPE_BET) {
                EventBus.getDefault().post(new WxPayEvent().setSuccess(true));
            } else if (OnePreference.getOrderType() == ORDER_TYPE_NICE) {
                EventBus.getDefault().post(new NicePaySuccessEvent());
                EventBus.getDefault().post(new OrderPaySuccess());
                Intent intent = new Intent(activity, BrowserActivity.class);
                final int orderId = OnePreference.getNiceOrderId();
                // Checked after both success events are posted, so listeners are told about the
                // payment even when no success page can be built.
                if (orderId == -1) {
                    finish();
                    return;
                }
                final String url = (String) (AppBuild.getConfiguration("current_browser_url"));
                // The success page depends on the browser URL last stored in the configuration: if
                // it contains EASY_ROUTER, the page takes orderId as a query parameter; otherwise
                // it is a web path with the id inside it.
                if (!TextUtils.isEmpty(url) && url.contains(DietitianUrlUtils.EASY_ROUTER)) {
                    intent.putExtra("url", UrlParamsUtils.urlAppendParams(DietitianUrlUtils.EASY_SUCCESS_PAY, "orderId", String.valueOf(orderId)));

                } else {
                    // String.format without a Locale is why DefaultLocale lint is suppressed; %d
                    // fills in the numeric order id.
                    intent.putExtra("url", BooheeClient.build("one")
                            .getWebURL(String.format("/webapp/orders/%d/pay_successful?back=top", orderId)));
                }
                intent.putExtra("title", "支付成功");
                // CLEAR_TOP brings back an existing BrowserActivity in the task and closes the
                // screens above it, instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (OnePreference.getOrderType() == ORDER_TYPE_RECHARGE) {
                // Recharge shows its result screen for both outcomes, with true here and false on
                // failure, and also posts RechargeEvent.
                RechargeResultActivity.comeOnBaby(activity, true);
                EventBus.getDefault().post(new RechargeEvent());
            } else if (OnePreference.getOrderType() == ORDER_TYPE_COURSE) {
                EventBus.getDefault().post(new CoursePayResult(1));
            }
            finish();
        } else {
            BHToastUtil.show(R.string.pay_failed);
            if (OnePreference.getOrderType() == ORDER_TYPE_BET) {
                EventBus.getDefault().post(new WxPayEvent().setSuccess(false));
            } else if (OnePreference.getOrderType() == ORDER_TYPE_RECHARGE) {
                RechargeResultActivity.comeOnBaby(activity, false);
                EventBus.getDefault().post(new RechargeEvent());
            } else if (OnePreference.getOrderType() == ORDER_TYPE_COURSE) {
                EventBus.getDefault().post(new CoursePayResult(2));
            }
            // Every failed payment refreshes orders and opens the order list, whatever the order
            // type.
            EventBus.getDefault().post(new OrderRefreshEvent());
            startActivity(new Intent(this, OrderListActivity.class));
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }
}
