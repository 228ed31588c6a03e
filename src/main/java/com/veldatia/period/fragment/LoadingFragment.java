/*
 * Shows a frameless dialog that holds only an indeterminate progress bar. It is built through
 * newInstance, which applies STYLE_NO_FRAME. Above API 22 the bar's indeterminate drawable is
 * replaced with frame_loading_22; lower versions keep the drawable from the layout. The other
 * lifecycle overrides call super first and then report the event to the Sensors Analytics
 * auto-track helper.
 */
package com.veldatia.period.fragment;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.veldatia.period.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Function: Fragment for the loading
 */
public class LoadingFragment extends DialogFragment {

    ProgressBar mPbLoading;

    public LoadingFragment() {
    }

    public static LoadingFragment newInstance() {
        LoadingFragment fragment = new LoadingFragment();
        // The dialog style has to be set before the dialog is created, so it is applied in the
        // factory and not in onCreateView.
        fragment.setStyle(STYLE_NO_FRAME, 0);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading, container, false);
        mPbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
        // Android 6.0+ uses a separate loading drawable
        if (Build.VERSION.SDK_INT > 22) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.frame_loading_22);
            mPbLoading.setIndeterminateDrawable(drawable);
        }
        return view;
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
