/*
 * Bottom-sheet dialog with two wheels, hours 00 to 23 and minutes 00 to 59, which start at the
 * time given to newInstance. initData builds the zero-padded labels and the start indexes, and
 * initView attaches the adapters. The wheel listeners write the new index back into hour and
 * minute. Because each index equals its value, no conversion is needed. Confirm passes hour and
 * minute to the listener; both buttons dismiss.
 */
package com.veldatia.one.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class HealthPunchReminderTimePickFragment extends BaseDialogFragment {
    public static final String TAG = "HealthPunchReminderTimePickFragment";
    @BindView(R.id.wheel_hour)
    WheelView wheelHour;
    @BindView(R.id.wheel_minute)
    WheelView wheelMinute;
    private int hour;
    private int minute;
    /**
     * Index i holds the label for value i, so 24 hour slots and 60 minute slots.
     */
    private String[] hourArray = new String[24];
    private String[] minuteArray = new String[60];
    /**
     * Set only when hour lies in 0 to 23; otherwise it stays 0 and the wheel starts at 00.
     */
    private int currentHourIndex;
    private int currentMinuteIndex;

    private OnTimePickListener onTimePickListener;

    public HealthPunchReminderTimePickFragment() {
    }

    /**
     * Cancel dismisses without notifying; confirm reports the current hour and minute, then
     * dismisses. Click tracking runs after either one.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                if (onTimePickListener != null) {
                    onTimePickListener.onPick(hour, minute);
                }
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static HealthPunchReminderTimePickFragment newInstance(int hour, int minute) {
        HealthPunchReminderTimePickFragment fragment = new HealthPunchReminderTimePickFragment();
        fragment.hour = hour;
        fragment.minute = minute;
        return fragment;
    }

    /**
     * With no listener set, confirm only dismisses.
     */
    public void setOnTimePickListener(OnTimePickListener onTimePickListener) {
        this.onTimePickListener = onTimePickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_punch_reminder_time_pick, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData has to come first, because initView builds its adapters from the arrays and
        // indexes it fills.
        initData();
        initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window exists only once the dialog is created, so styling happens here and is
        // skipped if there is no window.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Pins the window to the bottom at full width, with the DialogBottomInOut animation and a
        // transparent background.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.DialogBottomInOut);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * For example, hour 7 makes hourArray[7] "07" and currentHourIndex 7; minute 5 makes
     * minuteArray[5] "05".
     */
    private void initData() {
        for (int i = 0; i < 24; i++) {
            hourArray[i] = formatHourOrMinute(i);
            if (hour == i) {
                currentHourIndex = i;
            }
        }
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
        wheelHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Stores the new index as the hour, which holds because the wheel index equals the
                // hour value.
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
     * The "00" pattern pads to two digits: 5 gives "05" and 45 gives "45". A new DecimalFormat is
     * made on every call.
     */
    private String formatHourOrMinute(int hourOrMinute) {
        DecimalFormat format = new DecimalFormat("00");
        return format.format(hourOrMinute);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Wheel adapter that sets text size 17 and a sans-serif typeface on each label.
     */
    private class ReminderTimeStringAdapter extends ArrayWheelAdapter<String> {
        // Index of current item
        int currentItem;
        // Current value
        int currentValue;

        public ReminderTimeStringAdapter(Context context, String[] items, int current) {
            super(context, items);

            // Keeps the start index passed by initView.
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
            // Records the index of the most recent item view requested, which during layout need
            // not be the selected item.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }

    }

    /**
     * Receives the chosen hour (0 to 23) and minute (0 to 59) when confirm is tapped.
     */
    public interface OnTimePickListener {
        void onPick(int hour, int minute);
    }
}
