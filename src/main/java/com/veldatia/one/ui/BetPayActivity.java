/*
 * Payment screen for one bet order, started with an order id in the intent. onCreate reads the id
 * and fetches the order to show its total fee. The pay button runs PayService for that id, and the
 * result then comes back either through the PayService success or failure callbacks or through a
 * WxPayEvent on the EventBus. Each of these paths closes this screen and opens
 * BetPayResultActivity with the outcome. EventBus registration lasts from onCreate to onDestroy.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.event.WxPayEvent;
import com.veldatia.one.pay.PayService;
import com.belnofen.common_library.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class BetPayActivity extends BaseActivity implements PayService.OnFinishPayListener,
        View.OnClickListener {
    public static final String KEY_ORDER_ID         = "KEY_ORDER_ID";

    @BindView(R.id.tv_total_fee)
    TextView tvTotalFee;

    private int       mOrderId;

    /**
     * The order id travels as an int extra under KEY_ORDER_ID.
     */
    public static void start(Context context, int orderId) {
        Intent intent = new Intent(context, BetPayActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @OnClick(R.id.btn_pay)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay) {
            // Repeated quick taps are dropped so that only one payment starts.
            if (ViewUtils.isFastDoubleClick()) return;
            doPay(mOrderId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bet_pay);
        ButterKnife.bind(this);
        // Registration is needed for onEventMainThread to receive WxPayEvent. It is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        // -1 is the default when no extra was passed. getBetOrder then skips the request, and
        // doPay shows a failure toast because -1 is not positive.
        mOrderId = getIntent().getIntExtra(KEY_ORDER_ID, -1);
        getBetOrder(mOrderId);
    }

    @Override
    public void onPaySuccess() {
        // Closes this screen first, so going back from the result screen does not return to
        // payment.
        finish();
        BetPayResultActivity.start(activity, true);
    }

    @Override
    public void onPayFail() {
        finish();
        BetPayResultActivity.start(activity, false);
    }

    /**
     * Left empty; only the success and failure callbacks change the screen.
     */
    @Override
    public void onPayFinished() {

    }

    private void doPay(int orderId) {
        // Only positive ids are paid. Zero or negative ids show a retry toast instead.
        if (orderId > 0) {
            PayService payService = new PayService(this);
            payService.setOnFinishPayLinstener(this);
            // The second argument is passed as the fixed value 1.
            payService.startDushouPay(orderId, 1);
        } else {
            BHToastUtil.show("支付失败，请重试");
        }
    }

    private void getBetOrder(int orderId) {
        if (orderId == -1) return;
        // The loading indicator is dismissed in onFinish, which is called for both success and
        // failure.
        showLoading();
        StatusApi.getBetOrder(activity, orderId, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // optString gives an empty string if total_fee is missing, so the label then reads
                // "¥ " with no amount.
                String totalFee = object.optString("total_fee");
                tvTotalFee.setText(String.format("¥ %s", totalFee));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread by EventBus. It handles a payment result arriving as an event,
     * separate from the PayService callbacks.
     */
    public void onEventMainThread(WxPayEvent event) {
        finish();
        BetPayResultActivity.start(activity, event.isSuccess());
    }
}
