/*
 * Shows a centered pop-up image ad that was stored in preferences, but only on the screen whose
 * position code matches the stored ad. show() reads the stored PopAdvertisement and hands it to a
 * new dialog instance. When the view is created, the dialog loads the image and reports a view;
 * once that report succeeds, the stored ad is cleared. Tapping the image opens the ad's redirect
 * target and then reports a click, and a successful click report dismisses the dialog. The
 * popAdvertisement field is set only by show(), so an instance created any other way, such as one
 * the framework restores, has no ad and shows nothing.
 */
package com.veldatia.one.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.AppConfig;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsHomePop;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchDetailActivity;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.utils.UrlUtils;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.model.PopAdvertisement;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

public class PopAdvertisementFragment extends BaseDialogFragment {
    private static final String TAG = "PopAdvertisementFragment";

    /**
     * Screen codes compared with PopAdvertisement.position in show(); callers pass one of these to
     * say which screen is asking.
     */
    public static final int POP_ADS_TYPE_HOME = 1;
    public static final int POP_ADS_TYPE_TOOL = 2;
    public static final int POP_ADS_TYPE_SHOP = 3;

    @BindView(R.id.iv_pop_ads)
    ImageView ivPopAds;

    private PopAdvertisement popAdvertisement;

    @OnClick({R.id.iv_pop_ads, com.veldatia.boohee_shop.R.id.iv_close})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pop_ads:
                // A missing ad makes the tap do nothing, but the tap is still tracked before the
                // early return, as every other path tracks it at the end.
                if (popAdvertisement == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Navigation runs before the click report, and only that report's ok callback
                // dismisses the dialog, so the dialog stays open if the report does not succeed.
                jumpToPopAdsDetail();
                postClickPopAds();
                break;
            case com.veldatia.boohee_shop.R.id.iv_close:
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * For example, if the stored ad has position 2, show(fm, POP_ADS_TYPE_HOME) returns without
     * showing anything, while show(fm, POP_ADS_TYPE_TOOL) opens the dialog; nothing appears when
     * no ad is stored.
     */
    public static void show(FragmentManager fragmentManager, int position) {
        PopAdvertisement popAdvertisement = OnePreference.getPopAdvertisement();
        if (popAdvertisement == null || popAdvertisement.position != position) return;

        PopAdvertisementFragment dialog = new PopAdvertisementFragment();
        dialog.popAdvertisement = popAdvertisement;
        dialog.show(fragmentManager, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pop_advertisement, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog's window exists by this point, so it can be sized here: width fixed at 268dp
        // converted to pixels, centered, with a fully transparent background so only the layout's
        // own content is visible.
        final Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = ViewUtils.dip2px(getActivity(), 268);
        window.setAttributes(windowParams);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * The stored ad is cleared only in the success callback of the view report, so a failed report
     * leaves it in preferences for a later show().
     */
    private void initView() {
        if (popAdvertisement == null) {
            return;
        }
        ImageLoaderProxy.load(getActivity(), popAdvertisement.url, ivPopAds);

        postViewPopAds();
    }

    /**
     * Only two target forms are handled: values starting with "http" (https included) open in the
     * in-app browser after UrlUtils.handleUrl, and "boohee" scheme links are tracked and then
     * handed to BooheeScheme.popupHandleUrl; an empty or any other value does nothing.
     */
    private void jumpToPopAdsDetail() {

        if (TextUtils.isEmpty(this.popAdvertisement.redirect_to)) {
            return;
        }
        if (this.popAdvertisement.redirect_to.startsWith("http")) {
            BrowserActivity.comeOnBaby(getActivity(), "", UrlUtils.handleUrl(this.popAdvertisement.redirect_to));
        } else if (this.popAdvertisement.redirect_to.startsWith("boohee")) {
            SensorsHomePop.sensor(popAdvertisement.redirect_to);
            // The pop-up source string is stored under HealthPunchDetailActivity.SOURCE_VIEW
            // before popupHandleUrl runs, so it is already in place for whatever that call opens.
            AppConfig.Companion.getInstance().put(HealthPunchDetailActivity.SOURCE_VIEW, getResources().getString(R.string.source_pop_up));
            BooheeScheme.popupHandleUrl(getActivity(), this.popAdvertisement.redirect_to);
        }
    }

    private void postViewPopAds() {
        StatusApi.postViewPopAds(getActivity(), popAdvertisement.id, new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);

                // 展示后清除
                OnePreference.clearPopAdvertisement();
            }
        });
    }

    private void postClickPopAds() {
        // Only the ad id is sent; the response body is not used beyond the base callback.
        StatusApi.postClickPopAds(getActivity(), popAdvertisement.id, new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                // The report may come back after the host saved its state (the ad's page is in
                // front), when a plain dismiss would throw.
                PopAdvertisementFragment.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
