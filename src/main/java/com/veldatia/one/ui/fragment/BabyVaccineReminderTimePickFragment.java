/*
 * Shows a bottom dialog with two wheels for choosing the hour and minute of the baby vaccine
 * reminder. initData splits the saved "hour:minute" string from OnePreference into hour and minute
 * and builds zero-padded labels, then initView sets each wheel to its starting index and keeps the
 * fields in step as the wheels move. Confirm writes hour and minute back joined by a colon, calls
 * callChangeListener and dismisses; cancel dismisses without saving. Both label arrays start at 0,
 * so a wheel's index equals the number it shows.
 */
package com.veldatia.one.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.utils.NumberUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class BabyVaccineReminderTimePickFragment extends BaseDialogFragment {

    public static final String TAG = "BabyVaccineReminderTimePickFragment";

    @BindView(R.id.wheel_hour)
    WheelView wheelHour;
    @BindView(R.id.wheel_minute)
    WheelView wheelMinute;

    /**
     * Starting wheel positions, computed in initData and read in initView, which is why
     * onViewCreated calls initData first.
     */
    private int currentHourIndex;
    private int currentMinuteIndex;
    private String[] hourArray = new String[24];
    private String[] minuteArray = new String[60];
    /**
     * The chosen values; because each wheel's index equals its number, the change listeners store
     * newValue directly.
     */
    private int hour;
    private int minute;

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Stores unpadded numbers, e.g. hour 9 and minute 5 become "9:5"; initData splits
                // on the colon and parses each part, so reading it back does not depend on the
                // padded labels.
                OnePreference.setBabyVaccineReminderTime(hour + ":" + minute);

                callChangeListener();
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static BabyVaccineReminderTimePickFragment newInstance() {
        return new BabyVaccineReminderTimePickFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baby_vaccine_reminder_time_pick, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.DialogBottomInOut);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initData() {
        String vaccineReminderTime = OnePreference.getBabyVaccineReminderTime();
        // An empty string or a value that does not split into exactly two parts leaves hour and
        // minute at 0, so both wheels start on 00.
        if (!TextUtils.isEmpty(vaccineReminderTime)) {
            String[] hourAndMinute = vaccineReminderTime.split(":");
            if (hourAndMinute.length == 2) {
                hour = NumberUtils.safeParseInt(hourAndMinute[0]);
                minute = NumberUtils.safeParseInt(hourAndMinute[1]);
            }
        }
        // Labels and starting index are built in the same pass; if the saved hour lies outside 0
        // to 23, no iteration matches and currentHourIndex keeps its default 0.
        for (int i = 0; i < 24; i++) {
            hourArray[i] = formatHourOrMinute(i);
            if (hour == i) {
                currentHourIndex = i;
            }
        }
        // Same pass for minutes over 0 to 59.
        for (int i = 0; i < 60; i++) {
            minuteArray[i] = formatHourOrMinute(i);
            if (minute == i) {
                currentMinuteIndex = i;
            }
        }
    }

    private void initView() {
        ReminderTimeStringAdapter hourAdapter = new ReminderTimeStringAdapter(getActivity(), hourArray, currentHourIndex);
        wheelHour.setViewAdapter(hourAdapter);
        wheelHour.setCurrentItem(currentHourIndex);
        // The field follows every wheel change, so confirm can use hour without querying the
        // wheel.
        wheelHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                hour = newValue;
            }
        });

        ReminderTimeStringAdapter minuteAdapter = new ReminderTimeStringAdapter(getActivity(), minuteArray, currentMinuteIndex);
        wheelMinute.setViewAdapter(minuteAdapter);
        wheelMinute.setCurrentItem(currentMinuteIndex);
        wheelMinute.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                minute = newValue;
            }
        });
    }

    /**
     * The pattern "00" pads to two digits, e.g. 7 becomes "07" while 23 stays "23".
     */
    private String formatHourOrMinute(int value) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        return decimalFormat.format(value);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Wheel adapter over the string labels that sets a text size of 17 and a sans-serif typeface
     * on every label view it configures.
     */
    private class ReminderTimeStringAdapter extends ArrayWheelAdapter<String> {

        int currentItem;
        int currentValue;

        public ReminderTimeStringAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            setTextSize(17);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

}
