/*
 * Shows the entry fee fetched from the server and pays for the order whose id arrives in the
 * ORDER_ID extra. Pressing pay disables the button and hands the order to a lazily created
 * PayService, which reports back through the OnFinishPayListener callbacks. Success opens the
 * success screen and closes this one, and failure re-enables the button. The PayService is
 * released in onDestroy.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.pay.PayService;
import com.belnofen.common_library.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BetThinPayActivity extends BaseActivity implements PayService.OnFinishPayListener {

    /**
     * Extra key shared by both start methods and onCreate, so all three must use the same value.
     */
    private static final String ORDER_ID = "orderId";
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.bt_pay)
    Button btPay;
    private String mOrderId;
    private PayService mPayService;

    /**
     * Unlike the other overload, this one does not check context for null.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, BetThinPayActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        context.startActivity(intent);
    }

    public static void start(Context context, String orderId, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        intent.setClass(context, BetThinPayActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bet_thin_pay);
        ButterKnife.bind(this);

        // Null when the screen is started without the extra; the pay click handler rejects an
        // empty id.
        mOrderId = getIntent().getStringExtra(ORDER_ID);

        initData();
    }

    private void initData() {
        StatusApi.getBetThinPrice(this, new JsonCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);

                if (jsonObject == null) {
                    return;
                }
                try {
                    // getDouble throws JSONException when entry_fee is missing or not numeric,
                    // leaving the label unchanged. A value of 9.9 is shown as "¥ 9.9".
                    double price = jsonObject.getDouble("entry_fee");
                    tvPrice.setText("¥ " + price);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.bt_pay)
    public void onViewClicked() {
        // Without an order id, an error toast is shown and no payment is attempted.
        if (TextUtils.isEmpty(mOrderId)) {
            BHToastUtil.show("订单生成失败");
            return;
        }
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        doPay(mOrderId);
    }

    private void doPay(String orderId) {
        // Disabled to block repeat payments; only onPayFail enables it again, since success
        // finishes the activity.
        btPay.setEnabled(false);
        // Created on the first payment and reused afterwards, so the listener is registered only
        // once.
        if (mPayService == null) {
            mPayService = new PayService(this);
            mPayService.setOnFinishPayLinstener(this);
        }
        mPayService.getAliSign(orderId);
    }

    /**
     * No action is needed here because onPaySuccess and onPayFail handle each outcome.
     */
    @Override
    public void onPayFinished() {

    }

    @Override
    public void onPaySuccess() {
        BetThinPaySuccessActivity.start(this);
        finish();
    }

    @Override
    public void onPayFail() {
        btPay.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if the user never pressed pay, in which case there is nothing to release.
        if (mPayService != null) {
            mPayService.release();
        }
    }
}
