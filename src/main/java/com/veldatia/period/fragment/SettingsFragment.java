/*
 * Shows and edits the user's default cycle length and period length. Tapping a row opens
 * WheelPopupWindow, bounded to 15–90 days for the cycle or 2–15 days for the period. Picking a new
 * value updates the label and saves it to preferences. It then reruns PeriodUtils.rePredict,
 * writes both values into the stored Profile and posts refresh events for the home calendar,
 * calendar and log screens. Values are read from preferences once the view exists, so each popup
 * opens on the saved value.
 */
package com.veldatia.period.fragment;

import com.veldatia.core.app.BaseFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.period.R;
import com.veldatia.period.event.CalendarRefreshEvent;
import com.veldatia.period.event.HomeCalendarRefreshEvent;
import com.veldatia.period.event.LogRefreshEvent;
import com.veldatia.period.model.body.Profile;
import com.veldatia.period.util.MoonPrefUtils;
import com.veldatia.period.util.PeriodUtils;

import static com.veldatia.period.util.PeriodUtils.getRealm;
import com.veldatia.period.widget.WheelPopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Minimum and maximum passed to the popup: cycle 15 to 90 days, period 2 to 15.
     */
    private static final int CYCLE_LOW = 15;
    private static final int MCYCLE_HEIGHT = 90;
    private static final int DURATION_LOW = 2;
    private static final int DURATION_HEIGHT = 15;
    TextView     mTvPeriodLength;
    TextView     mTvCycleLength;
    RelativeLayout mRlCycleLength;
    RelativeLayout mRlPeriodLength;
    private int mCycle;
    private int mDuration;

    public SettingsFragment() {
    }

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.moon_fragment_settings, container, false);
        mTvPeriodLength = (TextView) view.findViewById(R.id.tv_period_length);
        mTvCycleLength = (TextView) view.findViewById(R.id.tv_cycle_length);
        mRlCycleLength = (RelativeLayout) view.findViewById(R.id.rl_cycle_length);
        mRlPeriodLength = (RelativeLayout) view.findViewById(R.id.rl_period_length);
        view.findViewById(R.id.fl_back).setOnClickListener(this);
        mRlCycleLength.setOnClickListener(this);
        mRlPeriodLength.setOnClickListener(this);
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_cycle_length) {
            // The listener is set on every tap, before show, so the popup reports into the field
            // that was tapped.
            WheelPopupWindow wheelCycle = WheelPopupWindow.getInstance();
            wheelCycle.setOnSelectListener(new WheelPopupWindow.OnSelectListener() {
                @Override
                public void onSelect(int value) {
                    // Picking the value already shown does nothing: no save, no new prediction, no
                    // events.
                    if (mCycle != value) {
                        mCycle = value;
                        mTvCycleLength.setText(String.format(getString(R.string.moon_log_days), mCycle));
                        // Saved to preferences before the refresh events go out, so LogFragment's
                        // fallback, which reads MoonPrefUtils, already shows the new value.
                        MoonPrefUtils.setCycle(mCycle);
                        PeriodUtils.rePredict();
                        updatePeriodSetting();
                        notifyOthers();
                    }
                }
            });
            wheelCycle.show(getActivity(), mCycle, CYCLE_LOW, MCYCLE_HEIGHT);
        } else if (viewId == R.id.rl_period_length) {
            WheelPopupWindow wheelDuration = WheelPopupWindow.getInstance();
            wheelDuration.setOnSelectListener(new WheelPopupWindow.OnSelectListener() {
                @Override
                public void onSelect(int value) {
                    if (mDuration != value) {
                        mDuration = value;
                        mTvPeriodLength.setText(String.format(getString(R.string.moon_log_days), mDuration));
                        MoonPrefUtils.setDuration(mDuration);
                        PeriodUtils.rePredict();
                        updatePeriodSetting();
                        notifyOthers();
                    }
                }
            });
            wheelDuration.show(getActivity(), mDuration, DURATION_LOW, DURATION_HEIGHT);
        } else if (viewId == R.id.fl_back) {
            getActivity().finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * One event per listening screen; LogRefreshEvent makes LogFragment run initData again.
     */
    private void notifyOthers() {
        EventBus.getDefault().post(new HomeCalendarRefreshEvent());
        EventBus.getDefault().post(new CalendarRefreshEvent());
        EventBus.getDefault().post(new LogRefreshEvent());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshCycleAndDuration();
    }

    /**
     * Fills mCycle and mDuration before any click can happen, because the popups open on these
     * values and the onSelect handlers compare against them.
     */
    private void refreshCycleAndDuration() {
        mDuration = MoonPrefUtils.getDuration();
        mCycle = MoonPrefUtils.getCycle();
        mTvCycleLength.setText(String.format(getString(R.string.moon_log_days), mCycle));
        mTvPeriodLength.setText(String.format(getString(R.string.moon_log_days), mDuration));
    }

    /**
     * Runs only when a profile is cached. Inside the transaction, copyToRealmOrUpdate returns the
     * managed copy, and the fields are set on that copy so the commit stores them. Both fields are
     * written every time, so a cycle change also rewrites the current duration, and flag is set to
     * false on every update. The finally block closes the Realm even if the transaction throws.
     */
    private void updatePeriodSetting() {
        Profile cachedProfile = PeriodUtils.getProfile();
        if (cachedProfile != null) {
            Realm realm = getRealm();
            try {
                realm.beginTransaction();
                Profile profile = realm.copyToRealmOrUpdate(cachedProfile);
                profile.cycle = mCycle;
                profile.duration = mDuration;
                profile.flag = false;
                realm.commitTransaction();
            } finally {
                realm.close();
            }
        }
    }
}
