/*
 * Backs a month grid of 42 day cells (six rows of seven) for the month of the date passed in,
 * marking period days, expected days, the fertile window, today and the selected cell. The
 * constructor reads today's date, computes the month's length, the weekday offset of its first day
 * and the previous month's length, then fills the cells with day numbers. refresh clears the
 * per-day flags and reruns calculateType, which classifies each in-month day against the period
 * records and the confirmed records before the grid is redrawn. getView turns each CalCard's
 * fields into colours and icons, posts a NoteEvent for the selected cell and reports taps through
 * OnCalendarItemSelectedListener.
 */
package com.veldatia.period.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldatia.period.R;
import com.veldatia.period.event.NoteEvent;
import com.veldatia.period.model.CalCard;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.util.MoonDateFormatUtils;
import com.veldatia.period.util.MoonLogUtils;
import com.veldatia.period.util.MoonPrefUtils;
import com.veldatia.period.util.MoonSpecialCalendar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
    static final String TAG = CalendarAdapter.class.getName();
    // 是否为闰年
    private boolean mIsLeapyear = false;
    // 某月的 天数
    private int mDaysOfMonth = 0;
    // 某月 第一天 星期几
    private int mDayOfWeek = 0;
    // 上一个月的总天数
    private int mLastDaysOfMonth = 0;

    private Context mContext;

    // 日
    private int sys_day;
    // 月（这里from 1-12）
    private int sys_month;
    //年
    private int sys_year;

    private int mCurrentYear;
    private int mCurrentMonth;
    private Date mCurrentDate;

    /**
     * There are 42 fixed slots: cells before mDayOfWeek hold the previous month's last days, then
     * come the current month's days, then the next month numbered from 1.
     */
    private CalCard[] mDateCardList = new CalCard[42];
    private MoonSpecialCalendar mSc = null;
    /**
     * mPeriodRecords drive period and fertile marking, while mConfirmRecords drive only the action
     * types set in caculateActionType. Both lists are kept by reference as passed in.
     */
    private List<PeriodRecord> mPeriodRecords;
    private List<PeriodRecord> mConfirmRecords;

    /**
     * -1 means no cell is selected. The value is set through setCurrentSelected or
     * setDefaultSelectDate and compared against position in getView.
     */
    private int mCurrentSelected = -1;

    public OnCalendarItemSelectedListener onCalendarItemSelectedListener;

    /**
     * 构造
     *
     * @param context
     * @param date
     * @param periodRecords
     * @param confirmRecords
     */
    public CalendarAdapter(Context context, Date date, List<PeriodRecord> periodRecords, List<PeriodRecord> confirmRecords) {
        mContext = context;
        mCurrentDate = date;
        mPeriodRecords = periodRecords;
        mConfirmRecords = confirmRecords;
        // Order matters here: initCalendar sets the offset and lengths that initMonthNumber uses
        // to lay out the cells. Period flags are not computed here; refresh does that.
        initSysDate();
        initCalendar();
        initMonthNumber();
    }


    private void initSysDate() {
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        sys_year = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to get the 1–12 month that the today checks
        // compare with mCurrentMonth.
        sys_month = c.get(Calendar.MONTH) + 1;
        sys_day = c.get(Calendar.DATE);
    }

    public void initCalendar() {
        mSc = new MoonSpecialCalendar();
        mCurrentYear = MoonDateFormatUtils.getYear(mCurrentDate);
        mCurrentMonth = MoonDateFormatUtils.getMonth(mCurrentDate);
        mIsLeapyear = mSc.isLeapYear(mCurrentYear);
        mDaysOfMonth = mSc.getDaysOfMonth(mIsLeapyear, mCurrentMonth);
        mDayOfWeek = mSc.getWeekdayOfMonth(mCurrentYear, mCurrentMonth);
        mLastDaysOfMonth = mSc.getDaysOfMonth(mIsLeapyear, mCurrentMonth - 1);
    }

    /**
     * 将一个月中的每一天的值添加入数组mDateCardList中
     */
    public void initMonthNumber() {
        int nextMonthDayNumber = 1;
        for (int i = 0; i < mDateCardList.length; i++) {
            // 前一个月
            if (i < mDayOfWeek) {
                // Leading cells count up to the previous month's last day. Example: with offset 3
                // and a 30-day previous month, temp is 28, so cells 0–2 show 28, 29 and 30.
                int temp = mLastDaysOfMonth - mDayOfWeek + 1;
                mDateCardList[i] = new CalCard(temp + i);
                mDateCardList[i].isCurrentMonth = false;
            }
            // 本月
            else if (i < mDaysOfMonth + mDayOfWeek) {
                // 本月日期
                int day = i - mDayOfWeek + 1;
                // 今日
                if (sys_year == mCurrentYear && sys_month == mCurrentMonth && sys_day == day) {
                    mDateCardList[i] = new CalCard(day);
                } else {
                    mDateCardList[i] = new CalCard(day);
                }
                mDateCardList[i].isCurrentMonth = true;
            }
            // 下一个月
            else {
                // Trailing cells restart at 1. Example: with offset 3 and a 31-day month, cells
                // 3–33 show 1–31 and cells 34–41 show 1–8.
                mDateCardList[i] = new CalCard(nextMonthDayNumber);
                mDateCardList[i].isCurrentMonth = false;
                nextMonthDayNumber++;
            }
        }
    }

    /**
     * Clears the per-day state that the last calculateType run left in in-month cells and re-marks
     * today, so refresh can recompute from a reset grid. Out-of-month cells only get
     * isCurrentMonth reset.
     */
    public void initCardList() {
        for (int i = 0; i < mDateCardList.length; i++) {
            if (i < mDayOfWeek) {
                mDateCardList[i].isCurrentMonth = false;
            } else if (i < mDaysOfMonth + mDayOfWeek) {
                mDateCardList[i].isFertile = false;
                mDateCardList[i].periodRecord = null;
                mDateCardList[i].isToday = false;
                mDateCardList[i].isInPeroid = false;

                mDateCardList[i].isCurrentMonth = true;
                // 本月日期
                int day = i - mDayOfWeek + 1;
                // 今日
                if (sys_year == mCurrentYear && sys_month == mCurrentMonth && sys_day == day) {
                    // Only today's cell passes true as the third setValue argument, using the same
                    // today test as initMonthNumber.
                    mDateCardList[i].setValue(0, 0, true, true);
                } else {
                    mDateCardList[i].setValue(0, 0, false, true);
                }
            } else {
                mDateCardList[i].isCurrentMonth = false;
            }
        }
    }

    /**
     * 刷新内容
     */
    public void refresh() {
        // initCardList must run first because calculateType writes only the fields its branches
        // reach and relies on the reset for the rest.
        initCardList();
        calculateType();
        this.notifyDataSetChanged();
    }

    /**
     * 本月需要六行时显示全部42格，否则显示35格
     */
    @Override
    public int getCount() {
        // endPosition is one past the last in-month cell. Example: offset 5 and 31 days give 36,
        // which needs a sixth row, so 42 cells are shown; offset 3 and 31 days give 34, so 35
        // cells are shown.
        return endPosition() > 35 ? mDateCardList.length : 35;
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, because cell data is read directly from mDateCardList.
        return position;
    }

    public String getDateString(int position) {
        // Always combines the adapter's year and month with the cell's day number, zero-padded, so
        // month 3 and day 7 become -03- and -07.
        return mCurrentYear + "-" + String.format("%02d", mCurrentMonth) + "-" + String.format("%02d", mDateCardList[position].date);
    }

    public Date getDate(int position) {
        return MoonDateFormatUtils.string2date(getDateString(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.moon_item_calendar, null);
            holder.rl_content = convertView.findViewById(R.id.rl_content);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.view_period = convertView.findViewById(R.id.view_period);
            holder.iv_start = convertView.findViewById(R.id.iv_start);
            holder.iv_end = convertView.findViewById(R.id.iv_end);
            holder.iv_fertile = convertView.findViewById(R.id.iv_fertile);
            holder.view_bg_select = convertView.findViewById(R.id.view_bg_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Computed for every cell, out-of-month ones included, and captured by the click listener
        // and the NoteEvent.
        final Date datePosition = getDate(position);

        /**
         * 更新视图
         */
        CalCard calCardbean = mDateCardList[position];
        holder.tv_date.setText(calCardbean.date + "");
        // Every indicator is reset before this cell's state is applied, since convertView may be a
        // recycled view still showing another day's marks.
        holder.view_period.setVisibility(View.INVISIBLE);
        holder.iv_fertile.setVisibility(View.GONE);
        holder.iv_end.setVisibility(View.GONE);
        holder.iv_start.setVisibility(View.GONE);
        holder.rl_content.setBackgroundResource(0);
        holder.view_bg_select.setVisibility(View.GONE);
        if (calCardbean.isCurrentMonth) {
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.moon_color_light));

            // periodType values, as set in calculateType: 1 is a confirmed period day that has
            // started, 2 is any other day inside a record, 3 is a fertile-window day outside a
            // period, and 0 is none of these.
            if (calCardbean.periodType == 1) {
                holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.moon_color_period));
                holder.view_period.setBackgroundColor(mContext.getResources().getColor(R.color.moon_color_period));
                holder.view_period.setVisibility(View.VISIBLE);
            } else if (calCardbean.periodType == 2) {
                holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.moon_color_pre_period));
                holder.view_period.setBackgroundColor(mContext.getResources().getColor(R.color.moon_color_pre_period));
                holder.view_period.setVisibility(View.VISIBLE);
            } else if (calCardbean.periodType == 3) {
                holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.moon_color_fertile));
                holder.view_period.setVisibility(View.INVISIBLE);
            } else if (calCardbean.periodType == 0) {
                holder.view_period.setVisibility(View.INVISIBLE);
            }

            // stateType 1 marks a record's first day and 2 its last. The confirmed or expected
            // icon is chosen only while the Realm object is still valid; otherwise the icon view
            // keeps whatever background it already had.
            if (calCardbean.stateType == 1) {
                holder.iv_start.setVisibility(View.VISIBLE);
                if (calCardbean.periodRecord != null && calCardbean.periodRecord.isValid()) {
                    holder.iv_start.setBackgroundResource((calCardbean.periodRecord.isConfirm() ? R.drawable.moon_ic_calendar_start : R.drawable
                            .moon_ic_calendar_expected_start));
                }
            } else if (calCardbean.stateType == 2) {
                holder.iv_end.setVisibility(View.VISIBLE);
                if (calCardbean.periodRecord != null && calCardbean.periodRecord.isValid()) {
                    holder.iv_end.setBackgroundResource((calCardbean.periodRecord.isConfirm() ? R.drawable.moon_ic_calendar_end : R.drawable
                            .moon_ic_calendar_expected_end));
                }
            }
            holder.iv_fertile.setVisibility(calCardbean.isFertile ? View.VISIBLE : View.GONE);
            if (calCardbean.isToday) {
                holder.rl_content.setBackgroundResource(R.drawable.moon_shap_bg_today);
            }

            if (getCurrentSelected() == position) {
                MoonLogUtils.d("当前选中日期是:" + getDateString(position) + " " + getCurrentSelected());
                holder.view_bg_select.setVisibility(View.VISIBLE);
                // The event is posted each time the selected cell is bound, so every
                // notifyDataSetChanged or rebind of that cell posts it again.
                EventBus.getDefault().post(new NoteEvent().setDate(datePosition).setCardModel(calCardbean));
            } else {
                holder.view_bg_select.setVisibility(View.GONE);
            }

            // The listener is set on each bind so the captured date and position match this cell.
            // The listener field is read at click time, so it may be assigned after the views
            // exist.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (onCalendarItemSelectedListener != null) {
                        onCalendarItemSelectedListener.onCalendarItemSelected(datePosition, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.moon_color_calendar_disabled));
            // Cleared for out-of-month cells because a recycled view may still carry a listener
            // from an in-month cell.
            convertView.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * 计算经期类型
     */
    public void calculateType() {
        // 如果没有记录，直接返回 月经期未知
        if (mPeriodRecords.size() == 0) {
            // With no period records, every in-month day gets actionType 4 and the rest of the
            // classification is skipped.
            for (int i = mDayOfWeek; i < mDayOfWeek + mDaysOfMonth; i++) {
                mDateCardList[i].actionType = 4;
            }
            return;
        }
        final Date nowDate = new Date();
        // Only in-month cells are classified, from the offset up to endPosition exclusive.
        for (int i = mDayOfWeek; i < mDayOfWeek + mDaysOfMonth; i++) {
            // This local variable shadows the field of the same name; the field keeps the
            // adapter's month date.
            Date mCurrentDate = getDate(i);
            mDateCardList[i].actionType = 4;
            // Gets the index of the first record whose span covers this day, with start and end
            // days included.
            int position = isPeriod(mCurrentDate);
            if (position != -1) {
                PeriodRecord periodRecord = mPeriodRecords.get(position);
                mDateCardList[i].periodRecord = periodRecord;
                // A day counts as an actual period day only if its record is confirmed and started
                // today or earlier; otherwise it is shown as expected, with actionType 4.
                if ((periodRecord.getStart_on().before(nowDate) || MoonDateFormatUtils.isSameDay(periodRecord.getStart_on(), nowDate)) && periodRecord.isConfirm()) {
                    mDateCardList[i].periodType = 1;
                    mDateCardList[i].actionType = 2;
                    mDateCardList[i].isInPeroid = true;
                } else {
                    mDateCardList[i].periodType = 2;
                    mDateCardList[i].actionType = 4;
                }
                // isStart and isEnd check every record, not only the one found above. Start wins
                // when a day is both a start and an end.
                if (isStart(i)) {
                    mDateCardList[i].stateType = 1;
                    if (periodRecord.isConfirm()) {
                        //月经第一天
                        mDateCardList[i].actionType = 1;
                    }
                } else if (isEnd(i)) {
                    mDateCardList[i].stateType = 2;
                    if (periodRecord.isConfirm()) {
                        //月经最后一天
                        mDateCardList[i].actionType = 2;
                    }
                } else {
                    mDateCardList[i].stateType = 0;
                }
            } else {
                // Outside any period the day is either in the fertile window or plain, and its
                // action type comes from the confirmed records.
                if (isFertile(mCurrentDate, i)) {
                    mDateCardList[i].periodType = 3;
                } else {
                    mDateCardList[i].periodType = 0;
                }
                caculateActionType(mCurrentDate, i);
            }
        }
    }

    /**
     * 计算操作类型
     *
     * @param mCurrentDate
     * @param position
     */
    private void caculateActionType(Date mCurrentDate, int position) {
        // Checks the day against windows around every confirmed record in list order without
        // stopping, so a later record's match can overwrite an earlier one. Example: for a record
        // from day 20 to day 24 with a stored duration of 7, days 9–14 give 6, days 15–19 give 5,
        // and days 25–29 give 3. Strict before/after plus isSameDay decide the edges.
        int size = mConfirmRecords.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                PeriodRecord periodRecord = mConfirmRecords.get(i);
                Date start = periodRecord.getStart_on();
                Date end = periodRecord.getEnd_on();
                Date start_5 = MoonDateFormatUtils.getDay(start, -5);
                Date end_5 = MoonDateFormatUtils.getDay(end, 5);
                if (mCurrentDate.before(start_5) && mCurrentDate.after(MoonDateFormatUtils.getDay(start_5, -MoonPrefUtils.getDuration()))) {
                    if (mDateCardList[position].actionType == 3) {
                        //编辑经期
                        mDateCardList[position].actionType = 3;
                    } else {
                        //添加
                        mDateCardList[position].actionType = 6;
                    }
                } else if ((mCurrentDate.after(start_5) && mCurrentDate.before(start)) || MoonDateFormatUtils.isSameDay(start_5, mCurrentDate)) {
                    // A lead-in day that falls no more than five days past the previous record's
                    // end gets 0 instead of 5. Index i-1 is taken as the previous record, so the
                    // list order decides which records are compared.
                    if (i != 0) {
                        //比较和上一组是否连续
                        PeriodRecord pre = mConfirmRecords.get(i - 1);
                        Date pre_end_5 = MoonDateFormatUtils.getDay(pre.getEnd_on(), 5);
                        if (mCurrentDate.getTime() <= pre_end_5.getTime()) {
                            //当前日期和上一组日期连续 将属于上一组
                            mDateCardList[position].actionType = 0;
                        } else {
                            //向前
                            mDateCardList[position].actionType = 5;
                            mDateCardList[position].periodRecord = periodRecord;
                        }
                    } else {
                        //向前
                        mDateCardList[position].actionType = 5;
                        mDateCardList[position].periodRecord = periodRecord;
                    }
                } else if ((mCurrentDate.after(end) && mCurrentDate.before(end_5)) || MoonDateFormatUtils.isSameDay(mCurrentDate, end_5)) {
                    // Mirrors the lead-in check: a day at or after the next record's start minus
                    // five days gets 0 instead of 3.
                    if (i != size - 1) {
                        //比较和下一组是否连续
                        PeriodRecord next = mConfirmRecords.get(i + 1);
                        Date next_start_5 = MoonDateFormatUtils.getDay(next.getStart_on(), -5);
                        if (mCurrentDate.getTime() >= next_start_5.getTime()) {
                            mDateCardList[position].actionType = 0;
                        } else {
                            //向后
                            mDateCardList[position].actionType = 3;
                            mDateCardList[position].periodRecord = periodRecord;
                        }
                    } else {
                        //向后
                        mDateCardList[position].actionType = 3;
                        mDateCardList[position].periodRecord = periodRecord;
                    }
                } else {
                    // This branch only changes a cell whose actionType is still -1 when it is
                    // reached.
                    if (mDateCardList[position].actionType == -1) {
                        //未知
                        mDateCardList[position].actionType = 4;
                        mDateCardList[position].periodRecord = periodRecord;
                    }
                }
            }
        }
    }

    /**
     * 判断指定日期是否在一条月经期记录之间
     *
     * @param date
     * @return -1 为没找到
     */
    private int isPeriod(Date date) {
        int i = 0;
        // A linear scan where days strictly inside a span use Date.after and before, while both
        // end days match by calendar day through isSameDay.
        for (; i < mPeriodRecords.size(); i++) {
            if ((date.after(mPeriodRecords.get(i).getStart_on()) && date.before(mPeriodRecords.get(i).getEnd_on())) || MoonDateFormatUtils.isSameDay(mPeriodRecords.get(i).getStart_on(), date)
                    || MoonDateFormatUtils.isSameDay(mPeriodRecords.get(i).getEnd_on(), date))
                break;
        }
        // If the loop finishes without a break, no record matched, and that maps to -1.
        return i == mPeriodRecords.size() ? -1 : i;
    }

    /**
     * 判断这一天是否是一个月经期记录的开始日
     *
     * @param position
     * @return
     */
    private boolean isStart(int position) {
        boolean b = false;
        for (int i = 0; i < mPeriodRecords.size(); i++) {
            if (MoonDateFormatUtils.isSameDay(getDate(position), mPeriodRecords.get(i).getStart_on())) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * 判断这一天是否是一个月经期记录的结束日
     *
     * @param position
     * @return
     */
    private boolean isEnd(int position) {
        boolean b = false;
        for (int i = 0; i < mPeriodRecords.size(); i++) {
            if (MoonDateFormatUtils.isSameDay(getDate(position), mPeriodRecords.get(i).getEnd_on())) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * 判断是否处于易孕期
     *
     * @param date
     * @param position
     * @return
     */
    private boolean isFertile(Date date, int position) {
        // Uses the first record in list order that starts on or after this day, and tests against
        // that record alone. If no record is found, the day is not fertile.
        boolean b = false;
        for (int i = 0; i < mPeriodRecords.size(); i++) {
            PeriodRecord periodRecord = mPeriodRecords.get(i);
            Date start = periodRecord.getStart_on();
            if (!date.after(start)) {
                b = isF(start, date, position);
                break;
            }
        }
        return b;
    }


    private boolean isF(Date start_on, Date date, int position) {
        boolean b = false;
        // Ovulation is taken as 14 days before that start, and the window runs from five days
        // before it to four days after it, both ends included. Example: a record starting on day
        // 30 gives ovulation on day 16 and a window of days 11–20.
        Date ovulation = MoonDateFormatUtils.getDay(start_on, -14);
        Date ovulation_5 = MoonDateFormatUtils.getDay(ovulation, -5);
        Date ovulation_4 = MoonDateFormatUtils.getDay(ovulation, 4);
        // Side effect: the cell's isFertile flag marks only the exact ovulation instant, compared
        // by getTime, while the return value covers the whole window.
        if (ovulation.getTime() == date.getTime()) {
            mDateCardList[position].isFertile = true;
        } else {
            mDateCardList[position].isFertile = false;
        }
        if ((date.after(ovulation_5) && date.before(ovulation_4)) || MoonDateFormatUtils.isSameDay(ovulation_5, date) || MoonDateFormatUtils.isSameDay(ovulation_4, date))
            b = true;
        return b;
    }

    /**
     * 将数组中有数字的那一项的位置返回，用于在listView中标出
     *
     * @return
     */
    public int startPosition() {
        return mDayOfWeek;
    }

    /**
     * 将数组中有数字的那一项的位置返回
     *
     * @return
     */
    public int endPosition() {
        // Returns the index one past the last in-month cell; getCount uses it to choose between 35
        // and 42 cells.
        return (mDaysOfMonth + mDayOfWeek);
    }


    /**
     * 设置点击item监听
     *
     * @param onCalendarItemSelectedListener
     */
    public void setOnCalendarItemSelected(OnCalendarItemSelectedListener onCalendarItemSelectedListener) {
        this.onCalendarItemSelectedListener = onCalendarItemSelectedListener;
    }

    public interface OnCalendarItemSelectedListener {
        void onCalendarItemSelected(Date date, int position);
    }

    public int getCurrentSelected() {
        return mCurrentSelected;
    }

    public void setCurrentSelected(int currentSelected) {
        this.mCurrentSelected = currentSelected;
    }

    final class ViewHolder {
        public TextView tv_date;
        public View view_period;
        public View iv_start;
        public View iv_end;
        public View iv_fertile;
        public View view_bg_select;
        public View rl_content;
    }

    /**
     * 设置默认选中日期
     *
     * @param defaultSelectDate
     */
    public void setDefaultSelectDate(Date defaultSelectDate) {
        // Clamps the day to getDayCunt of the adapter's month, so day 31 becomes 30 in a 30-day
        // month. Only in-month cells are matched, so leading or trailing cells with the same
        // number are skipped. If nothing matches, the selection stays as it was.
        int day = MoonDateFormatUtils.getDay(defaultSelectDate);
        int dayCunt = MoonDateFormatUtils.getDayCunt(mCurrentDate);
        if (day > dayCunt) {
            day = dayCunt;
        }
        for (int i = 0; i < mDateCardList.length; i++) {
            if (mDateCardList[i].isCurrentMonth && mDateCardList[i].date == day) {
                mCurrentSelected = i;
                MoonLogUtils.d("当前选中 day:" + day + " mCurrentSelected:" + getCurrentSelected());
                break;
            }
        }
    }
}
