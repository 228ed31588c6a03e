/*
 * Shows a month calendar in a dialog at the top of the screen, marks the days that have diet
 * records, and reports the day the user taps. setRecordOn stores the starting day in current_date
 * and its month as a yyyyMM string in record_on; onCreateView and onActivityCreated then build the
 * month labels from record_on. initListener runs only after the views are bound. Each month change
 * rewrites record_on, refreshes the three labels and refetches records through getDietRecord,
 * whose callback replaces the calendar's day marks. A tapped day or the today button reaches
 * OnDateClickListener and closes the dialog.
 */
package com.veldatia.one.app.tools.dietsport.ui.dialog;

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

public class DietCalendarFragment extends BaseDialogFragment {

    @BindView(R.id.view_expend)
    public View view_expend;

    @BindView(R.id.bt_today)
    public TextView bt_today;

    @BindView(R.id.cv_calendar)
    public CalendarView mCalendarView;

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_previous_date)
    TextView tvPreviousDate;
    @BindView(R.id.tv_next_date)
    TextView tvNextDate;

    /**
     * Public, and also set through setOnDateClickListener; while it is null, a tapped day only
     * closes the dialog.
     */
    public OnDateClickListener dateClickListener;
    /**
     * Latest records from getDietRecord, in reverse response order; cleared on each successful
     * response.
     */
    private List<DietRecord> mRecords = new ArrayList<>();
    /**
     * Month currently shown, as yyyyMM; it starts from setRecordOn and is rewritten by
     * onMonthChange.
     */
    private String record_on;
    /**
     * Day passed to setRecordOn, in yyyy-MM-dd form; it is read only to scroll the calendar to
     * that day when the dialog opens.
     */
    private String current_date;

    private Unbinder unbinder;

    /**
     * The framework needs this public no-argument constructor to recreate the fragment; state set
     * through setRecordOn is not kept in arguments.
     */
    public DietCalendarFragment() {

    }

    public static DietCalendarFragment newInstance() {
        return new DietCalendarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diet_calendar, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Labels the neighbouring months: getYM shifts record_on by -1 or 1, and the result is
        // formatted to yyyyMM, parsed back, then formatted as yyyy年M月, a year-month label with no
        // leading zero on the month.
        tvPreviousDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, -1), "yyyyMM"),"yyyyMM"), "yyyy年M月"));
        tvNextDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, 1), "yyyyMM"),"yyyyMM"), "yyyy年M月"));
        initListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads record_on, so setRecordOn has to run before the dialog is shown; this also starts
        // the first record fetch.
        tvDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
        getDietRecord();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return initDialog();
    }

    private Dialog initDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        //设置dialog 居顶部显示
        window.setGravity(Gravity.TOP);
        //设置 style
        window.setWindowAnimations(R.style.DialogTopInOut);
        //设置顶部 padding 为 48dp
        window.getDecorView().setPadding(0, ViewUtils.dip2px(getContext(), 48), 0, 0);
        // The params object is edited and then written back with setAttributes, because changes to
        // it take effect only once written back.
        WindowManager.LayoutParams params = window.getAttributes();
        //设置 dialog 宽度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置 dialog 高度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置dialog 的参数
        window.setAttributes(params);
        return dialog;
    }


    /**
     * Expects a yyyy-MM-dd string. Keeps the full day in current_date and reduces record_on to its
     * month.
     */
    public void setRecordOn(String record_on) {
        this.current_date = record_on;
        this.record_on = record_on;
        initDate();
    }

    private void initDate() {
        // For example, a yyyy-MM-dd string for the 15th of March becomes its year followed by 03.
        this.record_on = DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyy-MM-dd"), "yyyyMM");
    }

    private void initListener() {
        if (mCalendarView == null) {
            return;
        }

        //清除单选
        mCalendarView.clearSingleSelect();

        // Scrolls to current_date's day 200 ms later, without animation; the null check covers
        // onDestroyView clearing mCalendarView through the unbinder in the meantime.
        mCalendarView.postDelayed(new Runnable() {
            @Override
            public void run() {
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
            public void onCalendarSelect(final Calendar calendar, boolean isClick) {
                // Only selections reported with isClick true go on to the listener and the
                // dismiss.
                if (!isClick) {
                    return;
                }

                // The listener receives the day as a Date built from the Calendar's millisecond
                // time, 500 ms after the tap, posted on the root view; the dialog itself is
                // dismissed at once.
                if (dateClickListener != null) {
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dateClickListener.onDateClick(new Date(calendar.getTimeInMillis()));
                        }
                    }, 500);
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }
        });

        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Builds the yyyyMM string by hand: month 3 gives the year followed by "03", and
                // month 11 gives the year followed by "11".
                if (month < 10) {
                    record_on = year + "0" + month;
                } else {
                    record_on = "" + year + month;
                }
                tvDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
                tvPreviousDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, -1), "yyyyMM"),"yyyyMM"), "yyyy年M月"));
                tvNextDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, 1), "yyyyMM"),"yyyyMM"), "yyyy年M月"));
                // Refetches records so the marks match the newly shown month.
                getDietRecord();
            }
        });
    }

    /**
     * Builds a calendar day whose single scheme carries the record as its object, so the record
     * travels with the marked day.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, DietRecord record) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        Calendar.Scheme mScheme = new Calendar.Scheme();
        mScheme.setObj(record);
        calendar.addScheme(mScheme);
        return calendar;
    }

    private void getDietRecord() {
        // Asks the server for record dates, passing getNextMonthFirstDay of record_on as the only
        // date argument.
        RecordApi.getCanRecordsDatesV2(getContext(), DateFormatUtils.getNextMonthFirstDay(record_on), new OkHttpCallback() {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                // The old list is dropped first; a null or empty parsed list leaves mRecords empty
                // and the map empty.
                mRecords.clear();
                Map<String, Calendar> map = new HashMap<>();
                List<DietRecord> list = FastJsonUtils.parseList(response.optString("data"), DietRecord.class);
                if (list != null && list.size() > 0) {
                    mRecords.addAll(list);
                    // Only mRecords is reversed; the loop below walks the list in response order.
                    Collections.reverse(mRecords);
                    for (DietRecord record : list) {
                        int year = DateHelper.getYear(DateFormatUtils.string2date(record.record_on, "yyyy-MM-dd"));
                        int month = DateHelper.getMonth(DateFormatUtils.string2date(record.record_on, "yyyy-MM-dd"));
                        int day = DateHelper.getDay(DateFormatUtils.string2date(record.record_on, "yyyy-MM-dd"));
                        Calendar calendar = getSchemeCalendar(year, month, day, record);
                        // Keyed by Calendar.toString(), so of two records with the same key, only
                        // the later one stays in the map.
                        map.put(calendar.toString(), calendar);
                    }
                }

                // The response can arrive after onDestroyView has nulled mCalendarView, so marks
                // are set only while the view is bound; an empty map is passed as well.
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
     * Static, so it is shared by all instances; it holds the time of the last click that
     * isFastDoubleClick accepted.
     */
    private static long lastClickTime;

    @OnClick({R.id.tv_previous, R.id.tv_next, R.id.bt_today, R.id.view_expend})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_expend:
                dismissAllowingStateLoss();
                break;
            // The listener is told and the dialog closed only when a listener is set; the calendar
            // scrolls to the current day either way.
            case R.id.bt_today:
                if (dateClickListener != null) {
                    dateClickListener.onBackToTodayClick();
                    dismissAllowingStateLoss();
                }
                mCalendarView.scrollToCurrent();
                break;
            // Pages the calendar one month back or forward with animation; the labels and the
            // record fetch follow from the month-change listener set in initListener, not from
            // here.
            case R.id.tv_previous:
                if (mCalendarView != null) {
                    mCalendarView.scrollToPre(true);
                }
                break;
            case R.id.tv_next:
                if (mCalendarView != null) {
                    mCalendarView.scrollToNext(true);
                }
                break;
        }
        // Every click, whichever branch ran, is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns true when less than 1000 ms has passed since the last accepted call. lastClickTime
     * moves only on false, so with calls at t, t+600 and t+1200 the second is rejected and the
     * third is accepted. A difference of zero or less counts as not fast.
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
        // unbind throws when it is called a second time, so the unbinder is dropped after its
        // first use.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * When run, refetches records for the fragment. It holds the fragment through a WeakReference,
     * so a pending runnable does not keep it alive, and it does nothing once the fragment has been
     * collected.
     */
    private static class CalendClickRunnable implements Runnable {

        private WeakReference<DietCalendarFragment> weakReference;

        CalendClickRunnable(DietCalendarFragment activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            DietCalendarFragment activity = weakReference.get();
            if (activity != null) {
                activity.getDietRecord();
            }
        }
    }

    /**
     * onDateClick receives a tapped day, and onBackToTodayClick is called by the today button.
     */
    public interface OnDateClickListener {
        void onDateClick(Date selectDate);

        void onBackToTodayClick();
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.dateClickListener = listener;
    }

}
