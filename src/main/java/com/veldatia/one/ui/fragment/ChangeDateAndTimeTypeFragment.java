/*
 * onCreate reads the date and time type from the arguments and uses today when the date is empty;
 * this must happen before onCreateView builds the two wheels. Each wheel replaces the held date or
 * timeType with a value it can show, then updates it as the wheel turns. Save posts the held pair
 * on EventBus and closes, while onActivityCreated pins the window to the bottom, full width and
 * 300 dp high. pickableDates is static and uses no view, so the date range is computed apart from
 * the wheels.
 */
package com.veldatia.one.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.R;
import com.veldatia.one.utils.DietSportUtils;
import com.veldatia.tools_library.dietsport_record.event.ChangDataAndTimeTypeEvent;

import de.greenrobot.event.EventBus;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Bottom picker that moves a diet record to another day (one of the seven days up to today, or up
 * to the record's own day when that lies earlier) and meal. Save posts a
 * ChangDataAndTimeTypeEvent with the picked yyyy-MM-dd date and time type, which the open diet
 * dialog takes up.
 */
public class ChangeDateAndTimeTypeFragment extends BaseDialogFragment {

    public static final String KEY_DATE = "date";
    public static final String KEY_TIME_TYPE = "time_type";
    /** The asking page ("baby" for the baby diet dialogs). */
    public static final String KEY_FROM = "from";

    /**
     * Length of the date wheel; pickableDates always returns this many days.
     */
    static final int DAYS = 7;
    /**
     * Order of the meal wheel; each name is turned back into a time type through
     * DietSportUtils.getTimeTypeWithName.
     */
    static final String[] TIME_TYPES = new String[]{"早餐", "午餐", "晚餐", "上午加餐", "下午加餐", "晚上加餐"};

    /**
     * Compared as text with the wheel's dates and today, so it must share their format.
     */
    private String date;
    private int timeType;

    public static ChangeDateAndTimeTypeFragment newInstance(String date, int timeType, String from) {
        ChangeDateAndTimeTypeFragment fragment = new ChangeDateAndTimeTypeFragment();
        Bundle args = new Bundle();
        args.putString(KEY_DATE, date);
        args.putInt(KEY_TIME_TYPE, timeType);
        args.putString(KEY_FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the date falls back to today and timeType stays 0.
        if (getArguments() != null) {
            date = getArguments().getString(KEY_DATE);
            timeType = getArguments().getInt(KEY_TIME_TYPE);
        }
        if (TextUtils.isEmpty(date)) {
            date = DateHelper.today();
        } else {
            date = DateFormatUtils.string2String(date, "yyyy-MM-dd");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_copy_diet_package_date_pick, container, false);
        initDateWheel((WheelView) rootView.findViewById(R.id.wheel_date));
        initTimeTypeWheel((WheelView) rootView.findViewById(R.id.wheel_time_type));
        rootView.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted to every registered subscriber, not only the dialog that opened this
                // picker.
                EventBus.getDefault().post(new ChangDataAndTimeTypeEvent(date, timeType));
                dismissAllowingStateLoss();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Fixed height of 300 dp, converted to pixels for the current screen.
        params.height = ViewUtils.dip2px(getActivity(), 300);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.DialogBottomInOut);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * The days end today, or on the record's day when that is earlier than the seven days up to
     * today.
     */
    static String[] pickableDates(String date, String today) {
        String last = today;
        // Compares yyyy-MM-dd text, whose order matches date order. Worked case, with today as T:
        // a record on T-3 gives T-6 to T, while a record on T-10 gives T-16 to T-10, ending on the
        // record's day. A record after today keeps T as the last day.
        if (date.compareTo(DateHelper.previousDay(today, 1 - DAYS)) < 0) {
            last = date;
        }
        String[] dates = new String[DAYS];
        for (int i = 0; i < DAYS; i++) {
            dates[i] = DateHelper.previousDay(last, i - DAYS + 1);
        }
        return dates;
    }

    private void initDateWheel(WheelView wheelDate) {
        String today = DateHelper.today();
        final String[] dates = pickableDates(date, today);
        String[] names = new String[dates.length];
        // Starts on the last entry, so a date that is not in the list, such as one after today,
        // becomes the newest day.
        int current = dates.length - 1;
        for (int i = 0; i < dates.length; i++) {
            // Today gets its own label; the other days are formatted by DateFormatUtils with a
            // month and day pattern.
            names[i] = TextUtils.equals(dates[i], today) ? "今天" : DateFormatUtils.string2String(dates[i], "M月d日");
            if (TextUtils.equals(dates[i], date)) {
                current = i;
            }
        }
        // The held date becomes the selected entry, so saving without turning the wheel posts the
        // day the wheel shows.
        date = dates[current];
        wheelDate.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), names));
        wheelDate.setCurrentItem(current);
        wheelDate.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                date = dates[newValue];
            }
        });
    }

    private void initTimeTypeWheel(WheelView wheelTimeType) {
        String timeName = DietSportUtils.getTimeTypeName(timeType);
        // An unknown time type starts on breakfast.
        int current = 0;
        for (int i = 0; i < TIME_TYPES.length; i++) {
            if (TextUtils.equals(TIME_TYPES[i], timeName)) {
                current = i;
            }
        }
        // Stores the wheel's choice, so an unknown type is saved as the first meal's type unless
        // the wheel is turned.
        timeType = DietSportUtils.getTimeTypeWithName(TIME_TYPES[current]);
        wheelTimeType.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), TIME_TYPES));
        wheelTimeType.setCurrentItem(current);
        wheelTimeType.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                timeType = DietSportUtils.getTimeTypeWithName(TIME_TYPES[newValue]);
            }
        });
    }
}
