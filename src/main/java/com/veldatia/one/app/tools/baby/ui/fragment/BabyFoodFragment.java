/*
 * Shows a diet web page matched to a baby's age in months. After the activity is created it
 * requests the baby's info by id, formats the month into the page address, loads it, and hides the
 * loading view when the request ends.
 */
package com.veldatia.one.app.tools.baby.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.ui.base.BaseBrowserFragment;
import com.belnofen.common_library.model.other.BabyItemInformation;
import com.belnofen.common_library.net.OkHttpCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

public class BabyFoodFragment extends BaseBrowserFragment {
    /**
     * Set only by newInstance, not through the arguments bundle.
     */
    private int babyId;

    /**
     * The %d is replaced by the baby's month from the server, e.g. month 6 gives a query of
     * month=6.
     */
    private String babyFoodUrl = "https://shop.example/store/pages/baby_diet?month=%d";

    public static BabyFoodFragment newInstance(int babyId) {
        BabyFoodFragment fragment = new BabyFoodFragment();
        fragment.babyId = babyId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.webview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getBabyFood();
    }

    private void getBabyFood() {
        showLoading();
        RecordApi.getBabyItemInfo(getActivity(), babyId, new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                // An empty or unparsable reply leaves the page blank; onFinish still hides the
                // loading view.
                if (json == null)
                    return;
                BabyItemInformation information = FastJsonUtils.fromJson(json, BabyItemInformation.class);
                if (information == null) {
                    return;
                }
                String url = String.format(babyFoodUrl, information.month);
                webView.loadUrl(url);
                // Reports the same load to the analytics helper after the WebView starts it.
                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                BabyFoodFragment.this.dismissLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
