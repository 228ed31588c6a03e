/*
 * Shows a full-screen, transparent dialog that celebrates reaching a target weight, with the
 * weight in the user's current unit, a share panel and a run of stars. Callers build it with
 * newInstance, which stores the formatted weight in the arguments, then open it with show, which
 * commits the fragment and starts the star runnable 500 ms later. onCreateView reads that weight
 * back and fills the labels, and onViewCreated builds the share text and the PanelShareHelper
 * before sliding the panel in. onClick passes each share button to that helper, and the
 * loss-or-gain wording everywhere comes from the stored user's target weight minus begin weight.
 */
package com.veldatia.one.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.veldatia.one.router.CommonRouter;
import com.veldatia.one.utils.PanelShareHelper;
import com.veldatia.one.widgets.StarLayout;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;
import java.util.Random;

public class WeightFinishFragment extends DialogFragment {
    private static final String TAG = WeightFinishFragment.class.getSimpleName();

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the fragment.
     */
    private Handler handler = new Handler();
    private Random random = new Random();

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(com.veldatia.one.R.id.rl_panel)
    RelativeLayout rlPanel;
    @BindView(com.veldatia.one.R.id.sl)
    StarLayout sl;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    private PanelShareHelper shareHelper;

    private static final String EXTRA_WEIGHT_VALUE = "extra_value";

    private String value;
    /**
     * Because the check in the runnable compares before incrementing, addStar runs MAX_STAR + 1
     * times, which is seven with this value.
     */
    private int MAX_STAR = 6;
    private int count = 0;

