/*
 * Shows a full-screen splash advertisement as a dialog. When its view is created it binds the
 * layout views, builds an AdvertisingLaunchTemplateStrategy with itself as the
 * AdvertisingLaunchListener and calls launch. The strategy then drives the screen through the
 * listener callbacks below: loading the image, showing or hiding the title, starting a countdown,
 * or dismissing. The countdown ending or a tap on the countdown area closes the dialog, while a
 * tap on the tips text hands the activity to the strategy. Lifecycle and click methods also report
 * to the Sensors Data auto-track helper.
 */
package com.veldatia.one.app.common.splash_advertising.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.boohee_shop.R;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.countdownview.CountDownTextView;
import com.veldatia.countdownview.ICountdownListener;
import com.veldatia.one.app.common.splash_advertising.base.AdvertisingLaunchTemplate;
import com.veldatia.one.app.common.splash_advertising.helper.AdvertisingLaunchTemplateStrategy;
import com.veldatia.one.app.common.splash_advertising.helper.callback.AdvertisingLaunchListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;

public class AdvertisingDialogFragment extends DialogFragment
        implements AdvertisingLaunchListener {

    @BindView(com.veldatia.one.R.id.ivAdContent)
    ImageView ivAdContent;

    @BindView(com.veldatia.one.R.id.ll_countdown)
    LinearLayout countDownViewContainer;

    @BindView(R.id.tv_time)
    CountDownTextView countDownTextView;

    @BindView(com.veldatia.one.R.id.tv_adv_tips)
    TextView tv_adv_tips;

    @BindView(com.veldatia.one.R.id.tv_ad_title)
    TextView tvAdTitle;

    /**
     * Assigned in onCreateView right after the clickable views are bound, so it is already set
     * when onClick uses it.
     */
    private AdvertisingLaunchTemplate advertisingLaunchTemplateStrategy;

    /**
     * Only end does any work: when the countdown finishes, the dialog closes if it is still
     * attached and shown, and any exception from dismissing is ignored.
     */
    private ICountdownListener countdownListener = new ICountdownListener() {
        @Override
        public void start() {
        }

        @Override
        public void end() {
            try {
                if (isAdded() && isVisible())
                    dismissAllowingStateLoss();
            } catch (Exception e) {
            }
        }
    };

    public static AdvertisingDialogFragment newInstance() {
        return new AdvertisingDialogFragment();
    }

    /**
     * One handler serves both bound views, and the analytics click report is sent on every path,
     * including the early return.
     */
    @OnClick({com.veldatia.one.R.id.ll_countdown, com.veldatia.one.R.id.tv_adv_tips})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without an activity the advert target cannot be started, so the dialog just closes.
        if (getActivity() == null) {
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch ((v.getId())) {
            case com.veldatia.one.R.id.ll_countdown:
                dismissAllowingStateLoss();
                break;
            case com.veldatia.one.R.id.tv_adv_tips:
                advertisingLaunchTemplateStrategy
                        .startActivityByClickAdvertTitle(getActivity());
                break;
            default:
                dismissAllowingStateLoss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style is set here because DialogFragment applies its style when it
        // builds the dialog, which happens after onCreate.
        setStyle(STYLE_NORMAL, com.veldatia.one.R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        View inflate = inflater
                .inflate(com.veldatia.one.R.layout.fragment_common_advertising, null);
        ButterKnife.bind(AdvertisingDialogFragment.this, inflate);
        // Views are bound first, so any callback that launch triggers finds the view fields
        // already set.
        advertisingLaunchTemplateStrategy = new AdvertisingLaunchTemplateStrategy(this);
        advertisingLaunchTemplateStrategy.launch();
        return inflate;
    }

    @Override
    public void loadingAdvertisingImage(@NotNull String advertisingImgUrl) {
        ImageLoaderProxy.load(getActivity(), advertisingImgUrl, ivAdContent);
    }

    @Override
    public void hideAdvertisingTitle() {
        tv_adv_tips.setVisibility(View.GONE);
        tvAdTitle.setVisibility(View.GONE);
    }

    @Override
    public void showAdvertisingTitle(@NotNull String advText) {
        tvAdTitle.setText(advText);
        tvAdTitle.setVisibility(View.VISIBLE);
        tv_adv_tips.setVisibility(View.VISIBLE);
    }

    @Override
    public void startAdvertisingCountDown() {
        countDownViewContainer.setVisibility(View.VISIBLE);
        countDownTextView.showNumber(true);
        // 3 * 1000 = 3000 is the duration given to the countdown view; countdownListener.end then
        // closes the dialog.
        countDownTextView.setDuration(3 * 1000);
        countDownTextView.setCountdownListener(countdownListener);
        countDownTextView.start();
    }

    @Override
    public void hideAdvertisingSplashView() {
        dismissAllowingStateLoss();
    }

    /**
     * Each lifecycle override here and below calls super first, then forwards the event to the
     * Sensors Data auto-track helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
