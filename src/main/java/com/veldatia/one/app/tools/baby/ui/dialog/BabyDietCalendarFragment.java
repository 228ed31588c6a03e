/*
 * Shows a month calendar in a dialog pinned to the top of the screen, marks the days that have
 * baby diet records, and reports the day the user taps. setRecordOn should be called before the
 * view is created, because onCreateView and onActivityCreated both read record_on; it keeps the
 * full yyyy-MM-dd date for the first scroll and reduces record_on to a yyyyMM month. onCreateView
 * fills the previous and next month labels and wires the listeners. onActivityCreated shows the
 * month title and starts the first record load, and every later month change recomputes the three
 * labels and loads again. Each load replaces the calendar's whole scheme map with one entry per
 * returned record.
 */
package com.veldatia.one.app.tools.baby.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import butterknife.Unbinder;

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.model.mine.DietRecord;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BabyDietCalendarFragment extends BaseDialogFragment {
    @BindView(R.id.tv_previous_date)
    TextView  tvPreviousDate;
    @BindView(R.id.tv_next_date)
    TextView  tvNextDate;
    @BindView(R.id.tv_date)
    TextView  tvDate;

    @BindView(R.id.bt_today)
    public TextView bt_today;

    @BindView(R.id.calendarView)
    public CalendarView mCalendarView;
    /**
     * Records from the latest load, in reversed server order; cleared at the start of each
     * successful response.
     */
    private List<DietRecord> mRecords = new ArrayList<>();

    /**
     * Static, so it is shared by every instance; holds the time of the last click that
     * isFastDoubleClick accepted.
     */
    private static long lastClickTime;

    /**
     * The yyyy-MM-dd date passed to setRecordOn. Unlike record_on it is never rewritten on a month
     * change, so the delayed first scroll targets that exact day.
     */
    private String current_date;

    @BindView(R.id.view_expend)
    public View view_expend;

    public OnDateClickListener dateClickListener;


    /**
     * Takes no arguments; the month is supplied afterwards through setRecordOn.
     */
    public static BabyDietCalendarFragment newInstance() {
        BabyDietCalendarFragment fragment = new BabyDietCalendarFragment();
        return fragment;
    }

    /**
     * 当前显示的月份，格式yyyyMM
     */
    private String record_on;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_baby_diet_calendar, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Labels the month before record_on (offset -1 to getYM), formatted through yyyyMM and
        // shown in the yyyy年M月 display pattern.
        String previousMonth = DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, -1), "yyyyMM");
        Date previousDate = DateFormatUtils.string2date(previousMonth, "yyyyMM");
        String previousText = DateFormatUtils.date2string(previousDate, "yyyy年M月");
        tvPreviousDate.setText(previousText);
        // Same chain with offset +1 for the following month's label.
        tvNextDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, 1),
                "yyyyMM"), "yyyyMM"), "yyyy年M月"));
        // Listeners are wired only after ButterKnife.bind, because initListener returns early
        // while mCalendarView is still null.
        initListener();
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound tvDate exists here; the first record load also
        // starts here.
        tvDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
        getDietRecord();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
        return initDialog();
    }

    /**
     * Builds a full-width, content-height window pinned to the top, with the top-in/out animation.
     * It is pushed down by 48dp of decor padding, converted to pixels for the device density.
     */
    private Dialog initDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        // 显示在顶部
        window.setGravity(Gravity.TOP);
        // 动画效果
        window.setWindowAnimations(R.style.DialogTopInOut);
        // 设置默认padding
        window.getDecorView().setPadding(0, ViewUtils.dip2px(getContext(), 48), 0, 0);
        // 设置总体大小
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        return dialog;
    }

    /**
     * Stores the raw yyyy-MM-dd value in both fields, then initDate reduces record_on to its
     * month. Example: 2024-03-15 leaves current_date as 2024-03-15 and record_on as 202403.
     */
    public void setRecordOn(String record_on) {
        this.current_date = record_on;
        this.record_on = record_on;
        initDate();
    }

    /**
     * 传过来的日期格式yyyy-mm-dd
     */
    private void initDate() {
        // Only the year and month survive the reformat.
        Date record = DateFormatUtils.string2date(record_on, "yyyy-MM-dd");
        record_on = DateFormatUtils.date2string(record, "yyyyMM");
    }

    private void initListener() {
        if (mCalendarView == null) {
            return;
        }
        // Clears any single selection, so no day shows as selected until the user taps one.
        mCalendarView.clearSingleSelect();
        // The scroll waits 200 ms and checks mCalendarView again, because onDestroyView may have
        // unbound it by then.
        mCalendarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // current_date is parsed once per field, from the date given to setRecordOn.
                int year = DateHelper.getYear(DateFormatUtils.string2date(current_date, "yyyy-MM-dd"));
                int month = DateHelper.getMonth(DateFormatUtils.string2date(current_date, "yyyy-MM-dd"));
                int day = DateHelper.getDay(DateFormatUtils.string2date(current_date, "yyyy-MM-dd"));
                if (mCalendarView != null) {
                    mCalendarView.scrollToCalendar(year, month, day, false, false);
                }
            }
        }, 200);
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(final Calendar calendar, boolean isClick) {
                // Ignores selections that come from scrolling or code; only a user tap reports a
                // date and closes the dialog.
                if (!isClick) {
                    return;
                }
                if (dateClickListener != null) {
                    // 延时回调所选日期
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dateClickListener.onDateClick(new Date(calendar.getTimeInMillis()));
                        }
                    }, 500);
                }
                // Dismisses even after state was saved, which avoids the exception a plain dismiss
                // would raise then.
                dismissAllowingStateLoss();
            }
        });

        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Rebuilds record_on as yyyyMM with a zero-padded month: year 2024 and month 3
                // give 202403, and month 11 gives 202411. The leading empty string in the else
                // branch forces string concatenation instead of adding year and month as numbers.
                if (month < 10) {
                    record_on = year + "0" + month;
                } else {
                    record_on = "" + year + month;
                }
                // All three labels are recomputed from the new record_on, and then the new month's
                // records are loaded.
                tvDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyyMM"),
                        "yyyy年M月"));
                tvPreviousDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, -1), "yyyyMM"), "yyyyMM"),
                        "yyyy年M月"));
                tvNextDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, 1), "yyyyMM"), "yyyyMM"),
                        "yyyy年M月"));
                getDietRecord();
            }
        });
    }

    /**
     * Builds a day with one scheme that carries the record, so the calendar can mark that day. The
     * month value is used exactly as given.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, DietRecord record) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        Calendar.Scheme postRecord = new Calendar.Scheme();
        postRecord.setObj(record);
        calendar.addScheme(postRecord);
        return calendar;
    }

    /**
     * Requests record dates using the value getNextMonthFirstDay derives from record_on. Each
     * record's yyyy-MM-dd date then becomes a scheme, keyed by Calendar.toString().
     */
    private void getDietRecord() {
        RecordApi.getBabyCanRecordsDatesV2(getContext(), DateFormatUtils.getNextMonthFirstDay(record_on),
                new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                // Cleared only inside ok, so a request that never reaches ok leaves the earlier
                // records in place.
                mRecords.clear();
                Map<String, Calendar> map = new HashMap<>();
                List<DietRecord> list = FastJsonUtils.parseList(json.optString("data"),
                        DietRecord.class);
                if (list != null && list.size() > 0) {
                    mRecords.addAll(list);
                    // Only mRecords is reversed; the loop below walks the parsed list in its
                    // original order.
                    Collections.reverse(mRecords);
                    for (DietRecord record : list) {
                        int year = DateHelper.getYear(DateFormatUtils.string2date(record.record_on,
                                "yyyy-MM-dd"));
                        int month = DateHelper.getMonth(DateFormatUtils.string2date(record.record_on, "yyyy-MM-dd"));
                        int day = DateHelper.getDay(DateFormatUtils.string2date(record.record_on, "yyyy-MM-dd"));
                        Calendar calendar = getSchemeCalendar(year, month, day, record);
                        // Calendars that print the same string replace one another in the map, and
                        // the last one in list order wins.
                        map.put(calendar.toString(), calendar);
                    }
                }
                // The map is passed even when it is empty. The null check covers a response that
                // arrives after the view was unbound.
                if (!TextUtils.isEmpty(record_on) && mCalendarView != null) {
                    mCalendarView.setSchemeDate(map);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Handles four views. The view with the first numeric id scrolls back one month and the one
     * with the second scrolls forward; either change then reaches onMonthChange above.
     */
    @OnClick({2131298956, 2131298984, R.id.bt_today, R.id.view_expend})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131298956:
                if (mCalendarView != null) {
                    mCalendarView.scrollToPre(true);
                }
                break;
            case 2131298984:
                if (mCalendarView != null) {
                    mCalendarView.scrollToNext(true);
                }
                break;
            // Notifies the listener and closes only when a listener is set; the calendar scrolls
            // to the current day in either case.
            case R.id.bt_today:
                if (dateClickListener != null) {
                    dateClickListener.onBackToTodayClick();
                    dismissAllowingStateLoss();
                }
                mCalendarView.scrollToCurrent();
                break;
            // Tapping view_expend only closes the dialog.
            case R.id.view_expend:
                dismissAllowingStateLoss();
                break;
        }
        // Reports the click to the Sensors Data analytics SDK after the switch, for every handled
        // id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns true when less than 1000 ms has passed since the last accepted click. The timestamp
     * is updated only on accepted clicks, so a run of fast taps doesn't stretch the window. A zero
     * or negative gap counts as accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds once and nulls the Unbinder, because a second unbind throws
        // IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Holds the fragment weakly, so a posted run doesn't keep it alive. If the fragment was
     * collected, run does nothing; otherwise it reloads the records.
     */
    private static class CalendClickRunnable implements Runnable {
        private WeakReference<BabyDietCalendarFragment> weakReference;

        CalendClickRunnable(BabyDietCalendarFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            BabyDietCalendarFragment fragment = weakReference.get();
            if (fragment != null) {
                fragment.getDietRecord();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off both callbacks.
     */
    public void setOnDateClickListener(OnDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    /**
     * onDateClick receives the tapped day, and onBackToTodayClick fires from the today button.
     */
    public interface OnDateClickListener {
        void onDateClick(Date day);

        void onBackToTodayClick();
    }

}
