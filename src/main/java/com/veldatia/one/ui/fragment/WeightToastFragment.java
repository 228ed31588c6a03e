/*
 * Shows a short, full-screen, transparent dialog that tells the user how much their weight changed
 * since the last weigh-in. newInstance packs the change and a loss flag into the arguments.
 * onCreateView reads them back, compares the target and begin weights from UserRepository to
 * choose the wording, and fills the bound views. show adds the fragment with a commit that allows
 * state loss and schedules dismiss 2000 ms later, while the other overrides set up the window,
 * clear the child fragment manager on detach and report lifecycle events to the Sensors Data
 * tracker.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.R;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;

public class WeightToastFragment extends DialogFragment {

    /**
     * Tag under which show adds the fragment to the FragmentManager.
     */
    private static final String TAG = WeightToastFragment.class.getSimpleName();
    /**
     * Argument keys, set in newInstance and read in onCreateView; WeightToastFragmentV2 uses the
     * same key strings.
     */
    private static final String EXTRA_WEIGHT_VALUE = "extra_value";
    private static final String EXTRA_WEIGHT_LOSE = "extra_weight_lose";
    @BindView(R.id.tv_weight)
    TextView   tvWeight;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(com.veldatia.boohee_shop.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    /**
     * Both fields are overwritten from the arguments in onCreateView, and true is also the default
     * there when the flag is absent.
     */
    private boolean isLose = true;
    private String  value;

    public WeightToastFragment() {

    }

    /**
     * The change is formatted once here and stored as text, then parsed back with Float.valueOf in
     * onCreateView, so the formatted text must parse as a float or view creation throws
     * NumberFormatException.
     */
    public static WeightToastFragment newInstance(float value, boolean isLose) {
        Bundle b = new Bundle();
        b.putString(EXTRA_WEIGHT_VALUE, "" + NumberUtils.formatFloatWithOneDouble(value));
        b.putBoolean(EXTRA_WEIGHT_LOSE, isLose);
        WeightToastFragment fragment = new WeightToastFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.veldatia.one.R.layout.fragment_weight_toast, container, false);
        ButterKnife.bind(this, root);
        getDialog().getWindow()
                .setWindowAnimations(com.veldatia.one.R.style.DialogCenterInOut);
        value = getArguments().getString(EXTRA_WEIGHT_VALUE);
        isLose = getArguments().getBoolean(EXTRA_WEIGHT_LOSE, true);
        // The tip starts hidden and is shown only in the two branches where target weight is not
        // -1, for a gain of at most 2.
        tv_tips.setVisibility(View.GONE);
        // A target weight of -1 uses the plain wording: "轻了" (lighter) for a loss and "增加了"
        // (increased) for a gain, followed by the converted value and the unit label.
        if (UserRepository.getUser().getTargetWeight() == -1) {
            tvWeight.setText(String.format(isLose ? "轻了%s%s" : "增加了%s%s", "" + WeightUnitManager.INSTANCE.getWeight(getContext(), Float.valueOf(value)), WeightUnitManager.INSTANCE.weightUnit(getContext())));
        } else if (((UserRepository.getUser().getTargetWeight())
                - UserRepository.getUser().getBeginWeight()) < 0) {
            // Reached when target minus begin weight is negative, e.g. begin 70 and target 60 give
            // -10; the 2 limit is checked against the raw argument value, not the unit-converted
            // one, so a gain of 1.5 shows the tip and 2.5 does not.
            if (!isLose && Float.valueOf(value) <= 2) {
                tv_tips.setVisibility(View.VISIBLE);
            }
            // Same wording as the -1 branch.
            tvWeight.setText(String.format(isLose ? "轻了%s%s" : "增加了%s%s", "" + WeightUnitManager.INSTANCE.getWeight(getContext(), Float.valueOf(value)), WeightUnitManager.INSTANCE.weightUnit(getContext())));
        } else {
            // Reached when target is equal to or above begin weight, e.g. begin 60 and target 65
            // give 5.
            if (!isLose && Float.valueOf(value) <= 2) {
                tv_tips.setVisibility(View.VISIBLE);
            }
            // In this branch the wording is swapped: isLose true prints "增加了" and false prints
            // "轻了".
            tvWeight.setText(String.format(isLose ? "增加了%s%s" : "轻了%s%s", "" + WeightUnitManager.INSTANCE.getWeight(getContext(), Float.valueOf(value)), WeightUnitManager.INSTANCE.weightUnit(getContext())));
        }
        // The same background drawable is used for both directions.
        llContent.setBackgroundResource(com.veldatia.one.R.drawable.img_weight_toast_lose);
        // A loss gets the praising title "太棒了！比上次体重"; a gain gets only "比上次体重".
        tvTitle.setText(isLose ? "太棒了！比上次体重" : "比上次体重");
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // DialogFragment.onStart shows the dialog, so these attributes are applied to the live
        // window: centered, full screen, no dimming behind it, and a transparent background so
        // only the layout's own drawing is visible.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before the dialog's content is set, which
        // DialogFragment does after this returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDetach() {
        // Setting Fragment's private mChildFragmentManager to null drops the child manager once
        // detached. NoSuchFieldException and IllegalAccessException are rethrown as
        // RuntimeException, so detach fails if the field is absent or not writable;
        // IllegalStateException is ignored.
        super.onDetach();
        // Reset the support library's private child fragment manager via reflection
        try {
            final Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        } catch (IllegalStateException ise) {
            // ignore
        }
    }

    public void show(@Nullable FragmentActivity activity, FragmentManager fm) {
        // Only the activity's state is checked; the transaction itself runs on fm.
        if (activity == null || activity.isFinishing()) return;
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(WeightToastFragment.this, TAG);
        // commitAllowingStateLoss lets the add go through after the activity has saved its state,
        // where commit would throw.
        ft.commitAllowingStateLoss();
        // new Handler() binds to the calling thread's Looper, so show must be called on a thread
        // that has one; the Runnable keeps this fragment referenced until it fires 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }

    @Override
    public void dismiss() {
        // Routed to dismissAllowingStateLoss so the delayed call from show does not throw when the
        // host's state has already been saved.
        dismissAllowingStateLoss();
    }

    public boolean isRemoved() {
        // True when there is no host activity, the fragment is detached, or it is not added.
        return getActivity() == null || isDetached() || !isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // This and the three overrides below call super first, then pass the same lifecycle event
        // to SensorsDataAutoTrackHelper for automatic page tracking.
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
