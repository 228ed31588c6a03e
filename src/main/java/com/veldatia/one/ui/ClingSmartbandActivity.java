/*
 * Shows the smart band store page in the browser activity's web view, with a bind button on top.
 * Tapping bind opens the binding screen. A result with request code 1 and RESULT_OK closes this
 * page too. Back moves through web history before leaving.
 */
package com.veldatia.one.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.one.R;
import com.veldatia.one.ui.base.BaseBrowserActivity;
import com.veldatia.one.utils.UrlUtils;

public class ClingSmartbandActivity extends BaseBrowserActivity {

    private static final String URL = "https://shop.example/store/pages/smart_band";

    @InjectView(R.id.tv_bind)
    TextView tvBind;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_cling_smart_band;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound after super.onCreate, which must already have set the content view for
        // tv_bind to be found.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        tvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClingSmartbandBindActivity.start(ClingSmartbandActivity.this);
            }
        });
        // The fixed page address goes through UrlUtils.handleUrl before it is loaded.
        webView.loadUrl(UrlUtils.handleUrl(URL));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages opened inside the web view, and leaves the screen only when
        // there is no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, ClingSmartbandActivity.class);
            context.startActivity(intent);
        }
    }
}
