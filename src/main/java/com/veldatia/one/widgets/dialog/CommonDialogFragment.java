/*
 * Shows a centred two-button dialog whose text, alignment and button visibility come from a
 * Builder. build copies the Builder's values and the given FragmentManager into a new fragment,
 * and show() displays it with that manager, using the class name as the tag. The view is inflated
 * and bound in onCreateView and filled in onViewCreated, and the window is widened to the screen
 * in onActivityCreated. A tap on either button reports left or right to the listener and then
 * dismisses the dialog.
 */
package com.veldatia.one.widgets.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommonDialogFragment extends BaseDialogFragment {

    private static final String    TAG                = CommonDialogFragment.class.getSimpleName();
    private              String    mLeftButton;
    private              String    mRightButton;
    private              String    mTitle;
    private              boolean   isCenter           = false;
    private              boolean   isHideRightButton  = false;
    private              boolean   isHideLeftButton   = false;
    private              FragmentManager mFragmentManager;
    @BindView(R.id.tv_detail)
    TextView tv_detail;
    @BindView(R.id.tv_left_button)
    TextView tv_left_button;
    @BindView(R.id.tv_right_button)
    TextView tv_right_button;

    private ICommonDialogListener mICommonDialogListener;


    /**
     * Relies on the manager set by Builder.build; a fragment created any other way has no manager
     * to show with.
     */
    public void show() {
        show(mFragmentManager, TAG);
    }


    @OnClick({R.id.tv_left_button, R.id.tv_right_button})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // When the fragment is no longer attached to an activity, the listener is skipped, but the
        // dialog is still dismissed and the click is still tracked.
        if (getActivity() == null) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.tv_left_button:
                if (mICommonDialogListener != null) {
                    mICommonDialogListener.left();
                }
                break;
            case R.id.tv_right_button:
                if (mICommonDialogListener != null) {
                    mICommonDialogListener.right();
                }
                break;
        }
        // The listener runs before dismiss, while the dialog is still showing.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so the root's layout size attributes are ignored
        // and the window setup in onActivityCreated decides the dialog's extent.
        View view = inflater.inflate(R.layout.dialog_common, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The listener reference is dropped along with the view, so no callback can reach the
        // caller after the view is gone.
        mICommonDialogListener = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Without a window, the size and background setup is skipped.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window takes the full screen width and full height with a transparent background, so
        // only the inflated layout's own drawing is visible.
        lp.width = ViewUtils.getScreenWidth(getActivity());
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView() {
        if (isCenter) {
            tv_detail.setGravity(Gravity.CENTER);
        }
        // Null or empty strings are shown as a single space.
        tv_detail.setText(TextUtils.isEmpty(mTitle) ? " " : mTitle);
        tv_left_button.setText(TextUtils.isEmpty(mLeftButton) ? " " : mLeftButton);
        tv_right_button.setText(TextUtils.isEmpty(mRightButton) ? " " : mRightButton);
        // GONE removes a hidden button from layout as well as from view.
        if (isHideRightButton) {
            tv_right_button.setVisibility(View.GONE);
        }
        if (isHideLeftButton) {
            tv_left_button.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the settings before the fragment exists. Every setter returns the Builder for
     * chaining, and the hide methods can only switch a button off.
     */
    public static class Builder {
        private String              mTitle;
        private String              mLeftButton;
        private String              mRightButton;
        private boolean             isCenter                     = false;
        private boolean             isHideRightButton            = false;
        private boolean             isHideLeftButton             = false;
        private ICommonDialogListener mICommonDialogListener;

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setLeftButtonTitle(String buttonTitle) {
            mLeftButton = buttonTitle;
            return this;
        }

        public Builder setRightButtonTitle(String buttonTitle) {
            mRightButton = buttonTitle;
            return this;
        }

        public Builder setICommonDialogListener(ICommonDialogListener listener) {
            mICommonDialogListener = listener;
            return this;
        }

        public Builder setCenter(boolean center) {
            isCenter = center;
            return this;
        }


        public Builder hideLeftButton() {
            isHideLeftButton = true;
            return this;
        }

        public Builder hideRightButton() {
            isHideRightButton = true;
            return this;
        }

        public CommonDialogFragment build(FragmentManager fragmentManager) {
            CommonDialogFragment commonDialog = new CommonDialogFragment();
            commonDialog.mTitle = mTitle;
            commonDialog.mLeftButton = mLeftButton;
            commonDialog.mRightButton = mRightButton;
            commonDialog.isCenter = isCenter;
            commonDialog.mICommonDialogListener = mICommonDialogListener;
            commonDialog.mFragmentManager = fragmentManager;
            commonDialog.isHideLeftButton = isHideLeftButton;
            commonDialog.isHideRightButton = isHideRightButton;
            return commonDialog;
        }

    }

    /**
     * Called from onClick on the main thread, before the dialog is dismissed.
     */
    public interface ICommonDialogListener {
        void left();

        void right();

    }

}
