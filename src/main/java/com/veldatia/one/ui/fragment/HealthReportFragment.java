package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import com.veldatia.core.http.BlackTech;
import com.veldatia.core.util.AppUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.OnePreference;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.ui.base.BaseBrowserFragment;

/**
 * Browser fragment that loads the health report page with the user's token and app details in the
 * query string.
 */
public class HealthReportFragment extends BaseBrowserFragment {
    private static final String url = "url";

    public static HealthReportFragment newInstance() {
        return new HealthReportFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The web view starts invisible with no progress bar. isHideProgress is set before loading
        // so it applies to this load.
        webView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        isHideProgress = true;
        loadUrl(webView);
    }

    public void loadUrl(WebView webView) {
        // debug is true whenever the API is not production, and quiz is always false. scale is
        // true only when a weight scale preference exists.
        String sb = url +
                "?token=" + UserRepository.getToken() +
                "&debug=" + !BlackTech.isApiProduction() +
                "&quiz=" + false +
                "&app_version=" + AppUtils.getVersionName() +
                "&app_device=Android" +
                "&back=top" +
                (OnePreference.getWeightScale() == null ? "&scale=false" : "&scale=true");
        webView.loadUrl(sb);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.webview;
    }
}
