package com.veldatia.one.pay;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.belnofen.common_library.common.OnePreference;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.LifecycleTransformer;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.OneRepositoryV2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Pays an order: fetches the order's sign for the chosen way (1 alipay: {"sign": order string},
 * 2 weixinapp: the wallet's request fields) and hands it to that wallet's SDK. Alipay answers
 * here (listener); WeChat answers through WXPayEntryActivity, which reads the order type and id
 * stored before the payment.
 */
public class PayService {

    public interface OnFinishPayListener {
        void onPaySuccess();

        void onPayFail();

        void onPayFinished();
    }

    /** The order types WXPayEntryActivity and checkPayResult read back after a payment. */
    private static final int ORDER_TYPE_GOODS = 1001;
    private static final int ORDER_TYPE_NICE = 10003;
    private static final int ORDER_TYPE_NICE_NEW = 10006;
    private static final int ORDER_TYPE_COURSE = 10005;

    public static final int PAY_TYPE_ALI = 1;
    public static final int PAY_TYPE_WEIXIN = 2;

    private static final String ALI_PAID = "9000";

    private Activity activity;
    private OnFinishPayListener listener;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PayService(Activity activity) {
        this.activity = activity;
    }

    public void setOnFinishPayLinstener(OnFinishPayListener listener) {
        this.listener = listener;
    }

    /** A shop order. */
    public void startPay(int orderId, int payType) {
        OnePreference.setOrderType(ORDER_TYPE_GOODS);
        OnePreference.setGoodsOrderId(orderId);
        pay(orderId, payType, new HashMap<String, String>());
    }

    /** An order paid again from its detail; the order's type goes along with the sign request. */
    public void startPay(int orderId, int payType, String orderType) {
        OnePreference.setOrderType(ORDER_TYPE_GOODS);
        OnePreference.setGoodsOrderId(orderId);
        Map<String, String> map = new HashMap<>();
        map.put("order_type", orderType);
        pay(orderId, payType, map);
    }

    /** Asks the user for the wallet, then pays the order. */
    public void startPayWithDialog(final int orderId, final String orderType, LifecycleTransformer<?> lifecycle) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"支付宝", "微信"}, (dialog, which) ->
                        startPay(orderId, which == 0 ? PAY_TYPE_ALI : PAY_TYPE_WEIXIN, orderType))
                .show();
    }

    /** An order placed from a web page (nice pay); isNew marks the newer page's orders. */
    public void startNicePay(int orderId, int payType, boolean isNew) {
        OnePreference.setOrderType(isNew ? ORDER_TYPE_NICE_NEW
                : ORDER_TYPE_NICE);
        OnePreference.setNiceOrderId(orderId);
        pay(orderId, payType, new HashMap<String, String>());
    }

    /** A course order whose sign came with the order. */
    public void startCoursePay(String payType, String sign) {
        OnePreference.setOrderType(ORDER_TYPE_COURSE);
        if (TextUtils.equals("weixinapp", payType)) {
            doWeixinPay(sign);
        } else {
            doAliPay(sign);
        }
    }

    /** Fetches the alipay sign of the order and pays it. */
    public void getAliSign(int orderId) {
        pay(orderId, PAY_TYPE_ALI, new HashMap<String, String>());
    }

    private void pay(int orderId, int payType, Map<String, String> map) {
        if (payType == PAY_TYPE_WEIXIN) {
            disposables.add(OneRepositoryV2.INSTANCE.getWeixinSign(orderId, map)
                    .subscribe(this::doWeixinPay, this::onError));
        } else {
            disposables.add(OneRepositoryV2.INSTANCE.getAliSign(orderId, map)
                    .subscribe(json -> doAliPay(new JSONObject(json).optString("sign")), this::onError));
        }
    }

    public void doAliPay(final String sign) {
        if (activity == null) {
            return;
        }
        final Activity payActivity = activity;
        disposables.add(Observable.fromCallable(() -> new PayTask(payActivity).payV2(sign, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> finish(ALI_PAID.equals(result.get("resultStatus"))), this::onError));
    }

    /** Pays the sign (the wallet's JSON order) with WeChat; the answer goes to WXPayEntryActivity. */
    public void doWeixinPay(String sign) {
        if (activity == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(sign);
            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.packageValue = json.optString("package");
            req.sign = json.optString("sign");
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
            api.sendReq(req);
        } catch (Exception e) {
            onError(e);
        }
    }

    private void finish(boolean paid) {
        if (listener != null) {
            if (paid) {
                listener.onPaySuccess();
            } else {
                BHToastUtil.show(R.string.pay_failed);
                listener.onPayFail();
            }
            listener.onPayFinished();
        }
    }

    private void onError(Throwable e) {
        if (listener != null) {
            listener.onPayFail();
            listener.onPayFinished();
        }
    }

    public void release() {
        disposables.clear();
        activity = null;
        listener = null;
    }
}
