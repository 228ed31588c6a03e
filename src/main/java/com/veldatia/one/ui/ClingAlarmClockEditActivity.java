/*
 * Lets the user create a new band alarm or change a stored one by choosing a name, a time on two
 * wheels and the repeat days. onCreate injects the views, then initData loads the saved alarm list
 * from preferences JSON and picks the starting time: the current time for an add, or the stored
 * time for an edit. initView keeps the hour and minute fields in step with the wheels. Day taps
 * toggle selected states, which getWeekday turns into a bit mask. Saving sends the alarm through
 * the proxy, rewrites the list and closes the screen.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.home.ClingProxy;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.tortavia.clingsdk.devicemodel.PERIPHERAL_USER_REMINDER_CONTEXT;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class ClingAlarmClockEditActivity extends GestureActivity {

    /**
     * These are the values of the type extra. initData and setClingAlarm act only on these two, so
     * any other value starts the wheels at 00:00 and saves the list unchanged.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_EDIT = 2;
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_EDIT_POSITION = "extra_edit_position";
    /**
     * Each weekday label's selected state is the only record of which repeat days are chosen.
     */
    @InjectView(R.id.et_alarm_name)
    EditText             etAlarmName;
    @InjectView(R.id.Monday)
    TextView             Monday;
    @InjectView(R.id.Tuesday)
    TextView             Tuesday;
    @InjectView(R.id.Wednesday)
    TextView             Wednesday;
    @InjectView(R.id.Thursday)
    TextView             Thursday;
    @InjectView(R.id.Friday)
    TextView             Friday;
    @InjectView(R.id.Saturday)
    TextView             Saturday;
    @InjectView(R.id.Sunday)
    TextView             Sunday;
    @InjectView(R.id.wheel_hour)
    WheelView            wheelHour;
    @InjectView(R.id.wheel_minute)
    WheelView            wheelMinute;
    /**
     * Holds one of the TYPE constants, read from the launching intent.
     */
    private int                             type;
    /**
     * The element of mAlarmList being edited, changed in place so that saving the list carries the
     * changes. It is null for adds and when the edit position is out of range.
     */
    private PERIPHERAL_USER_REMINDER_CONTEXT editAlarm;
    /**
     * Starting wheel positions. The arrays hold 0..23 and 0..59 in order, so an index equals its
     * hour or minute value.
     */
    private       int             currentHourIndex;
    private       int             currentMinuteIndex;
    private       String[]        hourArray     = new String[24];
    private       String[]        minuteArray   = new String[60];
    /**
     * The chosen time. initData sets it first, and the wheel listeners update it afterwards.
     */
    private       int             hour;
    private       int             minute;
    /**
     * All stored alarms, parsed from preferences at start and rewritten whole on save.
     */
    private       List<PERIPHERAL_USER_REMINDER_CONTEXT> mAlarmList;

    @OnClick({
            R.id.Monday, R.id.Tuesday, R.id.Wednesday,
            R.id.Thursday, R.id.Friday, R.id.Saturday, R.id.Sunday
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Monday:
                Monday.setSelected(!Monday.isSelected());
                break;
            case R.id.Tuesday:
                Tuesday.setSelected(!Tuesday.isSelected());
                break;
            case R.id.Wednesday:
                Wednesday.setSelected(!Wednesday.isSelected());
                break;
            case R.id.Thursday:
                Thursday.setSelected(!Thursday.isSelected());
                break;
            case R.id.Friday:
                Friday.setSelected(!Friday.isSelected());
                break;
            case R.id.Saturday:
                Saturday.setSelected(!Saturday.isSelected());
                break;
            case R.id.Sunday:
                Sunday.setSelected(!Sunday.isSelected());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cling_alarm_clock_edit);
        // Injection must come after setContentView and before initData, because initData writes to
        // the name and day views when editing.
        ButterKnife.inject(this);
        initData();
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_health_habit_order_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_save:
                // The screen always closes after saving, whichever branch setClingAlarm took.
                setClingAlarm();
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void initData() {
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        String strAlarm = OnePreference.getClingAlarmJsonString();
        mAlarmList = FastJsonUtils.parseList(strAlarm, PERIPHERAL_USER_REMINDER_CONTEXT.class);
        // When the parsed list counts as empty, a fresh ArrayList replaces it, so addAlarm always
        // has a list to append to.
        if (DataUtils.isEmpty(mAlarmList)) {
            mAlarmList = new ArrayList<>();
        }
        if (type == TYPE_ADD) {
            hour = getHourOfToday();
            minute = getMinuteOfHour();
        } else if (type == TYPE_EDIT) {
            // A missing extra gives -1. Like any out-of-range position, it leaves editAlarm null
            // and the time at 00:00.
            int position = getIntent().getIntExtra(EXTRA_EDIT_POSITION, -1);
            if (position >= 0 && position < mAlarmList.size()) {
                editAlarm = mAlarmList.get(position);
                if (editAlarm != null) {
                    etAlarmName.setText(editAlarm.name);
                    hour = editAlarm.hour;
                    minute = editAlarm.minute;
                    initRepeatDay(editAlarm);
                }
            }
        }
        // Fills the labels and finds the start index. With hour 7, the label at index 7 is "07"
        // and currentHourIndex becomes 7. An hour outside 0..23 never matches and leaves the index
        // at 0.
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
        // Each wheel gets its labels, is scrolled to its start index and then reports changes.
        // Because an index equals its value, newValue is stored directly as the hour or minute.
        TimeStringAdapter hourAdapter = new TimeStringAdapter(this, hourArray, currentHourIndex);
        wheelHour.setViewAdapter(hourAdapter);
        wheelHour.setCurrentItem(currentHourIndex);
        wheelHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Example: scrolling from "08" to "09" gives newValue 9, so hour becomes 9.
                hour = newValue;
            }
        });

        TimeStringAdapter minuteAdapter = new TimeStringAdapter(this, minuteArray, currentMinuteIndex);
        wheelMinute.setViewAdapter(minuteAdapter);
        wheelMinute.setCurrentItem(currentMinuteIndex);
        wheelMinute.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                minute = newValue;
            }
        });
    }

    private void setClingAlarm() {
        // An edit whose position was invalid has no editAlarm. In that case nothing is sent to the
        // device, but the list is still written back.
        if (type == TYPE_EDIT && editAlarm != null) {
            editAlarm();
        } else if (type == TYPE_ADD) {
            addAlarm();
        }
        // editAlarm changes an element already in mAlarmList and addAlarm appends one, so
        // serialising the list here stores either change.
        OnePreference.setClingAlarmJsonString(FastJsonUtils.toJson(mAlarmList));
    }

    private void editAlarm() {
        if (etAlarmName != null) {
            // The alarm is first sent disabled with its previous name, time and days. It is then
            // updated, re-enabled and sent again, so the device sees two calls for one edit.
            editAlarm.isEnable = false;
            ClingProxy.getInstance().setClingAlarm(editAlarm);
            String alarmName = etAlarmName.getText().toString().trim();
            if (TextUtils.isEmpty(alarmName)) {
                // A blank or whitespace-only name falls back to this fixed default name.
                alarmName = "闹钟";
            }
            editAlarm.name = alarmName;
            editAlarm.hour = hour;
            editAlarm.minute = minute;
            editAlarm.bRepeatDaily = true;
            editAlarm.isEnable = true;
            // When no day is selected the mask is 0, and the alarm repeats on today's weekday
            // only.
            if (getWeekday() != 0) {
                editAlarm.weekday = getWeekday();
            } else {
                editAlarm.weekday = getDayOfWeek();
            }
            ClingProxy.getInstance().setClingAlarm(editAlarm);
        }
    }


    /**
     * Builds a new enabled alarm from the name, the wheels and the selected days, appends it to
     * the in-memory list and sends it to the device. If the name view is null, nothing is added.
     */
    private void addAlarm() {
        if (etAlarmName != null) {
            String alarmName = etAlarmName.getText().toString().trim();
            if (TextUtils.isEmpty(alarmName)) {
                alarmName = "闹钟";
            }
            PERIPHERAL_USER_REMINDER_CONTEXT alarm = new PERIPHERAL_USER_REMINDER_CONTEXT();
            alarm.name = alarmName;
            alarm.hour = hour;
            alarm.minute = minute;
            alarm.bRepeatDaily = true;
            alarm.isEnable = true;
            if (getWeekday() != 0) {
                alarm.weekday = getWeekday();
            } else {
                alarm.weekday = getDayOfWeek();
            }
            mAlarmList.add(alarm);
            ClingProxy.getInstance().setClingAlarm(alarm);
        }
    }


    /**
     * Reads the hour of day (0..23) from a Calendar in the default time zone; a new alarm starts
     * at this hour.
     */
    public static int getHourOfToday() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Reads the minute of the current hour (0..59); a new alarm starts at this minute.
     */
    public static int getMinuteOfHour() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }

    // weekday bits: Monday = 1 ... Sunday = 0x40
    private void initRepeatDay(PERIPHERAL_USER_REMINDER_CONTEXT alarm) {
        // Inverse of getWeekday: each set bit marks its day label selected. Labels are never
        // cleared here, so this relies on all days starting unselected. Example: weekday 0x41
        // selects Monday and Sunday.
        if ((alarm.weekday & 1) == 1) {
            Monday.setSelected(true);
        }
        if ((alarm.weekday & 2) == 2) {
            Tuesday.setSelected(true);
        }
        if ((alarm.weekday & 4) == 4) {
            Wednesday.setSelected(true);
        }
        if ((alarm.weekday & 8) == 8) {
            Thursday.setSelected(true);
        }
        if ((alarm.weekday & 0x10) == 0x10) {
            Friday.setSelected(true);
        }
        if ((alarm.weekday & 0x20) == 0x20) {
            Saturday.setSelected(true);
        }
        if ((alarm.weekday & 0x40) == 0x40) {
            Sunday.setSelected(true);
        }

    }


    /**
     * Builds the repeat mask from the selected labels, using the same bits as initRepeatDay.
     * Monday and Wednesday selected gives 1 | 4 = 5; no selection gives 0.
     */
    private int getWeekday() {
        int weekday = 0;
        if (Monday.isSelected()) {
            weekday = weekday | 1;
        }
        if (Tuesday.isSelected()) {
            weekday = weekday | 2;
        }
        if (Wednesday.isSelected()) {
            weekday = weekday | 4;
        }
        if (Thursday.isSelected()) {
            weekday = weekday | 8;
        }
        if (Friday.isSelected()) {
            weekday = weekday | 0x10;
        }
        if (Saturday.isSelected()) {
            weekday = weekday | 0x20;
        }
        if (Sunday.isSelected()) {
            weekday = weekday | 0x40;
        }
        return weekday;
    }

    /**
     * Formats today's date and asks DateFormatUtils for its weekday name. That name is mapped to
     * the single matching bit, in the same Monday-to-Sunday order as getWeekday. A name that
     * matches none of the seven literals yields 0.
     */
    public int getDayOfWeek() {
        int weekday = 0;
        String today = DateFormatUtils.date2string(new Date(), "yyyy-MM-dd");
        String weekOfDate = DateFormatUtils.getWeekOfDate(today);
        if (TextUtils.equals("周一", weekOfDate)) {
            weekday = weekday | 1;
        }
        if (TextUtils.equals("周二", weekOfDate)) {
            weekday = weekday | 2;
        }
        if (TextUtils.equals("周三", weekOfDate)) {
            weekday = weekday | 4;
        }
        if (TextUtils.equals("周四", weekOfDate)) {
            weekday = weekday | 8;
        }
        if (TextUtils.equals("周五", weekOfDate)) {
            weekday = weekday | 0x10;
        }
        if (TextUtils.equals("周六", weekOfDate)) {
            weekday = weekday | 0x20;
        }
        if (TextUtils.equals("周日", weekOfDate)) {
            weekday = weekday | 0x40;
        }
        return weekday;
    }

    private String formatHourOrMinute(int decimal) {
        // Pads to two digits, so 5 becomes "05" while 23 stays "23".
        DecimalFormat df = new DecimalFormat("00");
        String s = df.format(decimal);
        return s;
    }

    /**
     * Wheel adapter that shows the time labels at text size 17 in a sans-serif typeface.
     */
    private class TimeStringAdapter extends ArrayWheelAdapter<String> {
        /**
         * currentItem records the index of the item view the wheel requested most recently;
         * currentValue keeps the start index passed to the constructor.
         */
        int currentItem;
        int currentValue;

        public TimeStringAdapter(Context context, String[] items, int current) {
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

    /**
     * Opens the editor. type should be TYPE_ADD or TYPE_EDIT, and position is the index in the
     * stored list for an edit. A null context does nothing.
     */
    public static void start(Context context, int type, int position) {
        if (context != null) {
            Intent intent = new Intent(context, ClingAlarmClockEditActivity.class);
            intent.putExtra(EXTRA_TYPE, type);
            intent.putExtra(EXTRA_EDIT_POSITION, position);
            context.startActivity(intent);
        }
    }

}
