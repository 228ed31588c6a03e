/*
 * Shows a month calendar in a dialog at the top of the screen, marks the days that have diet
 * records, and lets the user pick a day. A caller gets an instance from newInstance and must call
 * setRecordOn with a yyyy-MM-dd date before the view is created. It may also register an
 * OnDateClickListener. record_on holds the visible month as yyyyMM and is shared by the title
 * labels, the month-change listener and getDietRecord, which fetches the marked days for that
 * month. A picked day is reported to the listener after a delay, while the dialog closes at once.
 */
package com.veldatia.one.app.home.ui.fragment.diet;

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

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.model.mine.DietRecord;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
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
    /**
     * Receives picked dates and the back-to-today tap. When it is null, a pick only closes the
     * dialog and the today button only scrolls the calendar.
     */
    public OnDateClickListener dateClickListener;
    @BindView(R.id.calendarView)
    public CalendarView mCalendarView;
    @BindView(R.id.bt_today)
    public TextView bt_today;
    /**
     * Title for the visible month, set in onActivityCreated and again on every month change.
     */
    @BindView(2131298918)
    TextView tvDate;
    @BindView(R.id.tv_previous_date)
    TextView tvPreviousDate;
    @BindView(R.id.tv_next_date)
    TextView tvNextDate;
    @BindView(R.id.view_expend)
    public View view_expend;
    /**
     * Visible month as yyyyMM once setRecordOn has run; every label and the records request are
     * derived from it.
     */
    private String record_on;
    /**
     * Records of the last loaded month, in reversed response order. The list is cleared at the
     * start of every successful response.
     */
    private List<DietRecord> mRecords = new ArrayList<>();
    /**
     * Full yyyy-MM-dd date passed to setRecordOn; the calendar scrolls to this day after opening.
     */
    private String current_date;

    public static DietCalendarFragment newInstance() {
        return new DietCalendarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diet_calendar, container, false);
        ButterKnife.bind(this, view);
        // Neighbour month labels: getYM shifts record_on by one month back or forward. The result
        // is formatted to yyyyMM, parsed back, and shown in the year-month display pattern.
        tvPreviousDate.setText(DateFormatUtils.date2string(
                DateFormatUtils.string2date(
                        DateFormatUtils.date2string(
                                DateFormatUtils.getYM(record_on, -1), "yyyyMM"), "yyyyMM"),
                "yyyy年M月"));
        tvNextDate.setText(DateFormatUtils.date2string(
                DateFormatUtils.string2date(
                        DateFormatUtils.date2string(
                                DateFormatUtils.getYM(record_on, 1), "yyyyMM"), "yyyyMM"),
                "yyyy年M月"));
        initListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set and the first records request starts only after the view exists, so the
        // calendar is bound when the result arrives.
        tvDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on,
                "yyyyMM"), "yyyy年M月"));
        getDietRecord();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return initDialog();
    }

    /**
     * The window is full width, as high as its content, and pinned to the top. Its decor view has
     * 48 dp of top padding, so the calendar opens below that strip with the top-in-out animation.
     */
    private Dialog initDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.DialogTopInOut);
        window.getDecorView().setPadding(0, ViewUtils.dip2px(getContext(), 48f), 0,
                0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Must run before onCreateView, because the labels there parse record_on. Calling it again
     * resets both the scroll target and the visible month.
     */
    public void setRecordOn(String record_on) {
        this.current_date = record_on;
        this.record_on = record_on;
        initDate();
    }

    private void initDate() {
        // Reduces the full date to its month, e.g. 2024-03-15 becomes 202403.
        Date date = DateFormatUtils.string2date(record_on, "yyyy-MM-dd");
        record_on = DateFormatUtils.date2string(date, "yyyyMM");
    }

    private void initListener() {
        if (mCalendarView == null) {
            return;
        }
        // Any earlier single selection is cleared. The scroll to current_date is posted 200 ms
        // later without animation. The delayed task checks mCalendarView again because the view
        // may have been released by then.
        mCalendarView.clearSingleSelect();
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
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(final Calendar calendar, boolean isClick) {
                // Only user taps count; selections with isClick false are ignored.
                if (!isClick) {
                    return;
                }
                if (dateClickListener != null) {
                    // The listener is called 500 ms later through the root view's queue, while the
                    // dialog is dismissed at once. dismissAllowingStateLoss allows this even after
                    // state was saved.
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dateClickListener.onDateClick(new Date(calendar.getTimeInMillis()));
                        }
                    }, 500);
                }
                dismissAllowingStateLoss();
            }

        });
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Builds yyyyMM with a zero-padded month: year 2024 with month 3 gives 202403, and
                // month 11 gives 202411. The labels and the marked days then follow the new month.
                if (month < 10) {
                    record_on = year + "0" + month;
                } else {
                    record_on = year + "" + month;
                }
                tvDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date
                        (record_on, "yyyyMM"), "yyyy年M月"));
                tvPreviousDate.setText(DateFormatUtils.date2string(
                        DateFormatUtils.string2date(
                                DateFormatUtils.date2string(
                                        DateFormatUtils.getYM(record_on, -1), "yyyyMM"), "yyyyMM"),
                        "yyyy年M月"));
                tvNextDate.setText(DateFormatUtils.date2string(
                        DateFormatUtils.string2date(
                                DateFormatUtils.date2string(
                                        DateFormatUtils.getYM(record_on, 1), "yyyyMM"),
                                "yyyyMM"), "yyyy年M月"));
                getDietRecord();
            }
        });
    }

    /**
     * Builds a calendar day whose single scheme carries the DietRecord as its object, so the day
     * view can read the record back.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, DietRecord dietRecord) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        Calendar.Scheme scheme = new Calendar.Scheme();
        scheme.setObj(dietRecord);
        calendar.addScheme(scheme);
        return calendar;
    }

    private static class CalendClickRunnable implements Runnable {

        private WeakReference<DietCalendarFragment> weakReference;

        CalendClickRunnable(DietCalendarFragment dietCalendarFragment) {
            weakReference = new WeakReference<>(dietCalendarFragment);
        }

        @Override
        public void run() {
            DietCalendarFragment dietCalendarFragment = weakReference.get();

            if (dietCalendarFragment == null) {
                return;
            }

            dietCalendarFragment.getDietRecord();

        }
    }

    private void getDietRecord() {
        // Asks for the dated days, passing the first day of the month after record_on.
        RecordApi.getCanRecordsDatesV2(getContext(), DateFormatUtils.getNextMonthFirstDay(record_on), new JsonCallback(getContext()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // mRecords is emptied before parsing. If data is missing or empty, the map stays
                // empty and is still passed to the calendar.
                mRecords.clear();
                Map<String, Calendar> map = new HashMap<>();
                List<DietRecord> dietRecords = FastJsonUtils.parseList(object.optString("data"), DietRecord.class);
                if (dietRecords != null && dietRecords.size() > 0) {
                    mRecords.addAll(dietRecords);
                    // mRecords keeps the records in reversed order, while the map below is filled
                    // from the list as received.
                    Collections.reverse(mRecords);
                    for (DietRecord dietRecord : dietRecords) {
                        int year = DateHelper.getYear(DateFormatUtils.string2date(dietRecord.record_on, "yyyy-MM-dd"));
                        int month = DateHelper.getMonth(DateFormatUtils.string2date(dietRecord.record_on, "yyyy-MM-dd"));
                        int day = DateHelper.getDay(DateFormatUtils.string2date(dietRecord.record_on, "yyyy-MM-dd"));
                        Calendar calendar = getSchemeCalendar(year, month, day, dietRecord);
                        // Keyed by Calendar.toString, the key this calendar view uses to look up
                        // scheme days. If two records fall on the same day, the later one in the
                        // list replaces the earlier.
                        map.put(calendar.toString(), calendar);
                    }
                }
                // Marks are not applied when no month is set or the view was released before the
                // response came back.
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


    @OnClick({R.id.view_expend, 2131298273, R.id.bt_today, 2131298251})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            // These two numeric ids page the calendar back and forward one month, animated. The
            // month-change listener then updates the labels and reloads the records.
            case 2131298251:
                if (mCalendarView != null) {
                    mCalendarView.scrollToPre(true);
                }
                break;
            case 2131298273:
                if (mCalendarView != null) {
                    mCalendarView.scrollToNext(true);
                }
                break;
            // With a listener set, the today request is reported and the dialog closes; the
            // calendar scrolls to the current day in either case.
            case R.id.bt_today:
                if (dateClickListener != null) {
                    dateClickListener.onBackToTodayClick();
                    dismissAllowingStateLoss();
                }
                mCalendarView.scrollToCurrent();
                break;
            case R.id.view_expend:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Static, so it is shared by all instances; it holds the time of the last click that was let
     * through.
     */
    private static long lastClickTime;

    /**
     * 防止快速点击设置
     *
     * @return boolean
     */
    public static boolean isFastDoubleClick() {
        // A click is fast when it comes less than 1000 ms after the last accepted one, and then
        // lastClickTime stays unchanged. With a last accepted time of 10000, a click at 10500
        // returns true, and one at 11200 returns false and becomes the new reference. A difference
        // of 0 or less counts as not fast.
        long time = System.currentTimeMillis();
        long timeDd = time - lastClickTime;
        if (0 < timeDd && timeDd < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setOnDateClickListener(OnDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    /**
     * Callback for the host. onDateClick gets a Date built from the picked day's milliseconds;
     * onBackToTodayClick comes from the today button just before the dialog closes.
     */
    public interface OnDateClickListener {

        void onDateClick(Date date);

        void onBackToTodayClick();
    }
}
