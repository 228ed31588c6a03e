/*
 * Shows one check-in payment record that arrives as a parcelable extra: title, amount, payment
 * method, time and two order numbers. The price is stored in hundredths and shown with two
 * decimals. A bonus is shown in green as money received and a deposit in red as money paid. A long
 * press on either order number vibrates the device and copies the number to the clipboard. When
 * the extra is missing, the views keep their layout defaults and no long-press listeners are set.
 */
package com.veldatia.one.app.tools.punch_group.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.model.HealthPunchTransactionInfo;

public class HealthPunchTransactionDetailActivity extends BaseActivity {
    private static final String EXTRA_TRANSACTION_INFO = "extra_transaction_info";

    @BindView(com.veldatia.boohee_shop.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_transaction)
    TextView tvTransaction;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_pay_way)
    TextView tvPayWay;
    @BindView(R.id.tv_transaction_time)
    TextView tvTransactionTime;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_merchant_order_number)
    TextView tvMerchantOrderNumber;

    private HealthPunchTransactionInfo mTransactionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_punch_transaction_detail);
        ButterKnife.bind(this);
        // May be null when the screen is started without the extra; initView and initListener both
        // check for that.
        mTransactionInfo = getIntent().getParcelableExtra(EXTRA_TRANSACTION_INFO);
        initView();
        initListener();
    }

    @SuppressLint("DefaultLocale")
    private void initView() {
        if (mTransactionInfo == null) {
            return;
        }
        // Concatenating with an empty string turns a null field into the text "null" rather than
        // passing null to setText.
        tvTitle.setText(mTransactionInfo.title + "");
        // A bonus_type other than these two leaves the label and amount at their layout defaults.
        if ("bonus".equals(mTransactionInfo.bonus_type)) {
            tvTransaction.setText("入账金额");
            tvAmount.setTextColor(ContextCompat.getColor(this, R.color.primary_green_color));
            // The price is divided by 100 as a float, so 1250 shows as ¥12.50.
            tvAmount.setText(String.format("¥%.2f", mTransactionInfo.price / 100.f));
        } else if ("deposit".equals(mTransactionInfo.bonus_type)) {
            tvTransaction.setText("付款金额");
            tvAmount.setTextColor(ContextCompat.getColor(this, R.color.navbar_red));
            tvAmount.setText(String.format("¥%.2f", mTransactionInfo.price / 100.f));
        }
        // Only alipay is mapped, and any other pay_type keeps the layout text.
        if ("alipay".equals(mTransactionInfo.pay_type)) {
            tvPayWay.setText("支付宝");
        }
        tvTransactionTime.setText(mTransactionInfo.paid_at + "");
        tvOrderNumber.setText(mTransactionInfo.transaction_no + "");
        tvMerchantOrderNumber.setText(mTransactionInfo.out_trade_no + "");
    }

    private void initListener() {
        if (mTransactionInfo == null) {
            return;
        }
        // Returning true consumes the long press so no click follows it.
        tvOrderNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyText(activity, mTransactionInfo.transaction_no);
                BHToastUtil.show("订单号已复制到剪切板");
                return true;
            }
        });
        tvMerchantOrderNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyText(activity, mTransactionInfo.out_trade_no);
                BHToastUtil.show("商户订单号已复制到剪切板");
                return true;
            }
        });
    }

    /**
     * 复制文字到剪切板
     *
     * @param str 需要复制的文字
     */
    private void copyText(Context context, final String str) {
        // Null or empty text returns before vibrating, so nothing is copied.
        if (context == null || TextUtils.isEmpty(str)) {
            return;
        }

        // An exception from vibrating or copying is printed and not rethrown.
        try {
            /* 震动 */
            Vibrator vibratorService = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);
            vibratorService.vibrate(100);

            /* 将数据复制到剪切板 */
            ClipboardManager clipboardService = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
            // The copied text also serves as the clip's label.
            ClipData clipData = ClipData.newPlainText(str, str);
            clipboardService.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context, HealthPunchTransactionInfo info) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HealthPunchTransactionDetailActivity.class);
        // The record travels as a parcelable extra under the key that onCreate reads back.
        intent.putExtra(EXTRA_TRANSACTION_INFO, info);
        context.startActivity(intent);
    }
}
