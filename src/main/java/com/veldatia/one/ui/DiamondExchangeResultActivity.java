/*
 * Shows the result of a diamond exchange as a success or failure page, chosen by a boolean extra.
 * comeOnBaby launches it with that flag and an optional message. onCreate reads both before
 * initView picks the icon, texts and buttons. Any button click ends the screen.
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

import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.CommonQuestionActivity;
import com.belnofen.common_library.base.GestureActivity;

public class DiamondExchangeResultActivity extends GestureActivity {

    @BindView(R.id.iv_header)
    ImageView  ivHeader;
    @BindView(R.id.tv_title)
    TextView   tvTitle;
    @BindView(R.id.tv_content)
    TextView   tvContent;
    @BindView(R.id.bt_operate)
    Button     btOperate;
    @BindView(R.id.bt_close)
    Button     btClose;
    /**
     * Taken from the KEY_STATUS extra, which defaults to true when it is absent.
     */
    private boolean isSuccess;
    private String  mMessage;

    private static final String KEY_STATUS  = "key_status";
    private static final String KEY_MESSAGE = "key_message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_exchange_result);
        ButterKnife.bind(this);
        isSuccess = getIntent().getBooleanExtra(KEY_STATUS, true);
        mMessage = getIntent().getStringExtra(KEY_MESSAGE);
        initView();
    }

    private void initView() {
        if (isSuccess) {
            ivHeader.setImageResource(R.drawable.ic_exchange_success);
            tvTitle.setText("兑换成功");
            tvContent.setText("已兑换的奖品，可以在「我 - 钻石兑换 - 兑换历史」里找到");
            btOperate.setText("立即使用");
            // On success both buttons are hidden, so there is no button to leave by, only the
            // platform's back or gesture navigation.
            btOperate.setVisibility(View.GONE);
            btClose.setVisibility(View.GONE);
        } else {
            ivHeader.setImageResource(R.drawable.ic_exchange_error);
            tvTitle.setText("兑换失败");
            // The failure body is the server message passed in by the caller. It may be empty or
            // null.
            tvContent.setText(mMessage);
            // On failure only the operate button stays visible, labelled as a contact-support
            // action.
            btOperate.setText("联系客服");
            btClose.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.bt_operate, R.id.bt_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_operate:
                // The help screen opens only from the failure page. On success the button is
                // hidden anyway.
                if (!isSuccess) {
                    CommonQuestionActivity.start(this, 0);
                }
                break;
            case R.id.bt_close:
                break;
        }
        // Reached for either button, so every click closes this screen, after launching the help
        // screen when one is started.
        finish();
    }

    public static void comeOnBaby(Context context, boolean isSuccess, String message) {
        // With a null context the call does nothing.
        if (context != null) {
            Intent intent = new Intent(context, DiamondExchangeResultActivity.class);
            intent.putExtra(KEY_STATUS, isSuccess);
            intent.putExtra(KEY_MESSAGE, message);
            context.startActivity(intent);
        }
    }
}
