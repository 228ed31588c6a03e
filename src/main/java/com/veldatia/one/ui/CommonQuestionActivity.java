package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.ui.base.BaseBrowserActivity;

/**
 * 常见问题
 */

public class CommonQuestionActivity extends BaseBrowserActivity {

    private static final String QUESTION_URL = "https://shop.example/store/pages/faq";
    private static final String PARAMS_UNREAD_MSG_COUNT = "count";
    private int mUnReadMsgCount = 0;//未读消息数量

    public static void start(Context context, int unReadMsgCount) {
        Intent intent = new Intent(context, CommonQuestionActivity.class);
        intent.putExtra(PARAMS_UNREAD_MSG_COUNT, unReadMsgCount);
        context.startActivity(intent);
    }

    public static void start(Context mContext, int unReadMsgCount, Intent intent) {
        if (mContext != null && intent != null) {
            intent.setClass(mContext, CommonQuestionActivity.class);
            intent.putExtra(PARAMS_UNREAD_MSG_COUNT, unReadMsgCount);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noDisplayBrowserTitle();
        mUnReadMsgCount = getIntent().getIntExtra(PARAMS_UNREAD_MSG_COUNT, 0);
        webView.loadUrl(QUESTION_URL);
        final TextView tvUnReadMsgCount = (TextView) findViewById(R.id.tv_unreader_msg_count);
        TextUtil.safeSetText(tvUnReadMsgCount, mUnReadMsgCount > 0 ? "您有" + mUnReadMsgCount + "条新留言" : "");
        tvUnReadMsgCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUnReadMsgCount = 0;
                tvUnReadMsgCount.setVisibility(View.GONE);
                ApnActivity.start(v.getContext());
            }
        });
        findViewById(R.id.btn_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApnActivity.start(v.getContext());

            }
        });
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_common_question;
    }

    @Override
    protected void noDisplayBrowserTitle() {
        super.noDisplayBrowserTitle();
    }
}
