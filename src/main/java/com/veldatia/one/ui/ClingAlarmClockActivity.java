/*
 * Shows the alarms stored as a JSON string in preferences as a list, or a placeholder layout when
 * there are none, and lets the user add, edit, toggle or delete them. Each resume re-reads and
 * re-parses the stored string and installs a new adapter. The adapter binds rows from the shared
 * mAlarmList. Toggling or deleting a row hands the changed alarm to ClingProxy.setClingAlarm and
 * writes the whole list back to preferences. Delayed checkbox updates go through one handler, and
 * onDestroy drops any that are still pending.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.one.R;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.home.ClingProxy;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.widgets.AnimCheckBox;
import com.veldatia.one.widgets.ClingAlarmSlidingMenu;
import com.tortavia.clingsdk.devicemodel.PERIPHERAL_USER_REMINDER_CONTEXT;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ClingAlarmClockActivity extends GestureActivity {

    @InjectView(R.id.rv_alarm_clock)
    RecyclerView rvAlarmClock;
    @InjectView(R.id.ll_no_alarm_clock)
    LinearLayout llNoAlarmClock;

    /**
     * Parsed from preferences in initView; the adapter reads and mutates this list directly, and
     * it is serialized back after each toggle or delete.
     */
    private List<PERIPHERAL_USER_REMINDER_CONTEXT> mAlarmList;

    private ClingAlarmClockAdapter mAdapter;

    /**
     * Created with the activity, so it posts to the looper of the thread that builds the activity;
     * it carries the delayed checkbox updates from onBindViewHolder.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cling_alarm_clock);
        ButterKnife.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here rather than in onCreate makes the list match what is stored in
        // preferences each time the screen returns to the front.
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_alarm_clock, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn = true;

        // A tap that ViewUtils reports as a fast double click is consumed, since toReturn stays
        // true, and starts nothing.
        if (!ViewUtils.isFastDoubleClick()) {
            switch (item.getItemId()) {
                case R.id.action_add_alarm:
                    // 1 = add a new alarm
                    ClingAlarmClockEditActivity.start(this, 1, -1);
                    break;
                default:
                    toReturn = super.onOptionsItemSelected(item);
                    break;
            }
        }

        return toReturn;
    }

    private void initView() {
        String strAlarm = OnePreference.getClingAlarmJsonString();
        mAlarmList = FastJsonUtils.parseList(strAlarm, PERIPHERAL_USER_REMINDER_CONTEXT.class);
        // With no alarms only the placeholder is shown, and no new adapter is created.
        if (DataUtils.isEmpty(mAlarmList)) {
            rvAlarmClock.setVisibility(View.GONE);
            llNoAlarmClock.setVisibility(View.VISIBLE);
        } else {
            llNoAlarmClock.setVisibility(View.GONE);
            rvAlarmClock.setVisibility(View.VISIBLE);
            // A fresh layout manager and adapter are installed on every call, so rows are bound
            // from the newly parsed list.
            rvAlarmClock.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new ClingAlarmClockAdapter();
            rvAlarmClock.setAdapter(mAdapter);
            // Clearing first keeps listeners from piling up, since this method runs on every
            // resume and after each delete.
            rvAlarmClock.clearOnScrollListeners();
            rvAlarmClock.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Any scroll-state change forgets the sliding menu recorded as scrolling.
                    mAdapter.setScrollingMenu(null);
                }
            });
        }
    }

    /**
     * Pads to at least two digits: 7 gives "07" and 12 gives "12", so hour 7 and minute 5 show as
     * "07:05".
     */
    private String formatHourOrMinute(int decimal) {
        DecimalFormat df = new DecimalFormat("00");
        return df.format(decimal);
    }

    /**
     * Tests the weekday bitmask from 0x01 up to 0x40 and appends one label per set bit in that
     * order. For example, weekday 0x05 yields the labels for 0x01 and 0x04, and 0 yields an empty
     * list.
     */
    private List<String> getAlarmRepeatDayList(PERIPHERAL_USER_REMINDER_CONTEXT alarm) {
        List<String> repeat = new ArrayList<>();
        if ((alarm.weekday & 0x01) == 0x01) {
            repeat.add("一");
        }
        if ((alarm.weekday & 0x02) == 0x02) {
            repeat.add("二");
        }
        if ((alarm.weekday & 0x04) == 0x04) {
            repeat.add("三");
        }
        if ((alarm.weekday & 0x08) == 0x08) {
            repeat.add("四");
        }
        if ((alarm.weekday & 0x10) == 0x10) {
            repeat.add("五");
        }
        if ((alarm.weekday & 0x20) == 0x20) {
            repeat.add("六");
        }
        if ((alarm.weekday & 0x40) == 0x40) {
            repeat.add("日");
        }
        return repeat;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops checkbox updates still pending from onBindViewHolder so they do not run after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Built over the activity's mAlarmList, so it shares that list with initView and with the row
     * listeners that change it.
     */
    public class ClingAlarmClockAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * mOpenMenu is the row menu recorded through holdOpenMenu; closeOpenMenu closes it only if
         * it is still open, then forgets it.
         */
        private ClingAlarmSlidingMenu mOpenMenu;
        /**
         * Set to null by the scroll listener in initView whenever the list's scroll state changes.
         */
        private ClingAlarmSlidingMenu mScrollingMenu;

        public ClingAlarmSlidingMenu getScrollingMenu() {
            return mScrollingMenu;
        }

        public void setScrollingMenu(ClingAlarmSlidingMenu scrollingMenu) {
            mScrollingMenu = scrollingMenu;
        }

        public void holdOpenMenu(ClingAlarmSlidingMenu slidingMenu) {
            mOpenMenu = slidingMenu;
        }

        public void closeOpenMenu() {
            if (mOpenMenu != null && mOpenMenu.isOpen()) {
                mOpenMenu.closeMenu();
                mOpenMenu = null;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_cling_alarm_clock, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Picks the alarm by the holder's adapter position; the listeners below close over
            // this alarm object.
            final PERIPHERAL_USER_REMINDER_CONTEXT alarm = mAlarmList.get(holder.getAdapterPosition
                    ());
            holder.tvAlarmTime.setText(formatHourOrMinute(alarm.hour) + ":" + formatHourOrMinute
                    (alarm.minute));
            List<String> repeatDayList = getAlarmRepeatDayList(alarm);
            String alarmInfo = alarm.name;
            // With repeat days the name is followed by a comma, then each label with a leading
            // space. With none the name appears alone.
            if (!DataUtils.isEmpty(repeatDayList)) {
                alarmInfo += ",";
                for (int i = 0; i < repeatDayList.size(); i++) {
                    alarmInfo += (" " + repeatDayList.get(i));
                }
            }
            holder.tvAlarmInfo.setText(alarmInfo);
            // The checked state is applied 50 ms after binding, through the shared handler, not
            // right away.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.cbAlarmOnOff.setChecked(alarm.isEnable);
                }
            }, 50);
            // The edit screen gets mode 2 and the row's adapter position, read at click time
            // rather than at bind time.
            holder.clingAlarmSlidingMenu.setEditAlarmListener(new ClingAlarmSlidingMenu.OnEditAlarmListener() {
                @Override
                public void onClick() {
                    // 2 = edit the existing alarm at this position
                    ClingAlarmClockEditActivity.start(ClingAlarmClockActivity.this.activity,
                            2, holder.getAdapterPosition
                                    ());
                }
            });
            holder.cbAlarmOnOff.setOnCheckedChangeListener(new AnimCheckBox
                    .OnCheckedChangeListener() {
                @Override
                public void onChange(boolean checked) {
                    // This changes the alarm object inside mAlarmList, so the list serialized
                    // below carries the new state.
                    alarm.isEnable = checked;
                    ClingProxy.getInstance().setClingAlarm(alarm);
                    OnePreference.setClingAlarmJsonString(FastJsonUtils.toJson(mAlarmList));
                }
            });
            holder.llMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 while a row has no position, and a stale
                    // position could pass the list's end, so such clicks are ignored.
                    if (holder.getAdapterPosition() < 0 || holder.getAdapterPosition() >= mAlarmList.size()) {
                        return;
                    }
                    // The alarm is disabled and sent through ClingProxy before it leaves the list.
                    // The shorter list is then saved, and initView rebuilds the screen, showing
                    // the placeholder if this was the last alarm.
                    alarm.isEnable = false;
                    ClingProxy.getInstance().setClingAlarm(alarm);
                    mAlarmList.remove(holder.getAdapterPosition());
                    OnePreference.setClingAlarmJsonString(FastJsonUtils.toJson(mAlarmList));
                    initView();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the list's size on each call, so removals made by the delete listener are
            // counted.
            return mAlarmList.size();
        }
    }

    /**
     * Finds each row view by id once per inflated item; the adapter then reads these fields
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ClingAlarmSlidingMenu clingAlarmSlidingMenu;
        private LinearLayout llMenu;
        private TextView tvAlarmTime;
        private TextView tvAlarmInfo;
        private AnimCheckBox cbAlarmOnOff;

        public ViewHolder(View itemView) {
            super(itemView);
            clingAlarmSlidingMenu = (ClingAlarmSlidingMenu) itemView.findViewById(R.id
                    .cling_alarm_sliding_menu);
            llMenu = (LinearLayout) itemView.findViewById(R.id.ll_menu);
            tvAlarmTime = (TextView) itemView.findViewById(R.id.tv_alarm_time);
            tvAlarmInfo = (TextView) itemView.findViewById(R.id.tv_alarm_info);
            cbAlarmOnOff = (AnimCheckBox) itemView.findViewById(R.id.cb_alarm_on_off);
        }
    }

    public static void start(Context context) {
        // A null context is ignored and nothing is started.
        if (context != null) {
            Intent intent = new Intent(context, ClingAlarmClockActivity.class);
            context.startActivity(intent);
        }
    }
}
