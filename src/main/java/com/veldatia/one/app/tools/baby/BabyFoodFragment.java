/*
 * Shows a diet page for a baby's month of age in the inherited webView. Once the activity is
 * created it shows a loading indicator and fetches the baby's information by id through RecordApi.
 * It then parses the response into BabyItemInformation and loads the month-specific page into the
 * web view. The loading indicator is dismissed in the callback's onFinish.
 */
package com.veldatia.one.app.tools.baby;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.ui.base.BaseBrowserFragment;
import com.belnofen.common_library.model.other.BabyItemInformation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

public class BabyFoodFragment extends BaseBrowserFragment {

    private int babyId;
    /**
     * Page template whose %d receives information.month, so a baby at month 6 loads the page with
     * month=6 in the query.
     */
    private String babyFoodUrl = "https://web.example/store/pages/baby_diet?month=%d";

    public static BabyFoodFragment newInstance(int babyId) {
        BabyFoodFragment fragment = new BabyFoodFragment();
        // babyId is kept only in this field, not in fragment arguments.
        fragment.babyId = babyId;
        return fragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetching here means getActivity() already returns the attached activity when it is
        // passed to RecordApi.
        getBabyFood();
    }

    private void getBabyFood() {
        showLoading();
        RecordApi.getBabyItemInfo(getActivity(), babyId, new JsonCallback() {
            @Override
            public void ok(JSONObject object) {
                // On a null response or a failed parse nothing is loaded and the web view stays
                // empty.
                if (object == null) {
                    return;
                }

                BabyItemInformation information = FastJsonUtils.fromJson(object,
                        BabyItemInformation.class);
                if (information == null) {
                    return;
                }

                String url = String.format(babyFoodUrl, information.month);
                SensorsDataAutoTrackHelper.loadUrl(webView, url);
            }

            @Override
            public void onFinish() {
                // Loading is dismissed here rather than in ok, so the early returns in ok need no
                // dismiss call of their own.
                super.onFinish();
                dismissLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
