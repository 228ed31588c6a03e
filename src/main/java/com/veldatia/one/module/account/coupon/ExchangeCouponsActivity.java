/*
 * Lets the user type a conversion code and submit it to ExchangeCouponsHelper, which reports back
 * through exchangeSuccess because this activity is its listener. The exchange button is enabled
 * only while the field holds text. On success, a stub layout is shown whose confirm button closes
 * the screen.
 */
package com.veldatia.one.module.account.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.veldatia.one.ui.helper.ExchangeCouponsHelper;
import com.veldatia.one.widgets.swipeback.SwipeBackActivity;

public class ExchangeCouponsActivity extends SwipeBackActivity implements View.OnClickListener, ExchangeCouponsHelper.ExchangeCouponsListener {

    Button mBtnExchange;
    EditText mEtConversionCode;
    ViewStub mLayoutSuccess;
    Button mBtnConfirm;

    private ExchangeCouponsHelper mExchangeCouponsHelper;

    public static void start(Context context) {
        Intent intent = new Intent(context, ExchangeCouponsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exchange_coupons);
        ButterKnife.bind(this);
        // The activity is both the context and the listener, so the helper calls exchangeSuccess
        // on it; the helper is released in onDestroy.
        mExchangeCouponsHelper = new ExchangeCouponsHelper(this, this);
        initViews();
        initListener();
    }

    private void initViews() {
        mBtnExchange = (Button) finder.find(R.id.btn_exchange);
        mEtConversionCode = (EditText) finder.find(R.id.et_conversion_code);
        mLayoutSuccess = (ViewStub) finder.find(R.id.exchange_success);
    }

    private void initListener() {
        mBtnExchange.setOnClickListener(this);
        mEtConversionCode.addTextChangedListener(mTextChangedListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exchange:
                // The text is passed as typed, without trimming. An empty field cannot normally
                // reach here once the watcher has disabled the button, but spaces alone count as
                // text.
                mExchangeCouponsHelper.exchangeCouponsActivity(mEtConversionCode.getText().toString());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The watcher is detached before teardown so that no late text callback touches the
        // button; the helper is released only after super.onDestroy.
        mEtConversionCode.removeTextChangedListener(mTextChangedListener);
        super.onDestroy();
        mExchangeCouponsHelper.onDestroy();
    }

    private TextWatcher mTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit: clearing the field disables the button, and any character,
            // including a space, enables it.
            mBtnExchange.setEnabled(!TextUtils.isEmpty(s));
        }
    };

    @Override
    public void exchangeSuccess() {
        try {
            // A ViewStub can be inflated only once, so a second success throws because the stub
            // has left its parent; the catch then just makes the already inflated layout visible
            // again.
            mLayoutSuccess.inflate();
            mBtnConfirm = (Button) finder.find(R.id.btn_confirm);
            mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            mLayoutSuccess.setVisibility(View.VISIBLE);
        }
    }
}
