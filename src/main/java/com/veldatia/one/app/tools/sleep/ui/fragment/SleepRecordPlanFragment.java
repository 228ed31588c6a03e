/*
 * Shows the sleep plan web page in a browser fragment with its own toolbar. Once the view exists
 * it looks up the toolbar and app bar and styles them. It then loads a page URL carrying the
 * user's token and app version into the web view from the base fragment. The toolbar arrow and the
 * back key both step back through page history first, and finish the hosting activity only when no
 * earlier page is left.
 */
package com.veldatia.one.app.tools.sleep.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.veldatia.core.util.AppUtils;
import com.veldatia.one.R;
import com.veldatia.one.ui.base.BaseBrowserFragment;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.utils.DietitianUrlUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;

/**
 * 睡眠方案 Fragment
 */

public class SleepRecordPlanFragment extends BaseBrowserFragment {

    Toolbar   toolbar;
    AppBarLayout appbar;

    public static SleepRecordPlanFragment newInstance() {
        return new SleepRecordPlanFragment();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_sleep_record_plan;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookups must run before initToolbar, which uses both fields without null checks.
        toolbar = getView().findViewById(R.id.toolbar_res_0x740302ba);
        appbar = getView().findViewById(R.id.appbar_res_0x740300de);
        initToolbar();
        // webView is inherited from BaseBrowserFragment and is loaded only after the toolbar is
        // set up.
        loadUrl(webView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void loadUrl(WebView webView) {
        // Values are concatenated as they are, giving
        // SLEEP_PLAN?token=<token>&app_version=<version name>&app_device=Android.
        String url =
                DietitianUrlUtils.SLEEP_PLAN + "?token=" + UserRepository.getToken() + "&app_version="
                        + AppUtils.getVersionName() + "&app_device="
                        + "Android";
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    private void initToolbar() {
        // Top padding equal to the status bar height keeps the toolbar clear of the status bar.
        appbar.setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0);
        toolbar.setTitle("睡眠方案");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same rule as onBackPressed, except that nothing happens when no activity is
                // attached.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            } else {
                // Reached only when no activity is attached, so the base class handles the key.
                super.onBackPressed();
            }
        }
    }
}
