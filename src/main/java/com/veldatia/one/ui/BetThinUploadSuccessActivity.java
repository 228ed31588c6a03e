/*
 * Shows the confirmation page after an upload: a web view loading one of two fixed pages chosen by
 * the stage value, plus a button that hands off to MainManager.comeOnBaby. The upload screen opens
 * it after a successful save and passes its own stage.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainManager;
import com.veldatia.one.ui.base.BaseBrowserActivity;
import com.veldatia.one.utils.UrlUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BetThinUploadSuccessActivity extends BaseBrowserActivity {
    public static final  String EXTRA_TYPE                =
            "extra_type";
    private static final String URL_BASE_UPLOAD_SUCCESS   =
            "https://store.example/store/pages/bet_upload_callback?state=open";
    private static final String URL_END_UPLOAD_SUCCESS    =
            "https://store.example/store/pages/bet_upload_callback?state=upload";

    /**
     * The click reaches this method through the generated binding's debouncing listener, and
     * analytics tracking runs after the action.
     */
    @OnClick(R.id.tv_come_on_baby)
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_come_on_baby:
                MainManager.comeOnBaby(this);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bet_thin_upload_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The type falls back to -1 when the extra is missing, which matches neither stage and
        // leaves the web view without a page. Both URLs pass through UrlUtils.handleUrl before
        // loading.
        int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        if (type == BetThinPictureUploadActivity.TYPE_BASE_UPLOAD) {
            SensorsDataAutoTrackHelper.loadUrl(webView, UrlUtils.handleUrl(URL_BASE_UPLOAD_SUCCESS));
        } else if (type == BetThinPictureUploadActivity.TYPE_END_UPLOAD) {
            SensorsDataAutoTrackHelper.loadUrl(webView, UrlUtils.handleUrl(URL_END_UPLOAD_SUCCESS));
        }
    }

    /**
     * A null context starts nothing.
     */
    public static void start(Context context, int type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BetThinUploadSuccessActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }
}
