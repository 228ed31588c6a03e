/*
 * A web page fragment that loads a fixed store listing URL into the inherited webView once the
 * activity exists, after passing it through UrlUtils.handleUrl.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.veldatia.one.R;
import com.veldatia.one.ui.base.BaseBrowserFragment;
import com.veldatia.one.utils.UrlUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;

public class NiceIntroduceFragment extends BaseBrowserFragment {

    private static final String NICE_URL = "https://shop.example/store/pages/nice_list";

    @Override
    protected int provideContentViewId() {
        return R.layout.webview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WebView browser = webView;
        String rawUrl = NICE_URL;
        // The processed URL is loaded and then reported to analytics with the same value, so both
        // see the same address.
        String handleUrl = UrlUtils.handleUrl(rawUrl);
        browser.loadUrl(handleUrl);
        SensorsDataAutoTrackHelper.loadUrl2(browser, handleUrl);
    }

    public static NiceIntroduceFragment newInstance() {
        NiceIntroduceFragment fragment = new NiceIntroduceFragment();
        return fragment;
    }
}
