/*
 * Lets the user pick a last-period start date on three wheels (month, day, year) and reports
 * whether that date is allowed. The wheels are filled once for today's date. After that, each
 * selection event updates the matching position and rebuilds the day list when the month or year
 * changes. It then recomputes the yyyy-MM-dd string and the valid flag. A date is valid from three
 * months before today up to today, both ends included; the flag shows or hides the error text and
 * goes to an optional OnStateListener.
 */
package com.veldatia.period.fragment;

import com.veldatia.core.app.BaseFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.veldatia.period.R;
import com.veldatia.period.util.MoonDateFormatUtils;
import com.veldatia.period.util.MoonLogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class LastPeriodFragment extends BaseFragment implements WheelPicker.OnItemSelectedListener {
    WheelPicker  mWheelMonth;
    WheelPicker  mWheelDay;
    WheelPicker  mWheelYear;
    TextView     mTvError;
    /**
     * Month and year positions from the last rebuild of the day list; a selection event compares
     * against them so the day list is rebuilt only when the month or year actually moved.
     */
    int lastMonthPosition;
    int lastYearPosition;
    private List<String> mMonthList = new ArrayList<>();
    private List<String> mDayList   = new ArrayList<>();
    private List<String> mYearList  = new ArrayList<>();
    private int  mMonthPosition;
    private int  mDayPosition;
    private int  mYearPosition;
    private Date mToday;
    /**
     * Lower bound of the valid range: today shifted back three months.
     */
    private Date mPre3MonthDate;
    private Date mCurrentDate;
    private String mCurrentYear;
    private String  mCurrentMonth;
    private String  mCurrentDay;
    private String  dateString;
    private boolean isEnable;
    private OnStateListener mOnStateListener;
    public LastPeriodFragment() {
        // Both reference dates are captured once here, so every later check compares against the
        // day the fragment was built.
        mToday = new Date();
        mPre3MonthDate = MoonDateFormatUtils.getMonth(mToday, -3);
        mCurrentDate = mToday;
        isEnable = true;
    }

    public static LastPeriodFragment newInstance() {
        LastPeriodFragment fragment = new LastPeriodFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.moon_fragment_last_period, container, false);
        mWheelMonth = (WheelPicker) view.findViewById(R.id.wheel_month);
        mWheelDay = (WheelPicker) view.findViewById(R.id.wheel_day);
        mWheelYear = (WheelPicker) view.findViewById(R.id.wheel_year);
        mTvError = (TextView) view.findViewById(R.id.tv_error);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: init fills the lists and positions, then initView reads them and sets
        // mCurrentYear, which the month branch of onItemSelected later parses.
        init(mToday);
        initView();
        refreshState();
    }

    private void init(Date currentDate) {
        mMonthList.clear();
        mYearList.clear();
        mDayList.clear();

        int month = MoonDateFormatUtils.getMonth(currentDate); //当前月份
        int year = MoonDateFormatUtils.getYear(currentDate);//当前年份
        int dayIndex = MoonDateFormatUtils.getDay(currentDate);//当前日
        mMonthList.addAll(Arrays.asList(getResources().getStringArray(R.array.moon_array_month)));
        // Only two years are offered, previous and current; position 1 selects the current year.
        mYearList.add(year - 1 + "");
        mYearList.add(year + "");

        //添加日的列表
        int day = MoonDateFormatUtils.getDaysByYearMonth(year, month);
        for (int i = 1; i <= day; i++) {
            mDayList.add(i + "");
        }
        mWheelMonth.setData(mMonthList);
        mWheelYear.setData(mYearList);
        mWheelDay.setData(mDayList);
        // The utility month is used as 1-based, so index month - 1 picks it in the resource array,
        // just as dayIndex - 1 picks the day.
        mMonthPosition = month - 1;
        mDayPosition = dayIndex - 1;
        mYearPosition = 1;
        lastMonthPosition = mMonthPosition;
        lastYearPosition = mYearPosition;
        mWheelMonth.setSelectedItemPosition(mMonthPosition);
        mWheelYear.setSelectedItemPosition(mYearPosition);
        mWheelDay.setSelectedItemPosition(mDayPosition);

        // Listeners are attached only after the lists and positions are in place, because
        // onItemSelected reads them.
        mWheelMonth.setOnItemSelectedListener(this);
        mWheelYear.setOnItemSelectedListener(this);
        mWheelDay.setOnItemSelectedListener(this);
    }

    /**
     * Refills mDayList with "1" up to the month's length, for example 29 entries when
     * getDaysByYearMonth reports 29; the caller must push the list to the day wheel itself.
     */
    private void initDays(int year, int month) {
        mDayList.clear();
        int day = MoonDateFormatUtils.getDaysByYearMonth(year, month);
        for (int i = 1; i <= day; i++) {
            mDayList.add(i + "");
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        int viewId = picker.getId();
        if (viewId == R.id.wheel_month) {//月份滚轮
            mMonthPosition = position;
            if (lastMonthPosition != mMonthPosition) {//如果与上次位置不同
                lastMonthPosition = mMonthPosition;
                // Uses the year last applied by initView together with the new 1-based month.
                initDays(Integer.valueOf(mCurrentYear), lastMonthPosition + 1);//初始化该月的日
                mWheelDay.setData(mDayList);
                // Keeps the chosen day index if the new month still has it, otherwise falls back
                // to the first day: index 30 (day 31) against a 30-day month exceeds size - 1 =
                // 29, so it resets to 0.
                mDayPosition = mDayPosition <= mDayList.size() - 1 ? mDayPosition : 0;
                mWheelDay.setSelectedItemPosition(mDayPosition);
            }
        } else if (viewId == R.id.wheel_day) {//日滚轮
            mDayPosition = position;
        } else if (viewId == R.id.wheel_year) {
            mYearPosition = position;
            if (lastYearPosition != mYearPosition) {
                lastYearPosition = mYearPosition;
                // A year change reuses the month already applied in mCurrentMonth, so February
                // gets 28 or 29 days depending on the year picked.
                initDays(Integer.valueOf(mYearList.get(mYearPosition)), Integer.parseInt(mCurrentMonth));//初始化该月的日
                mWheelDay.setData(mDayList);
                mDayPosition = mDayPosition <= mDayList.size() - 1 ? mDayPosition : 0;
                mWheelDay.setSelectedItemPosition(mDayPosition);
            }
        }
        // Every event ends with a full recompute, so scrolling the day wheel also updates the date
        // string and the valid flag.
        initView();
    }

    private void initView() {
        mCurrentYear = mYearList.get(mYearPosition);
        mCurrentMonth = (mMonthPosition + 1) + "";
        mCurrentDay = mDayList.get(mDayPosition);
        // Month and day are zero-padded to two digits, so month 3 and day 7 become "03" and "07";
        // the string is then parsed back into mCurrentDate.
        dateString = mCurrentYear + "-" + String.format("%02d", Integer.parseInt(mCurrentMonth))
                + "-" + String.format("%02d", Integer.parseInt(mCurrentDay));
        MoonLogUtils.d(dateString);

        mCurrentDate = MoonDateFormatUtils.string2date(getDateString());

        if (MoonDateFormatUtils.isSameDay(mCurrentDate, mToday)) {
            mTvError.setVisibility(View.INVISIBLE);
            isEnable = true;
        } else if (mCurrentDate.before(mToday) && mCurrentDate.after(mPre3MonthDate) || MoonDateFormatUtils.isSameDay(mCurrentDate, mPre3MonthDate)) {
            mTvError.setVisibility(View.INVISIBLE);
            isEnable = true;
        } else {
            mTvError.setVisibility(View.VISIBLE);
            isEnable = false;
        }
        if (mOnStateListener != null) {
            mOnStateListener.onState(isEnable);
        }
    }

    /**
     * Null until initView has run once.
     */
    public String getDateString() {
        return dateString;
    }

    public void setOnStateListener(OnStateListener onStateListener) {
        mOnStateListener = onStateListener;
    }

    /**
     * Re-sends the current flag without recomputing it, so a listener set after the view was built
     * still receives the state.
     */
    public void refreshState() {
        if (mOnStateListener != null) {
            mOnStateListener.onState(isEnable);
        }
    }

    public boolean isEnable() {
        return isEnable;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMonthList.clear();
        mDayList.clear();
        mYearList.clear();
    }

    public interface OnStateListener {
        void onState(boolean isEnable);
    }
}