    /**
     * Each id here gets a case below, and the click is tracked after whichever case runs.
     */
    @OnClick({com.veldatia.one.R.id.iv_img, com.veldatia.one.R.id.iv_wechat, com.veldatia.one.R.id.iv_moment, com.veldatia.one.R.id.iv_qq, com.veldatia.one.R.id.iv_weibo,
            com.veldatia.one.R.id.iv_boohee, com.veldatia.one.R.id.tv_reset, R.id.iv_close})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {

            case com.veldatia.one.R.id.iv_img:
                shareHelper.share(PanelShareHelper.ShareType.SHARE_SAVE);
                break;
            case com.veldatia.one.R.id.iv_wechat:
                shareHelper.share(PanelShareHelper.ShareType.SHARE_WEICHAR);
                break;
            case com.veldatia.one.R.id.iv_moment:
                shareHelper.share(PanelShareHelper.ShareType.SHARE_MOMENT);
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
            // Opens the guide screen first, then closes this dialog.
            case com.veldatia.one.R.id.tv_reset:
                CommonRouter.toUserInitGuideActivity();
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public WeightFinishFragment() {
    }

    public static WeightFinishFragment newInstance(float value) {
        Bundle args = new Bundle();
        // Stored as a String so onCreateView can test for emptiness and parse it back with
        // Float.valueOf.
        args.putString(EXTRA_WEIGHT_VALUE, "" + NumberUtils.formatFloatWithOneDouble(value));
        WeightFinishFragment fragment = new WeightFinishFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.veldatia.one.R.layout.fragment_weight_finish, container, false);
        ButterKnife.bind(this, view);
        value = getArguments().getString(EXTRA_WEIGHT_VALUE);
        // An empty argument leaves the label blank. Otherwise the parsed number is converted to
        // the current unit by WeightUnitManager.
        tvWeight.setText(TextUtils.isEmpty(value) ? "" : ("" + WeightUnitManager.INSTANCE.getWeight(getContext(), Float.valueOf(value))));
        // Target minus begin below zero picks the loss wording, and zero or more picks gain. For
        // example, begin 70 and target 60 gives -10, so the loss wording is used.
        tvTitle.setText(String.format("共 %1$s 体 重", UserRepository.getUser().getTargetWeight() - UserRepository.getUser().getBeginWeight() < 0 ? "减 去" : "增 加"));
        tv_unit.setText(WeightUnitManager.INSTANCE.weightUnit(getContext()));

        return view;

    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loss-or-gain choice matches the title. The shared text uses the weight converted to
        // the current unit, next to the current unit label.
        String shownWeight = TextUtils.isEmpty(value) ? "" : ("" + WeightUnitManager.INSTANCE.getWeight(getContext(), Float.valueOf(value)));
        String content = UserRepository.getUser().getTargetWeight() - UserRepository.getUser().getBeginWeight() < 0 ? "成功减重" + " " + shownWeight + " " + WeightUnitManager.INSTANCE.weightUnit(getContext()) + "，达成目标！我要的不是瘦，而是更自信！" : "成功增重" + " " + shownWeight + " " + WeightUnitManager.INSTANCE.weightUnit(getContext()) + "，达成目标！体重不是目的，而是更健康！";
        // The helper is built only when the activity and its window exist. It gets the panel, the
        // decor view and the share text.
        if (getActivity() != null && getActivity().getWindow() != null)
            shareHelper = new PanelShareHelper(rlPanel, getActivity().getWindow().getDecorView(), content, getActivity(), null);
        // Posted so that getTop and getHeight hold laid-out values; before layout both are zero
        // and the panel would not start off screen.
        rlPanel.post(new Runnable() {
            @Override
            public void run() {
                // The start offset of -(top + height) places the panel's bottom edge at the
                // parent's top. For example, top 100 and height 400 start it 500 px up and slide
                // it down to its laid-out place.
                TranslateAnimation translate = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.ABSOLUTE, -rlPanel.getTop() - rlPanel.getHeight(),
                        Animation.ABSOLUTE, 0);
                translate.setDuration(300);
                translate.setFillAfter(true);
                rlPanel.startAnimation(translate);
                // The same animation instance is reused, so the close button moves the panel's
                // distance rather than its own.
                ivClose.startAnimation(translate);

                // The share row fades in over the same 300 ms while the panel slides.
                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(300);
                animation.setFillAfter(true);
                llShare.startAnimation(animation);

            }
        });
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is non-null here because the fragment is shown as a dialog. The window is
        // stretched to fill the screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // A transparent window background lets the layout draw the whole backdrop itself.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before content is set, and super returns the dialog before the
        // fragment's view is attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the child fragment manager so a re-attached fragment does not reuse a stale one
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            // A missing field or denied access is rethrown unchecked, so detaching crashes. An
            // IllegalStateException from the set call is swallowed.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (IllegalStateException e) {

        }

    }

    public void show(FragmentActivity activity, FragmentManager manager) {
        // Returns quietly when there is no live activity; manager is not checked.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        FragmentTransaction transaction = manager.beginTransaction();
        // Added by tag with no container, so the fragment appears only as its dialog.
        transaction.add(this, TAG);
        // Allows the commit after the activity has saved state, though such a commit can be lost
        // on restore.
        transaction.commitAllowingStateLoss();

        // Runs whether or not the view exists yet; the runnable guards against that case itself.
        handler.postDelayed(runnable, 500);

    }

    // Adds stars one by one with a random delay until MAX_STAR is passed
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // sl stays null until onCreateView binds the view, so a run that fires earlier ends
            // the chain.
            if (sl == null) {
                return;
            }
            sl.addStar();
            // Trace: runs with count 0 to 5 each reschedule, and the run with count 6 adds the
            // last star and stops, leaving count at 7.
            if (count++ < MAX_STAR) {
                // nextInt(200) gives a gap of 0 to 199 ms between stars.
                handler.postDelayed(runnable, random.nextInt(200));
            } else {
                // Clears any still-pending post of this runnable from the handler.
                handler.removeCallbacks(runnable);
            }
        }
    };


    @Override
    public void dismiss() {
        // Every dismiss, including the ones from onClick, uses the state-loss variant, so closing
        // after the activity saved its state does not throw.
        dismissAllowingStateLoss();
    }

    public boolean isRemoved() {
        // True when there is no activity, when the fragment is detached, or when it is not added.
        return getActivity() == null || isDetached() || !isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
