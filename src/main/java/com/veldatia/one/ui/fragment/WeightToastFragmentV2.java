/*
 * Shows the same two-second, full-screen, transparent weight-change dialog as WeightToastFragment,
 * but with a layout that splits the message into a direction word, the converted number and the
 * unit label. newInstance stores the formatted change and a loss flag in the arguments.
 * onCreateView reads them back and fills the three views without looking at any target weight.
 * show adds the fragment and posts dismiss after 2000 ms; the window setup, reflective
 * child-manager reset, dismissal that allows state loss and Sensors Data tracking work as in
 * WeightToastFragment.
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
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;

public class WeightToastFragmentV2 extends DialogFragment {

    private static final String TAG = WeightToastFragmentV2.class.getSimpleName();
    /**
     * Same key strings as WeightToastFragment.
     */
    private static final String EXTRA_WEIGHT_VALUE = "extra_value";
    private static final String EXTRA_WEIGHT_LOSE = "extra_weight_lose";
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_weight)
    TextView     tvWeight;
    /**
     * This id comes from com.veldatia.one.R, while the other three come from com.veldatia.core.R.
     */
    @BindView(com.veldatia.one.R.id.tv_weight_type)
    TextView     tvWeightType;
    @BindView(R.id.tv_unit)
    TextView     tvUnit;
    private boolean isLose = true;
    private String  value;

    public WeightToastFragmentV2() {

    }

    public static WeightToastFragmentV2 newInstance(float value, boolean isLose) {
        Bundle b = new Bundle();
        // Stored as formatted text and parsed back with Float.valueOf in onCreateView, so it must
        // parse as a float.
        b.putString(EXTRA_WEIGHT_VALUE, "" + NumberUtils.formatFloatWithOneDouble(value));
        b.putBoolean(EXTRA_WEIGHT_LOSE, isLose);
        WeightToastFragmentV2 fragment = new WeightToastFragmentV2();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.veldatia.one.R.layout.dialog_special_case_weight, container, false);
        ButterKnife.bind(this, root);
        getDialog().getWindow()
                .setWindowAnimations(com.veldatia.one.R.style.DialogCenterInOut);
        value = getArguments().getString(EXTRA_WEIGHT_VALUE);
        // Falls back to true when the flag is missing.
        isLose = getArguments().getBoolean(EXTRA_WEIGHT_LOSE, true);


        // Only isLose picks the word here: "轻了" (lighter) for true and "增加了" (increased) for
        // false; there is no tip view and no check against target weight.
        tvWeightType.setText(isLose ? "轻了" : "增加了");
        // WeightUnitManager converts the stored value to the user's unit, and the result is
        // appended to an empty string so it can be set as text.
        tvWeight.setText(WeightUnitManager.INSTANCE.getWeight(getContext(), Float.valueOf(value).floatValue()) + "");
        // The unit label is set separately, so it must match the unit that getWeight converted to.
        tvUnit.setText(WeightUnitManager.INSTANCE.weightUnit(getContext()));

        // The same background is used for loss and gain.
        llContent.setBackgroundResource(com.veldatia.one.R.drawable.img_weight_toast_lose);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart has shown the dialog: a centered, full-screen window with no
        // dimming and a transparent background.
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
        // Must be requested before the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the support library's private child fragment manager via reflection
        try {
            // Clears Fragment's private child manager on detach; a missing or inaccessible field
            // is rethrown as RuntimeException, and IllegalStateException is ignored.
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
        // Skips showing into a missing or finishing activity; the add is committed allowing state
        // loss so it does not throw after the host has saved its state.
        if (activity == null || activity.isFinishing()) return;
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(WeightToastFragmentV2.this, TAG);
        ft.commitAllowingStateLoss();
        // The Handler uses the calling thread's Looper; this::dismiss resolves to the override
        // below.
        new Handler().postDelayed(this::dismiss, 2000);
    }

    @Override
    public void dismiss() {
        // Lets the timed dismissal run even after the host's state is saved.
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
        // These four overrides call super first, then forward the event to
        // SensorsDataAutoTrackHelper.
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
