/*
 * Shows a full-screen transparent dialog stating how much weight the user has lost or gained, and
 * lets them close it or share the result through PanelShareHelper. The weight arrives as a
 * formatted string argument from newInstance(). onCreateView() converts that string to the user's
 * unit and fills the texts. onViewCreated() then builds the share text from the displayed weight,
 * creates the helper and animates the panel in once it is laid out. onClick() routes the close
 * view to dismiss() and six share views to the helper.
 */
package com.veldatia.one.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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

import com.veldatia.boohee_shop.R;
import com.veldatia.one.utils.PanelShareHelper;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;

public class WeightPointFragment extends DialogFragment {
    private static final String EXTRA_WEIGHT_VALUE = "extra_value";

    private static final String TAG = "WeightPointFragment";

    @BindView(R.id.iv_close)
    ImageView    ivClose;
    @BindView(com.veldatia.one.R.id.tv_weight)
    TextView     tvWeight;
    @BindView(R.id.tv_title)
    TextView     tvTitle;
    @BindView(com.veldatia.one.R.id.tv_unit)
    TextView     tv_unit;
    @BindView(com.veldatia.one.R.id.ll_share)
    LinearLayout llShare;
    @BindView(com.veldatia.one.R.id.rl_panel)
    RelativeLayout rlPanel;

    /**
     * Created in onViewCreated() only when the activity and its window exist; every share case in
     * onClick() calls through it.
     */
    private PanelShareHelper shareHelper;

    private String value;

    @OnClick({R.id.iv_close, com.veldatia.one.R.id.iv_moment, com.veldatia.one.R.id.iv_wechat,
            com.veldatia.one.R.id.iv_qq, com.veldatia.one.R.id.iv_weibo, com.veldatia.one.R.id.iv_boohee,
            com.veldatia.one.R.id.iv_img})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case com.veldatia.one.R.id.iv_moment:
                shareHelper.share(PanelShareHelper.ShareType.SHARE_MOMENT);
                break;
            case com.veldatia.one.R.id.iv_wechat:
                shareHelper.share(PanelShareHelper.ShareType.SHARE_WEICHAR);
                break;
            case com.veldatia.one.R.id.iv_qq:
                shareHelper.share(PanelShareHelper.ShareType.SHARE_QQ);
                break;
            case com.veldatia.one.R.id.iv_weibo:
                shareHelper.share(PanelShareHelper.ShareType.SHARE_WEIBO);
                break;
            case com.veldatia.one.R.id.iv_boohee:
                shareHelper.share(PanelShareHelper.ShareType.SHARE_BOOHEE);
                break;
            case com.veldatia.one.R.id.iv_img:
                shareHelper.share(PanelShareHelper.ShareType.SHARE_SAVE);
                break;
            default:
                break;
        }
        // Runs after the switch for every click, close included, so analytics records the tap even
        // when the dialog is dismissed.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static WeightPointFragment newInstance(float value) {
        Bundle args = new Bundle();
        // Stored as text: concatenating with the empty string turns whatever
        // formatFloatWithOneDouble returns into a String, which onCreateView() parses back with
        // Float.valueOf.
        args.putString(EXTRA_WEIGHT_VALUE, "" + NumberUtils.formatFloatWithOneDouble(value));
        WeightPointFragment fragment = new WeightPointFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(com.veldatia.one.R.layout.fragment_weight_point, container, false);
        ButterKnife.bind(this, view);

        // Only newInstance() sets the arguments, so an instance created any other way has no
        // bundle here.
        value = getArguments().getString(EXTRA_WEIGHT_VALUE);

        // An empty argument shows an empty weight. Otherwise the string is parsed, which throws
        // NumberFormatException if it is not a number, and WeightUnitManager converts it into the
        // display unit.
        tvWeight.setText(TextUtils.isEmpty(value) ? "" : "" +
                WeightUnitManager.INSTANCE.getWeight(getContext(),
                        Float.valueOf(value)));
        tv_unit.setText(WeightUnitManager.INSTANCE.weightUnit(getContext()));
        // Picks the lighter character when target minus begin weight is negative and the heavier
        // one otherwise, zero included; for example, target 55 and begin 60 give -5, so the title
        // says lighter.
        tvTitle.setText(String.format("比 初 始 体 重 %1$s 了",
                UserRepository.getUser().getTargetWeight() - UserRepository.getUser().getBeginWeight() < 0 ? "轻" :
                        "重"));

        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reuses tvWeight's displayed text, which onCreateView() set before this callback runs;
        // the same negative-difference test chooses between the lost and gained wording.
        String text = UserRepository.getUser().target_weight - UserRepository.getUser()
                .begin_weight < 0 ?
                "成功减重 " + tvWeight.getText() + " " + WeightUnitManager.INSTANCE.weightUnit(getContext()) +
                        "，所有努力都不会被辜负！" :
                "成功增重 " + tvWeight.getText() + " " + WeightUnitManager.INSTANCE.weightUnit(getContext()) +
                        "，所有努力都不会被辜负！"
                ;

        if (null != getActivity() && null != getActivity().getWindow()) {
            shareHelper = new PanelShareHelper(rlPanel,
                    getActivity().getWindow().getDecorView(),
                    text,
                    getActivity(), null);
        }


        // Posting defers the animation until after layout, when rlPanel's top and height are
        // measured; run directly, both could still be zero and the panel would not move.
        rlPanel.post(new Runnable() {
            @Override
            public void run() {
                // This distance puts the panel's bottom edge at its parent's top. With top 200 and
                // height 600, the panel starts 800 pixels higher, spans -600 to 0 and slides down
                // over 300 ms.
                int fromTop = rlPanel.getTop() + rlPanel.getHeight();

                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0,
                        Animation.RELATIVE_TO_SELF,
                        0,
                        Animation.ABSOLUTE,
                        -fromTop,
                        Animation.ABSOLUTE,
                        0
                );
                translateAnimation.setDuration(300);
                translateAnimation.setFillAfter(true);
                rlPanel.startAnimation(translateAnimation);

                // ivClose reuses the same animation, so it moves by rlPanel's distance, not by one
                // computed from its own position.
                ivClose.startAnimation(translateAnimation);


                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(300);
                alphaAnimation.setFillAfter(true);
                // The share row fades in from transparent during the same 300 ms as the slide.
                llShare.startAnimation(alphaAnimation);

            }
        });

        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the dialog window fill the screen with a transparent background, so only the
        // layout's own content shows instead of a framed dialog.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is added, which DialogFragment does
        // after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears Fragment's private mChildFragmentManager by reflection after detach. A missing
        // field or denied access is rethrown as RuntimeException, while IllegalStateException is
        // ignored.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (IllegalStateException e) {
            // ignored
        }
    }


    public void show(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, TAG);
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity
        // saved its state, at the cost that this add can be lost on restore.
        ft.commitAllowingStateLoss();
    }

    public void show(FragmentActivity activity, FragmentManager fm) {
        // Skips showing when the activity is null or finishing; fm is used as given and is not
        // checked against activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, TAG);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Sends every dismissal, the close click included, through the state-loss-tolerant variant
        // so it does not throw after state has been saved.
        dismissAllowingStateLoss();
    }

    public boolean isRemoved() {
        if (null == getActivity() || isDetached() || !isAdded()) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Like onResume and setUserVisibleHint below, calls super first and then reports the event
        // to the analytics helper.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
