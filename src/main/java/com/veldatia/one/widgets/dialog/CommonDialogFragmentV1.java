/*
 * Shows a centred two-button dialog with an optional icon, per-button colours, backgrounds and
 * text sizes, and a content text size and padding. The Builder holds every setting, with -1
 * meaning unset, and build copies them and the FragmentManager into a new fragment that show()
 * uses. initView applies them in onViewCreated: texts first, then sizes in sp, then the icon,
 * colours, backgrounds and padding only where a value was given. Clicks report left or right to
 * the listener and then dismiss the dialog, and the window is stretched to the screen in
 * onActivityCreated.
 */
package com.veldatia.one.widgets.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnofen.baby_library.R;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommonDialogFragmentV1 extends BaseDialogFragment {

    private static final String    TAG              = CommonDialogFragmentV1.class.getSimpleName();
    private              String    mLeftButton;
    private              String    mRightButton;
    private              String    mTitle;
    /**
     * Builder.build always copies the Builder's own mIconId, whose default of -1 hides the icon.
     */
    private              int       mIconId;
    /**
     * The colour and background fields hold resource IDs, not ARGB values. A value of -1 leaves
     * the layout's own style in place.
     */
    private              int       mLeftTextColor   = -1;
    private              int       mRightTextColor  = -1;
    private              int       mLeftBackground  = -1;
    /**
     * Text sizes are in sp: 14 for each button and 15 for the content unless the Builder changes
     * them.
     */
    private              int       mLeftTextSize    = 14;
    private              int       mRightTextSize   = 14;
    private              int       mContentSize     = 15;
    private              int       mRightBackground = -1;
    /**
     * Padding is stored in pixels, already converted from dp by the Builder. A value of -1 means
     * unset.
     */
    private              int       mPaddingLeftRight = -1;
    private              int       mPaddingTop = -1;
    private FragmentManager mFragmentManager;
    /**
     * This view's ID comes from the baby_library R, while the other IDs come from
     * com.veldatia.one.R.
     */
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(com.veldatia.one.R.id.tv_detail)
    TextView  tv_detail;
    @BindView(com.veldatia.one.R.id.tv_left_button)
    TextView  tv_left_button;
    @BindView(com.veldatia.one.R.id.tv_right_button)
    TextView  tv_right_button;

    private ICommonDialogListener mICommonDialogListener;


    /**
     * Uses the manager stored by Builder.build, with the class name as the tag.
     */
    public void show() {
        show(mFragmentManager, TAG);
    }


    @OnClick({com.veldatia.one.R.id.tv_left_button, com.veldatia.one.R.id.tv_right_button})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // When the fragment is detached from its activity, no callback runs, but the dialog is
        // still dismissed and the click tracked.
        if (getActivity() == null) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case com.veldatia.one.R.id.tv_left_button:
                if (mICommonDialogListener != null) {
                    mICommonDialogListener.left();
                }
                break;
            case com.veldatia.one.R.id.tv_right_button:
                if (mICommonDialogListener != null) {
                    mICommonDialogListener.right();
                }
                break;
        }
        // The dialog is dismissed after the callback returns, for both buttons.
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
        // The view is inflated with no parent, so the root's layout size is ignored and the window
        // setup below sets the extent.
        View view = inflater.inflate(com.veldatia.one.R.layout.dialog_common_v1, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops the listener along with the view, so the caller is not held after the view is
        // gone.
        mICommonDialogListener = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is screen-wide and full-height with a transparent background, leaving only
        // the layout's drawing visible.
        lp.width = ViewUtils.getScreenWidth(getActivity());
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView() {
        tv_detail.setText(TextUtils.isEmpty(mTitle) ? " " : mTitle);
        tv_left_button.setText(TextUtils.isEmpty(mLeftButton) ? " " : mLeftButton);
        tv_right_button.setText(TextUtils.isEmpty(mRightButton) ? " " : mRightButton);
        // Sizes are always applied, so the defaults of 14 and 15 sp override any size set in the
        // layout.
        tv_detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentSize);
        tv_left_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mLeftTextSize);
        tv_right_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mRightTextSize);
        // For example, a Builder without setIconId passes -1 and the icon is hidden, while
        // setIconId(res) shows that drawable.
        if (mIconId == -1) {
            iv_icon.setVisibility(View.GONE);
        } else {
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(mIconId);
        }
        // getColor resolves the stored value as a colour resource ID, so setLeftTextColor and
        // setRightTextColor must receive resource IDs.
        if (mLeftTextColor != -1) {
            tv_left_button.setTextColor(getResources().getColor(mLeftTextColor));
        }
        if (mLeftBackground != -1) {
            tv_left_button.setBackgroundResource(mLeftBackground);
        }
        if (mRightTextColor != -1) {
            tv_right_button.setTextColor(getResources().getColor(mRightTextColor));
        }
        if (mRightBackground != -1) {
            tv_right_button.setBackgroundResource(mRightBackground);
        }
        // Padding is applied only when both values are set. Left and right share one value and the
        // bottom is forced to 0, so 20 dp and 8 dp become (px of 20, px of 8, px of 20, 0).
        if(mPaddingLeftRight!=-1&&mPaddingTop!=-1){
            tv_detail.setPadding(mPaddingLeftRight,mPaddingTop,mPaddingLeftRight,0);
        }
    }

    /**
     * The defaults match the fragment's own, except mIconId, which starts at -1 here.
     */
    public static class Builder {
        private String              mTitle;
        private int                 mIconId          = -1;
        private String              mLeftButton;
        private String              mRightButton;
        private int                 mLeftTextColor   = -1;
        private int                 mRightTextColor  = -1;
        private int                 mLeftBackground  = -1;
        private int                 mRightBackground = -1;
        private int                 mLeftTextSize    = 14;
        private int                 mRightTextSize   = 14;
        private int                 mContentSize     = 15;
        private int                 mPaddingLeftRight = -1;
        private int                 mPaddingTop = -1;
        private ICommonDialogListener mICommonDialogListener;

        public Builder setLeftTextColor(int color) {
            mLeftTextColor = color;
            return this;
        }

        /**
         * Takes a drawable resource ID for the button background.
         */
        public Builder setLeftButtonBackground(int roudId) {
            mLeftBackground = roudId;
            return this;
        }

        public Builder setRightTextColor(int color) {
            mRightTextColor = color;
            return this;
        }

        public Builder setRightButtonBackground(int roudId) {
            mRightBackground = roudId;
            return this;
        }


        /**
         * The size is in sp and is applied with TypedValue.COMPLEX_UNIT_SP.
         */
        public Builder setLeftTextSize(int size) {
            mLeftTextSize = size;
            return this;
        }

        public Builder setRightTextSize(int size) {
            mRightTextSize = size;
            return this;
        }

        public Builder setContentTextSize(int size) {
            mContentSize = size;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setIconId(int iconId) {
            mIconId = iconId;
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



        /**
         * Converts dp to pixels with ViewUtils.dip2px when set, and the result is used for both
         * left and right padding.
         */
        public Builder setContentPaddingLeft(int padding){
            mPaddingLeftRight = ViewUtils.dip2px(padding);
            return this;
        }

        /**
         * Also converted when set. It has no effect unless setContentPaddingLeft is called as
         * well.
         */
        public Builder setContentPaddingTop(int padding){
            mPaddingTop = ViewUtils.dip2px(padding);
            return this;
        }

        /**
         * Copies every setting into a fresh fragment; later Builder changes do not reach it.
         */
        public CommonDialogFragmentV1 build(FragmentManager fragmentManager) {
            CommonDialogFragmentV1 commonDialog = new CommonDialogFragmentV1();
            commonDialog.mTitle = mTitle;
            commonDialog.mLeftButton = mLeftButton;
            commonDialog.mRightButton = mRightButton;
            commonDialog.mIconId = mIconId;
            commonDialog.mLeftBackground = mLeftBackground;
            commonDialog.mLeftTextColor = mLeftTextColor;
            commonDialog.mRightBackground = mRightBackground;
            commonDialog.mRightTextColor = mRightTextColor;
            commonDialog.mLeftTextSize = mLeftTextSize;
            commonDialog.mRightTextSize = mRightTextSize;
            commonDialog.mContentSize=mContentSize;
            commonDialog.mICommonDialogListener = mICommonDialogListener;
            commonDialog.mPaddingLeftRight = mPaddingLeftRight;
            commonDialog.mPaddingTop = mPaddingTop;
            commonDialog.mFragmentManager = fragmentManager;
            return commonDialog;
        }

    }

    /**
     * This listener type is separate from the plain dialog's, with the same left and right
     * callbacks.
     */
    public interface ICommonDialogListener {
        void left();

        void right();
    }

}
