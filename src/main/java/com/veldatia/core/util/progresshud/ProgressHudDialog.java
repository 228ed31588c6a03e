/*
 * Dialog fragment that hosts the HUD's loading view. The constructor picks the default view
 * provider and a frameless style; onCreateView asks the provider for the view, and onDestroyView
 * tells a registered listener so the owner can forget this dialog. The remaining overrides call
 * super first and then pass the lifecycle event to the analytics helper.
 */
package com.veldatia.core.util.progresshud;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.core.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ProgressHudDialog extends DialogFragment {

    private ILoadingViewProvider mLoadingViewProvider;
    private OnDestroyViewListener mListener;

    /**
     * No-arg constructor for fragment recreation; a recreated instance has no listener, which the
     * null check in onDestroyView allows.
     */
    public ProgressHudDialog() {
        mLoadingViewProvider = new BooheeLoadingView();
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ProgressDialogStyle);
    }

    public static ProgressHudDialog newInstance() {
        return new ProgressHudDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mLoadingViewProvider == null) {
            mLoadingViewProvider = new BooheeLoadingView();
        }
        // The container is passed only for layout params; the provider must not attach the view,
        // since the fragment does that.
        return mLoadingViewProvider.provideView(inflater.getContext(), container);
    }

    @Override
    public void onDestroyView() {
        // Super runs before the listener, so the view is already torn down when the owner is told.
        super.onDestroyView();
        if (mListener != null) mListener.onDestroyView();
    }

    public void setOnDestroyViewListener(OnDestroyViewListener listener) {
        mListener = listener;
    }

    public interface OnDestroyViewListener {

        void onDestroyView();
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
