/*
 * Shows whether a bet payment succeeded, based on a boolean intent extra. The images, text and
 * visibility of the next button are all chosen from that flag. Leaving the screen posts a
 * BetPayEvent whose action code depends on the way out: 101 for the next button and 100 for back,
 * so subscribers can tell the two apart.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.R;
import com.veldatia.one.event.BetPayEvent;
import com.belnofen.common_library.utils.ViewUtils;

import de.greenrobot.event.EventBus;

public class BetPayResultActivity extends BaseActivity {

    private static final String KEY_PAY_RESULT   = "KEY_PAY_RESULT";

    @BindView(R.id.iv_pay)
    ImageView ivPay;
    @BindView(R.id.iv_pay_text)
    ImageView ivPayText;
    @BindView(R.id.tv_pay)
    TextView  tvPay;
    @BindView(R.id.btn_next)
    Button    btnNext;

    /**
     * A missing extra reads as false in onCreate, so the screen then shows the failed state.
     */
    public static void start(Context context, boolean isSuccess) {
        Intent intent = new Intent(context, BetPayResultActivity.class);
        intent.putExtra(KEY_PAY_RESULT, isSuccess);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bet_pay_result);
        ButterKnife.bind(this);
        boolean isPaySuccess = getIntent().getBooleanExtra(KEY_PAY_RESULT, false);
        // Both branches set the same three views, and only the success branch shows the next
        // button.
        if (isPaySuccess) {
            ivPay.setBackgroundResource(R.drawable.ic_gamble_pay_succeed);
            ivPayText.setBackgroundResource(R.drawable.ic_gamble_pay_succeed_text);
            tvPay.setText(getResources().getString(R.string.bet_pay_result_success));
            btnNext.setVisibility(View.VISIBLE);
        } else {
            ivPay.setBackgroundResource(R.drawable.ic_gamble_pay_failed);
            ivPayText.setBackgroundResource(R.drawable.ic_gamble_pay_failed_text);
            tvPay.setText(getResources().getString(R.string.bet_pay_result_failed));
            btnNext.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_next)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // A second tap arriving quickly is dropped, so the event is posted only once.
            if (ViewUtils.isFastDoubleClick()) return;
            // The event is posted before finish, and subscribers receive action 101.
            EventBus.getDefault().post(new BetPayEvent().setAction(101));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed has already started closing the screen. Subscribers
        // receive action 100.
        EventBus.getDefault().post(new BetPayEvent().setAction(100));
    }

}
