/*
 * Shows the outcome of a recharge exchange, picking a success or failure image, title and message
 * from a boolean extra. comeOnBaby starts the screen with that flag. onCreate binds the views with
 * ButterKnife before initView fills them in. On failure the operate button is shown; tapping it
 * opens CommonQuestionActivity and closes this screen.
 */
package com.veldatia.one.app.order.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.CommonQuestionActivity;
import com.veldatia.core.app.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RechargeResultActivity extends BaseActivity {

    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(com.veldatia.boohee_shop.R.id.tv_title)
    TextView tvTitle;
    @BindView(com.veldatia.core.R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.bt_operate)
    Button btOperate;

    private static final String KEY_STATUS = "key_status";
    private boolean isSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_result);

        // Must run after setContentView so the annotated views exist, and before initView uses
        // them.
        ButterKnife.bind(this);

        // A missing extra defaults to success, so a launch without the flag shows the success
        // page.
        isSuccess = getIntent().getBooleanExtra(KEY_STATUS, true);

        initView();
    }

    private void initView() {
        btOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is set in both states but acts only on failure; on success the
                // button is hidden.
                if (!isSuccess) {
                    CommonQuestionActivity.start(RechargeResultActivity.this, 0);
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (isSuccess) {
            ivHeader.setImageResource(R.drawable.ic_exchange_success);
            tvTitle.setText("兑换成功");
            tvContent.setText("预计10分钟到账，充值高峰可能会有延迟，\n实际到账请以运营商查询为准。\n\n充话费、充流量的记录，可以在\n「我－钻石兑换－兑换历史」里找到。");
            btOperate.setVisibility(View.GONE);

        } else {
            ivHeader.setImageResource(R.drawable.ic_exchange_error);
            tvTitle.setText("兑换失败");
            tvContent.setText("兑换时支付的绿钻或现金，我们都将原路返还。\n\n如果有任何问题，请向客服询问。");
            btOperate.setText("联系客服");
            btOperate.setVisibility(View.VISIBLE);
        }


    }

    public static void comeOnBaby(Context context,boolean status) {
        // A null context returns quietly without starting anything.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, RechargeResultActivity.class);
        intent.putExtra(KEY_STATUS, status);
        context.startActivity(intent);
    }
}
