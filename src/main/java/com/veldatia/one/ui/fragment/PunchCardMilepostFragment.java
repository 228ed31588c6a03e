/*
 * Shows a full-screen dialog that celebrates a streak of consecutive check-in days. It shows a
 * medal chosen by the hundreds digit of the day count and slides a share panel into view.
 * newInstance stores the day count in the arguments, and onViewCreated reads it back before
 * building the view, the share helper and the entrance animation in that order. Each share button
 * passes its target type to the PanelShareHelper, the close button dismisses the dialog, and every
 * click is then reported to the analytics SDK.
 */
package com.veldatia.one.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.one.ui.base.BHDialogFragmentV4;
import com.veldatia.one.utils.PanelShareHelper;
import com.veldatia.tools_library.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * The argument key name mentions weight, but the value stored under it is used as the count of
 * days.
 */
public class PunchCardMilepostFragment extends BHDialogFragmentV4 {
    private static final String EXTRA_WEIGHT_VALUE = "extra_value";

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(com.veldatia.boohee_shop.R.id.iv_close)
    ImageView  ivClose;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(com.veldatia.one.R.id.rl_panel)
    RelativeLayout rlPanel;
    @BindView(R.id.tv_day)
    TextView tvDay;

    private int day;
    private PanelShareHelper shareHelper;

    @OnClick({
            com.veldatia.one.R.id.iv_boohee,
            com.veldatia.boohee_shop.R.id.iv_close,
            com.veldatia.one.R.id.iv_img,
            com.veldatia.one.R.id.iv_moment,
            com.veldatia.one.R.id.iv_qq,
            com.veldatia.one.R.id.iv_wechat,
            com.veldatia.one.R.id.iv_weibo
    })
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each share icon maps to one PanelShareHelper.ShareType, and shareHelper is set up once
        // in onViewCreated from the panel view and the activity's decor view.
        switch (view.getId()) {
            case com.veldatia.one.R.id.iv_boohee:
                shareHelper.share(PanelShareHelper.ShareType.SHARE_BOOHEE);
                break;
            case com.veldatia.boohee_shop.R.id.iv_close:
                // The allowing-state-loss variant avoids the exception that a plain dismiss throws
                // once the host's state has been saved.
                dismissAllowingStateLoss();
                break;
            case com.veldatia.one.R.id.iv_img:
                shareHelper.share(PanelShareHelper.ShareType.SHARE_SAVE);
                break;
            case com.veldatia.one.R.id.iv_moment:
                shareHelper.share(PanelShareHelper.ShareType.SHARE_MOMENT);
                break;
            case com.veldatia.one.R.id.iv_qq:
                shareHelper.share(PanelShareHelper.ShareType.SHARE_QQ);
                break;
            case com.veldatia.one.R.id.iv_wechat:
                shareHelper.share(PanelShareHelper.ShareType.SHARE_WEICHAR);
                break;
            case com.veldatia.one.R.id.iv_weibo:
                shareHelper.share(PanelShareHelper.ShareType.SHARE_WEIBO);
                break;
        }
        // Runs after the switch, so every bound click is reported, the close button included.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static PunchCardMilepostFragment newInstance(int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_WEIGHT_VALUE, value);
        PunchCardMilepostFragment fragment = new PunchCardMilepostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.veldatia.one.R.layout.fragment_punch_card_milepost, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the count stored by newInstance; the fragment must be created through newInstance,
        // or getArguments() is null.
        day = getArguments().getInt(EXTRA_WEIGHT_VALUE);
        initView();
        initShareHelper();
        startAnim();
    }

    private void initView() {
        tvDay.setText(String.valueOf(day));
        int res;
        // Integer division picks the medal by the hundreds digit: 150 gives 1 (bronze), 230 gives
        // 2 (silver), and 50 or 365 give 0 or 3, which both fall to gold.
        if (day / 100 == 1) {
            res = com.veldatia.one.R.drawable.img_bronze_medal;
        } else if (day / 100 == 2) {
            res = com.veldatia.one.R.drawable.img_silver_medal;
        } else {
            res = com.veldatia.one.R.drawable.img_gold_medal;
        }
        ivBg.setBackgroundResource(res);
    }

    private void initShareHelper() {
        // Without an activity window it returns early, and shareHelper stays unset.
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }
        // The share text embeds the streak day count, and the activity's decor view is passed
        // along with the panel.
        shareHelper = new PanelShareHelper(rlPanel,
                getActivity().getWindow().getDecorView(),
                "我在青柠 App 已连续打卡" + day + "天，所有努力都不会被辜负！",
                getActivity(), null);
    }

    /**
     * 开始动画
     */
    private void startAnim() {
        // Posting delays the work until after layout, so rlPanel.getTop() and getHeight() hold
        // measured values rather than 0.
        rlPanel.post(new Runnable() {
            @Override
            public void run() {
                // 分享部分上移
                TranslateAnimation panelAnim = new TranslateAnimation
                        (Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.ABSOLUTE, -rlPanel.getTop() - rlPanel.getHeight(),
                                Animation.ABSOLUTE, 0.0f);
                panelAnim.setDuration(300);
                panelAnim.setFillAfter(true);
                rlPanel.startAnimation(panelAnim);
                // The close icon reuses the same animation object, so it moves by the same
                // absolute offset and timing as the panel.
                ivClose.startAnimation(panelAnim);
                // 下面内容渐现
                AlphaAnimation lyoutAnim = new AlphaAnimation(0.0f, 1.0f);
                lyoutAnim.setDuration(300);
                lyoutAnim.setFillAfter(true);
                llShare.startAnimation(lyoutAnim);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is given a transparent background and stretched to match the parent in
        // both directions, so the layout alone draws the full-screen page.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog's content is set, so it is done
        // here as the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
