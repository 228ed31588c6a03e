/*
 * Shows a single-action dialog with a text, a button that reports confirm to the listener, and a
 * close icon that only dismisses. The Builder copies the text, listener and FragmentManager into a
 * new fragment that show() displays. The view is bound in onCreateView and filled in
 * onViewCreated, and the window is stretched to the screen in onActivityCreated.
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

public class OpenVipDialogFragment extends BaseDialogFragment {

    private static final String    TAG = OpenVipDialogFragment.class.getSimpleName();
    private              String    mTitle;
    private              FragmentManager mFragmentManager;
    @BindView(R.id.tv_detail)
    TextView tv_detail;


    private ICommonDialogListener mICommonDialogListener;


    public void show() {
        show(mFragmentManager, TAG);
    }


    /**
     * Either view dismisses the dialog, but only btn_one calls confirm.
     */
    @OnClick({R.id.btn_one, R.id.iv_close})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // When the fragment is detached from its activity, confirm is skipped, yet the dialog is
        // dismissed and the click tracked.
        if (getActivity() == null) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.btn_one:
                if (null != mICommonDialogListener) {
                    mICommonDialogListener.confirm();
                }
                break;
        }
        // Runs after confirm, so the dialog is still showing while the listener works.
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
        // The view has no parent at inflation, so the window setup decides the size.
        View view = inflater.inflate(R.layout.dialog_open_vip, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The listener is dropped along with the view, so the caller is not kept alive past it.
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
        // The window is screen-wide and full-height with a transparent background, so only the
        // layout's own drawing shows.
        lp.width = ViewUtils.getScreenWidth(getActivity());
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView() {
        // Null or empty text is shown as a single space.
        tv_detail.setText(TextUtils.isEmpty(mTitle) ? " " : mTitle);
    }

    public static class Builder {
        private String              mTitle;
        private ICommonDialogListener mICommonDialogListener;

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setListener(ICommonDialogListener listener) {
            mICommonDialogListener = listener;
            return this;
        }

        /**
         * The Builder sets only the text, listener and manager. Without a listener, the button
         * just dismisses the dialog.
         */
        public OpenVipDialogFragment build(FragmentManager fragmentManager) {
            OpenVipDialogFragment commonDialog = new OpenVipDialogFragment();
            commonDialog.mTitle = mTitle;
            commonDialog.mICommonDialogListener = mICommonDialogListener;
            commonDialog.mFragmentManager = fragmentManager;
            return commonDialog;
        }

    }

    /**
     * This interface is separate from the ICommonDialogListener types of the other dialogs and has
     * a single confirm callback.
     */
    public interface ICommonDialogListener {
        void confirm();

    }

}
