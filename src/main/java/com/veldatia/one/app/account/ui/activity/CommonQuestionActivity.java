package com.veldatia.one.app.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.ui.ApnActivity;
import com.veldatia.one.ui.base.BaseBrowserActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;

public class CommonQuestionActivity extends BaseBrowserActivity {
    public static final String PARAMS_UNREAD_MSG_COUNT = "count";
    private static final String QUESTION_URL = "https://shop.vendor.example/store/pages/faq";
    private int mUnReadMsgCount = 0;

    public static void start(Context context, int i) {
        Intent intent = new Intent(context, CommonQuestionActivity.class);
        intent.putExtra(PARAMS_UNREAD_MSG_COUNT, i);
        context.startActivity(intent);
    }

    public static void start(Context context, int i, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        intent.setClass(context, CommonQuestionActivity.class);
        intent.putExtra(PARAMS_UNREAD_MSG_COUNT, i);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        noDisplayBrowserTitle();
        this.mUnReadMsgCount = getIntent().getIntExtra(PARAMS_UNREAD_MSG_COUNT, 0);
        WebView webView = this.webView;
        webView.loadUrl(QUESTION_URL);
        SensorsDataAutoTrackHelper.loadUrl2(webView, QUESTION_URL);
        final TextView textView = (TextView) findViewById(2131300159);
        String str = "";
        if (this.mUnReadMsgCount > 0) {
            str = str + "您有" + this.mUnReadMsgCount + "条新留言";
        }
        TextUtil.safeSetText(textView, str);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                CommonQuestionActivity.this.mUnReadMsgCount = 0;
                textView.setVisibility(View.GONE);
                ApnActivity.start(view.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        findViewById(R.id.btn_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ApnActivity.start(view.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override // com.veldatia.one.ui.base.BaseBrowserActivity
    protected void noDisplayBrowserTitle() {
        super.noDisplayBrowserTitle();
    }

    @Override // com.veldatia.one.ui.base.BaseBrowserActivity
    protected int provideContentViewId() {
        return R.layout.activity_common_question;
    }
}
