/*
 * Shows a bottom dialog with two wheels for picking a date and a meal slot for copying a diet
 * package. onCreate seeds today's date and meal type 1. initView builds both wheels and keeps the
 * date and timeType fields in step with the wheel positions. The save click hands those two values
 * to the listener set through setPickListener and then dismisses the dialog. onActivityCreated
 * anchors the dialog window and sets its size.
 */
package com.veldatia.one.ui.fragment;

import android.content.Context;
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

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.R;
import com.veldatia.one.utils.DietSportUtils;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 复制饮食包弹窗
 */

public class CopyDietPackageDatePickFragment extends BaseDialogFragment {

    /**
     * Callback that receives the chosen date string and the numeric meal type picked on the
     * wheels.
     */
    public interface OnDateAndTimePickListener {
        void onPick(String date, int timeType);
    }

    private OnDateAndTimePickListener onDateAndTimePickListener;
    private String date;
    private int timeType;

    @BindView(R.id.wheel_date)
    WheelView wheelDate;
    @BindView(R.id.wheel_time_type)
    WheelView wheelTimeType;

    /**
     * Save reports the current picks only if a listener was set, and dismisses the dialog either
     * way.
     */
    @SensorsDataInstrumented
    @OnClick(R.id.tv_save)
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save) {
            if (onDateAndTimePickListener != null) {
                onDateAndTimePickListener.onPick(date, timeType);
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static CopyDietPackageDatePickFragment newInstance() {
        return new CopyDietPackageDatePickFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These defaults are what onPick receives when the user saves without turning either
        // wheel.
        date = DateFormatUtils.date2string(new Date(), "yyyy-MM-dd");
        timeType = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_copy_diet_package_date_pick, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a window none of the settings below are applied, and the dialog keeps its
        // default placement.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // 去掉水平边距
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is fixed at 300 dp, converted to pixels for the current screen density.
        params.height = ViewUtils.dip2px(getActivity(), 300);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.DialogBottomInOut);
        // A ColorDrawable with color 0 is fully transparent, so only the layout's own background
        // shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initView() {
        // Builds seven date entries from rootData, the day after date: index i uses
        // previousDay(rootData, i - 6), so index 6 gets offset 0 and index 0 gets offset -6.
        final String[] dates = new String[7];
        String[] datesName = new String[7];
        // If no entry equals today, the wheel starts on the last index, 6.
        int currentItem = dates.length - 1;
        String rootData = DateHelper.nextDay(date, 1);
        for (int i = dates.length - 1; i >= 0; i--) {
            String d = DateHelper.previousDay(rootData, i - dates.length + 1);
            dates[i] = d;
            datesName[i] = DateFormatUtils.string2String(d, "M月d日");
            // The entry matching today is labelled 今天 instead of its month-day text and becomes
            // the starting position.
            if (TextUtils.equals(date, d)) {
                datesName[i] = "今天";
                currentItem = i;
            }
        }

        DateStringAdapter dateAdapter = new DateStringAdapter(getActivity(), datesName, currentItem);
        wheelDate.setViewAdapter(dateAdapter);
        wheelDate.setCurrentItem(currentItem);
        wheelDate.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                // The listener maps wheel positions back to the full date strings in dates, not to
                // the display labels.
                date = dates[newValue];
            }
        });

        final String[] timeTypes = new String[]{"早餐", "午餐", "晚餐", "上午加餐", "下午加餐", "晚上加餐"};
        // The starting meal slot is found by matching the name for the current timeType against
        // the wheel labels; if none matches, position 0 is used.
        String timeName = DietSportUtils.getTimeTypeName(timeType);
        currentItem = 0;
        for (int i = 0; i < timeTypes.length; i++) {
            if (TextUtils.equals(timeTypes[i], timeName)) {
                currentItem = i;
            }
        }
        DateStringAdapter timeAdapter = new DateStringAdapter(getActivity(), timeTypes, currentItem);
        wheelTimeType.setViewAdapter(timeAdapter);
        wheelTimeType.setCurrentItem(currentItem);
        wheelTimeType.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                // Turns the label back into the numeric meal type, so onPick receives a code
                // rather than text.
                timeType = DietSportUtils.getTimeTypeWithName(timeTypes[newValue]);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setPickListener(OnDateAndTimePickListener dateAndTimePickListener) {
        this.onDateAndTimePickListener = dateAndTimePickListener;
    }

    /**
     * Wheel adapter that shows plain strings at text size 17 in a sans-serif typeface.
     */
    private class DateStringAdapter extends ArrayWheelAdapter<String> {

        int currentItem;
        int currentValue;

        public DateStringAdapter(Context context, String[] items, int current) {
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
            // Records the index of the entry most recently rendered, then delegates to the base
            // adapter.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }
}
