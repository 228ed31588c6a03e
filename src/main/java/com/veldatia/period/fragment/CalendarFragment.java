/*
 * Shows a calendar of period records in a month pager and lets the user remove, shorten, extend,
 * move or add a period on the selected day. Pager position 25 is today's month, and each step left
 * or right is one month. A NoteEvent from EventBus sets mSelectedDate and the action card mCard.
 * The action button then edits Realm records, recomputes cycle lengths between neighbouring
 * confirmed periods, rebuilds the pager through initViewPager and posts refresh events.
 * mAllPeriods and mPassedPeriods are reloaded by initViewPager and read by every edit path, so
 * indices into them are only valid right after a reload.
 */
package com.veldatia.period.fragment;

import com.veldatia.core.app.BaseFragment;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.period.R;
import com.veldatia.period.adapter.MonthPagerAdapter;
import com.veldatia.period.event.CalendarRefreshEvent;
import com.veldatia.period.event.DefaultSelectEvent;
import com.veldatia.period.event.HomeCalendarRefreshEvent;
import com.veldatia.period.event.LogRefreshEvent;
import com.veldatia.period.event.NoteEvent;
import com.veldatia.period.model.CalCard;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.model.RemovePeroid;
import com.veldatia.period.util.MoonDataUtils;
import com.veldatia.period.util.MoonDateFormatUtils;
import com.veldatia.period.util.MoonLogUtils;
import com.veldatia.period.util.MoonPrefUtils;
import com.veldatia.period.util.MoonViewUtils;
import com.veldatia.period.util.PeriodUtils;

import static com.veldatia.period.util.PeriodUtils.getRealm;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * One OnClickListener serves every clickable view and branches on the view id. Each path reports
 * the click to SensorsDataAutoTrackHelper, including the early returns, which report it themselves
 * before returning.
 */
public class CalendarFragment extends BaseFragment implements View.OnClickListener {
    RelativeLayout mRlRecord;
    ViewPager mViewpager;
    TextView mTvMonth;
    TextView mTvDate;
    TextView mTvCycle;
    Button mBtnAction;
    RelativeLayout mRlLeft;
    RelativeLayout mRlRight;
    Button mBtnBackToday;
    LinearLayout mLlAfterToday;
    FrameLayout mFlToday;

    /**
     * Month page found at the most recently selected position; looked up again on each page
     * selection because the adapter may replace it.
     */
    private MonthFragment mCurrentMonthFragment;
    /**
     * Pager index, where 25 is today's month and position 25 plus n is n months later. The arrow
     * buttons keep it within 0 to 49.
     */
    private int mCurrentPosition = 25;
    /**
     * Set once when the fragment is built and never reassigned here, so "future" checks and the
     * back-to-today reset use that moment.
     */
    private Date mToday = new Date();
    /**
     * Starts as the same Date object as mToday. It is replaced by the date from a NoteEvent, or
     * reset to mToday by the back-to-today button and setCurrentItem.
     */
    private Date mSelectedDate = mToday;
    /**
     * Written before the move-forward dialog is shown and read only inside its positive-button
     * callback.
     */
    private boolean mIsLast = false;
    /**
     * All records from PeriodUtils.getAllPeroid; mPassedPeriods is the confirmed subset. Both edit
     * paths treat the last entry of mPassedPeriods as the newest period. Because indices into both
     * lists are used, both lists are reloaded after deletes. When mAllPeriods is empty, the reload
     * steps skip mPassedPeriods, so it keeps its previous value.
     */
    private RealmResults<PeriodRecord> mAllPeriods;
    private RealmResults<PeriodRecord> mPassedPeriods;
    MonthPagerAdapter mMonthPagerAdapter;
    /**
     * Action card for the selected day, taken from the latest NoteEvent on a non-future date. It
     * is null until the first such event, which is why onClick returns early without it.
     */
    private CalCard mCard;
    /**
     * Created on the first initViewPager call; setDefaultSelect calls it directly, so that call
     * must run after initViewPager.
     */
    private OnViewPageChangeListener mPageChangeListener;
    private Date start, end;

    /**
     * No arguments bundle is set; the fragment's state comes entirely from events and its own
     * initialisation.
     */
    public static CalendarFragment newInstance() {
        CalendarFragment fragment = new CalendarFragment();

        return fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_action) {
            // Drops rapid repeat taps so one edit is not applied twice.
            if (MoonViewUtils.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // No NoteEvent has arrived yet, so there is no record or action to apply.
            if (mCard == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            MobclickAgent.onEvent(getActivity(), "click_moon_calendar_button");

            // Action type 1 removes the record on the card. The branch splits on whether that
            // record is the newest confirmed one.
            if (mCard.actionType == 1) {
                // remove period
                this.start = mCard.periodRecord.getStart_on();
                this.end = mCard.periodRecord.getEnd_on();
                // The newest confirmed record. Removing it also removes every later entry in
                // mAllPeriods, so the records after it have to be rebuilt.
                final PeriodRecord last = mPassedPeriods.last();
                if (TextUtils.equals(mCard.periodRecord.getId(), last.getId())) {
                    getRealm().executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // With only one confirmed period, every record in mAllPeriods is
                            // deleted. A single RemovePeroid row, keyed by that record's id and
                            // holding its server id, records the removal.
                            if (mPassedPeriods.size() == 1) {
                                PeriodRecord pr = mPassedPeriods.get(0);
                                RemovePeroid remove = realm.createObject(RemovePeroid.class, pr.getId());
                                remove.setServer_id(pr.getServer_id());
                                mAllPeriods.deleteAllFromRealm();
                                mPassedPeriods = null;
                            } else {
                                // Position of the newest confirmed record in mAllPeriods; it and
                                // everything after it are deleted, scanning from the end. For five
                                // records with the confirmed one at index 2, indices 4, 3 and 2 go
                                // and indices 0 and 1 stay. Only the confirmed record gets a
                                // RemovePeroid row.
                                int index = getDeleteIndex(last);
                                RemovePeroid remove = realm.createObject(RemovePeroid.class, mAllPeriods.get(index).getId());
                                remove.setServer_id(mAllPeriods.get(index).getServer_id());
                                for (int i = mAllPeriods.size() - 1; i >= 0; i--) {
                                    if (i >= index) {
                                        mAllPeriods.get(i).deleteFromRealm();
                                    }
                                }
                                mPassedPeriods = null;
                            }
                        }
                    });
                    // The old results were built before the deletes, so both lists are fetched
                    // again before predicting from the new newest period.
                    mAllPeriods = PeriodUtils.getAllPeroid();
                    if (!MoonDataUtils.isEmpty(mAllPeriods)) {
                        mPassedPeriods = PeriodUtils.getConfirmPeroidFromAll(mAllPeriods);
                    }

                    if (!MoonDataUtils.isEmpty(mPassedPeriods)) {
                        // Predictions start from the new newest confirmed period. Its cycle is
                        // then reset to the preference cycle, because no later period is left to
                        // measure it against.
                        PeriodUtils.predictPeriod(mPassedPeriods.get(mPassedPeriods.size() - 1));
                        int size = mPassedPeriods.size();
                        getRealm().beginTransaction();
                        PeriodRecord p = getRealm().copyToRealmOrUpdate(mPassedPeriods.get(size - 1));
                        p.setCycle(MoonPrefUtils.getCycle());
                        getRealm().commitTransaction();
                    }

                    initViewPager();
                    notifyHomeAndLog();
                } else {
                    // The index is taken before the delete. After mPassedPeriods is reloaded, the
                    // same index points at the period that followed the removed one.
                    int index = getIndexFrom(mPassedPeriods, mCard.periodRecord);
                    getRealm().beginTransaction();
                    // The RemovePeroid row is written in the same transaction as the delete,
                    // keeping the record's id and server id.
                    final RemovePeroid removePeroid = getRealm().createObject(RemovePeroid.class, mCard.periodRecord.getId());
                    removePeroid.setServer_id(mCard.periodRecord.getServer_id());
                    getRealm().copyToRealm(mCard.periodRecord).deleteFromRealm();
                    getRealm().commitTransaction();
                    mPassedPeriods = PeriodUtils.getConfirmPeroid();
                    // The previous period's cycle is stretched to reach the period after the
                    // removed one. With starts 28 days apart, removing the middle of three makes
                    // the first record's cycle the day count between the first and third starts.
                    // Index 0 has no predecessor to update.
                    if (index > 0) {
                        getRealm().beginTransaction();
                        PeriodRecord p = getRealm().copyToRealmOrUpdate(mPassedPeriods.get(index - 1));
                        p.setCycle(MoonDateFormatUtils.differentDays(p.getStart_on(),
                                mPassedPeriods.get(index).getStart_on()));
                        getRealm().commitTransaction();
                    }

                    initViewPager();
                    notifyHomeAndLog();
                }
            } else if (mCard.actionType == 2) {
                // shorten period
                this.end = mCard.periodRecord.getEnd_on();
                this.start = mCard.periodRecord.getStart_on();
                if (MoonDateFormatUtils.isSameDay(mSelectedDate, end)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                getRealm().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        PeriodRecord periodRecord = realm.copyToRealmOrUpdate(mCard.periodRecord);
                        periodRecord.setEnd_on(mSelectedDate);
                        // Duration counts both ends. If differentDays gives 2 between start and
                        // the new end, the duration becomes 3.
                        periodRecord.setDuration(MoonDateFormatUtils.differentDays(periodRecord.getStart_on(),
                                periodRecord.getEnd_on()) + 1);
                        initViewPager();
                        notifyHomeAndLog();
                    }
                });
            } else if (mCard.actionType == 3) {
                // extend period

                getRealm().beginTransaction();
                // Action type 3 moves the end forward to the selected day, recomputing the
                // inclusive duration the same way as the shorten path.
                PeriodRecord periodRecord = getRealm().copyToRealmOrUpdate(mCard.periodRecord);
                periodRecord.setEnd_on(mSelectedDate);
                periodRecord.setDuration(MoonDateFormatUtils.differentDays(periodRecord.getStart_on(),
                        periodRecord.getEnd_on()) + 1);
                getRealm().commitTransaction();

                initViewPager();
                notifyHomeAndLog();
            } else if (mCard.actionType == 5) {
                // move period start forward
                PeriodRecord last = mPassedPeriods.last();
                mIsLast = TextUtils.equals(mCard.periodRecord.getId(), last.getId());
                new AlertDialog.Builder(getActivity())
                        .setMessage(String.format(getString(R.string.moon_period_add_forward),
                                MoonDateFormatUtils.date2string(mCard.periodRecord.getStart_on(), "M月d日"),
                                MoonDateFormatUtils.date2string(mSelectedDate, "M月d日")))
                        .setPositiveButton(getString(R.string.moon_action_yes), new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int id) {
                                // Newest record: the new start is applied, the cycle is reset from
                                // preferences and every prediction record is deleted in one
                                // transaction. Predictions are rebuilt from the record only after
                                // commit.
                                if (mIsLast) {
                                    getRealm().beginTransaction();
                                    PeriodRecord record = getRealm().copyToRealmOrUpdate(mCard.periodRecord);
                                    record.setStart_on(mSelectedDate);
                                    record.setConfirm(true);
                                    record.setDuration(MoonDateFormatUtils.differentDays(record.getStart_on(),
                                            record.getEnd_on()) + 1);
                                    record.setCycle(MoonPrefUtils.getCycle());
                                    RealmResults<PeriodRecord> allPredictPeriods = PeriodUtils.getPredictPeroid();
                                    allPredictPeriods.deleteAllFromRealm();
                                    getRealm().commitTransaction();
                                    PeriodUtils.predictPeriod(record);
                                    // With at least two confirmed periods, the second newest's
                                    // cycle is remeasured up to the newest period's start.
                                    if (!MoonDataUtils.isEmpty(mPassedPeriods) && mPassedPeriods.size() > 1) {
                                        int size = mPassedPeriods.size();
                                        getRealm().beginTransaction();
                                        PeriodRecord periodRecord = getRealm().copyToRealmOrUpdate(mPassedPeriods.get(size - 2));
                                        periodRecord.setCycle(MoonDateFormatUtils.differentDays(mPassedPeriods.get(size - 2).getStart_on(),
                                                mPassedPeriods.get(size - 1).getStart_on()));
                                        getRealm().commitTransaction();
                                    }

                                    initViewPager();
                                    notifyHomeAndLog();
                                } else {
                                    // Not the newest record, so the period at index + 1 is used as
                                    // the next period. The moved record's cycle runs from the new
                                    // start to that next start.
                                    int index = getIndexFrom(mPassedPeriods, mCard.periodRecord);
                                    getRealm().beginTransaction();
                                    PeriodRecord record = getRealm().copyToRealmOrUpdate(mCard.periodRecord);
                                    record.setStart_on(mSelectedDate);
                                    record.setConfirm(true);
                                    record.setDuration(MoonDateFormatUtils.differentDays(record.getStart_on(),
                                            record.getEnd_on()) + 1);
                                    record.setCycle(MoonDateFormatUtils.differentDays(mSelectedDate,
                                            mPassedPeriods.get(index + 1).getStart_on()));
                                    // The previous period's cycle now ends at the new start. For
                                    // example, moving a start 3 days earlier shortens the previous
                                    // cycle by 3 days and lengthens this one by 3 days.
                                    if (index > 0) {
                                        PeriodRecord pr_record = getRealm().copyToRealmOrUpdate(mPassedPeriods.get(index - 1));
                                        pr_record.setCycle(MoonDateFormatUtils.differentDays(pr_record.getStart_on(),
                                                mSelectedDate));
                                    }
                                    getRealm().commitTransaction();
                                    initViewPager();
                                    notifyHomeAndLog();
                                }
                                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                            }
                        })
                        .setNegativeButton(getString(R.string.moon_action_no), null)
                        .show();
            } else if (mCard.actionType == 6) {
                // period can't be added here
                new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.moon_period_add_error))
                        .setPositiveButton(getString(R.string.moon_action_ok), new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int id) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                            }
                        }).show();
            } else if (mCard.actionType == 4) {
                // add period

                PeriodRecord last = null;
                if (!MoonDataUtils.isEmpty(mPassedPeriods)) {
                    last = mPassedPeriods.last();
                }
                getRealm().beginTransaction();
                // A new record gets a random UUID id, starts on the selected day and takes cycle
                // and duration from preferences. Its end is start plus duration minus 1, so a
                // duration of 5 starting on day 10 ends on day 14.
                PeriodRecord periodRecord = getRealm().createObject(PeriodRecord.class, UUID.randomUUID().toString());
                periodRecord.setStart_on(mSelectedDate);
                periodRecord.setConfirm(true);
                periodRecord.setEnd_on(MoonDateFormatUtils.getDay(mSelectedDate, MoonPrefUtils.getDuration() - 1));
                periodRecord.setCycle(MoonPrefUtils.getCycle());
                periodRecord.setDuration(MoonPrefUtils.getDuration());
                getRealm().commitTransaction();
                // When the new period starts after the newest confirmed one ends, every record
                // after that one in mAllPeriods except the new one is deleted, one transaction each. A strict > keeps
                // the old newest record itself. Predictions are then rebuilt from the newest
                // confirmed period.
                if (last != null && mSelectedDate.after(last.getEnd_on())) {
                    int index = getDeleteIndex(last);
                    for (int i = mAllPeriods.size() - 1; i >= 0; i--) {
                        if (i > index && !TextUtils.equals(mAllPeriods.get(i).getId(), periodRecord.getId())) {
                            getRealm().beginTransaction();
                            mAllPeriods.get(i).deleteFromRealm();
                            getRealm().commitTransaction();
                        }
                    }
                    mAllPeriods = PeriodUtils.getAllPeroid();
                    if (!MoonDataUtils.isEmpty(mAllPeriods)) {
                        mPassedPeriods = PeriodUtils.getConfirmPeroidFromAll(mAllPeriods);
                    }
                    PeriodUtils.predictPeriod(mPassedPeriods.get(mPassedPeriods.size() - 1));
                }
                // Confirmed periods are reloaded so the new record has an index among them. The
                // cycles of the new record and its neighbours are then fixed by position.
                mPassedPeriods = PeriodUtils.getConfirmPeroid();
                // With only the new record confirmed, there are no neighbours, so predictions are
                // simply built from it.
                if (mPassedPeriods.size() > 1) {
                    int index = getIndexFrom(mPassedPeriods, periodRecord);
                    getRealm().beginTransaction();
                    PeriodRecord pr = getRealm().copyToRealmOrUpdate(mPassedPeriods.get(index));
                    // The new record is the earliest, so its cycle is measured to the next start.
                    if (index == 0) {
                        pr.setCycle(MoonDateFormatUtils.differentDays(pr.getStart_on(),
                                mPassedPeriods.get(index + 1).getStart_on()));
                    } else if (index == mPassedPeriods.size() - 1) {
                        PeriodRecord pre_pr = getRealm().copyToRealmOrUpdate(mPassedPeriods.get(index - 1));
                        pre_pr.setCycle(MoonDateFormatUtils.differentDays(pre_pr.getStart_on(),
                                pr.getStart_on()));
                    } else {
                        // For a new record in the middle, the previous record's cycle ends at the
                        // new start, and the new record's cycle runs to the next start. With
                        // starts on days 0, 28 and 56 and the new one on day 28, both cycles span
                        // 28 days, assuming differentDays returns the plain day difference.
                        PeriodRecord pre_pr = getRealm().copyToRealmOrUpdate(mPassedPeriods.get(index - 1));
                        PeriodRecord current_pr = getRealm().copyToRealmOrUpdate(mPassedPeriods.get(index));
                        PeriodRecord next_pr = getRealm().copyToRealmOrUpdate(mPassedPeriods.get(index + 1));
                        pre_pr.setCycle(MoonDateFormatUtils.differentDays(pre_pr.getStart_on(),
                                pr.getStart_on()));
                        current_pr.setCycle(MoonDateFormatUtils.differentDays(pr.getStart_on(),
                                next_pr.getStart_on()));
                    }
                    getRealm().commitTransaction();
                } else {
                    PeriodUtils.predictPeriod(mPassedPeriods.get(mPassedPeriods.size() - 1));
                }

                initViewPager();
                notifyHomeAndLog();
            }
        } else if (viewId == R.id.rl_left) {
            // The left arrow stops at position 0 and the right arrow at 49; the pager listener
            // updates mCurrentPosition once the page changes.
            if (mCurrentPosition != 0) {
                mViewpager.setCurrentItem(mCurrentPosition - 1, true);
            }
        } else if (viewId == R.id.rl_right) {
            if (mCurrentPosition != 49) {
                mViewpager.setCurrentItem(mCurrentPosition + 1, true);
            }
        } else if (viewId == R.id.btn_back_today || viewId == R.id.fl_today) {
            // Returns to today's month and today's date. setDefaultSelect reapplies the selection
            // even when the pager was already on position 25.
            mSelectedDate = mToday;
            mCurrentPosition = 25;
            mViewpager.setCurrentItem(mCurrentPosition, true);
            setDefaultSelect();
        } else if (viewId == R.id.fl_back) {
            getActivity().finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Other screens listening on EventBus reload after any period edit.
     */
    private void notifyHomeAndLog() {
        EventBus.getDefault().post(new HomeCalendarRefreshEvent());//通知首页更新
        EventBus.getDefault().post(new LogRefreshEvent());//通知日志更新
    }

    /**
     * Scans all of mAllPeriods and keeps the last matching position, or -1 when the id is absent.
     * The remove and add paths use this index as the cut-off for deleting later records.
     */
    private int getDeleteIndex(PeriodRecord last) {
        int index = -1;
        for (int i = 0; i < mAllPeriods.size(); i++) {
            PeriodRecord p = mAllPeriods.get(i);
            if (TextUtils.equals(p.getId(), last.getId())) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Returns the first position whose id matches, or -1 when there is none. The callers use the
     * result to reach the neighbouring periods at index - 1 and index + 1.
     */
    private int getIndexFrom(List<PeriodRecord> periodRecords, PeriodRecord currentPr) {
        int index = -1;
        for (int i = 0; i < periodRecords.size(); i++) {
            PeriodRecord pr = periodRecords.get(i);
            if (TextUtils.equals(currentPr.getId(), pr.getId())) {
                index = i;
                return i;
            }
        }
        return index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds each view and routes all clickable ones, including fl_back, to this fragment's
        // onClick.
        View view = inflater.inflate(R.layout.moon_fragment_calendar, container, false);
        mRlRecord = (RelativeLayout) view.findViewById(R.id.rl_record);
        mViewpager = (ViewPager) view.findViewById(R.id.viewpager);
        mTvMonth = (TextView) view.findViewById(R.id.tv_month);
        mTvDate = (TextView) view.findViewById(R.id.tv_date);
        mTvCycle = (TextView) view.findViewById(R.id.tv_cycle);
        mBtnAction = (Button) view.findViewById(R.id.btn_action);
        mRlLeft = (RelativeLayout) view.findViewById(R.id.rl_left);
        mRlRight = (RelativeLayout) view.findViewById(R.id.rl_right);
        mBtnBackToday = (Button) view.findViewById(R.id.btn_back_today);
        mLlAfterToday = (LinearLayout) view.findViewById(R.id.ll_after_today);
        mFlToday = (FrameLayout) view.findViewById(R.id.fl_today);
        mBtnAction.setOnClickListener(this);
        mFlToday.setOnClickListener(this);
        mRlLeft.setOnClickListener(this);
        mRlRight.setOnClickListener(this);
        mBtnBackToday.setOnClickListener(this);
        view.findViewById(R.id.fl_back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, because initViewPager needs mViewpager.
        init();
    }

    public void init() {
        initViewPager();
    }

    /**
     * Takes a month string in yyyy-MM form and jumps to position 25 plus its month offset from
     * today, so an offset of -2 gives position 23. An empty or unparseable string leaves the pager
     * on today's month, and the selection is reset to today either way.
     */
    public void setCurrentItem(String dateString) {
        mCurrentPosition = 25;
        Date date;
        if (!TextUtils.isEmpty(dateString)) {
            date = MoonDateFormatUtils.string2date(dateString, "yyyy-MM");
            int position_offset = 0;
            if (date != null) {
                position_offset = MoonDateFormatUtils.getMonthOffset(mToday, date);
            }
            mCurrentPosition = mCurrentPosition + position_offset;
        }

        mSelectedDate = mToday;//重置状态
        mViewpager.setCurrentItem(mCurrentPosition, true);
        setDefaultSelect();
    }

    /**
     * Sets the title to the month for the given position, or to an empty string when formatting
     * gives none.
     */
    private void initTitle(int position) {
        String month = getCurrentMonth(position);
        MoonLogUtils.d("当前月份是：" + month);
        mTvMonth.setText(TextUtils.isEmpty(month) ? "" : month);
    }

    /**
     * The offset from position 25 is applied to a fresh Date, not to mToday, and formatted with
     * the pattern yyyy年M月.
     */
    private String getCurrentMonth(int position) {
        int offset = position - 25;
        Date mCurrentDate = new Date();//今天
        if (offset != 0) {
            mCurrentDate = MoonDateFormatUtils.getMonth(mCurrentDate, offset);
        }
        return MoonDateFormatUtils.date2string(mCurrentDate, "yyyy年M月");
    }

    /**
     * Shows loading, reloads both period lists, then creates the adapter and page listener on the
     * first call or notifies the existing adapter on later calls. Loading is dismissed by the
     * listener's delayed task that setDefaultSelect triggers.
     */
    private void initViewPager() {
        showLoading();
        mAllPeriods = PeriodUtils.getAllPeroid();
        if (!MoonDataUtils.isEmpty(mAllPeriods)) {
            mPassedPeriods = PeriodUtils.getConfirmPeroidFromAll(mAllPeriods);
        }
        if (mMonthPagerAdapter == null) {
            mMonthPagerAdapter = new MonthPagerAdapter(getChildFragmentManager());
            mViewpager.setAdapter(mMonthPagerAdapter);
            mPageChangeListener = new OnViewPageChangeListener();
            mViewpager.addOnPageChangeListener(mPageChangeListener);
        } else {
            mMonthPagerAdapter.notifyDataSetChanged();
        }
        mViewpager.setCurrentItem(mCurrentPosition, true);
        setDefaultSelect();
    }

    /**
     * ViewPager does not report a selection when the current item is set to the page it already
     * shows. Calling onPageSelected directly after 50 ms makes the title, height and selected date
     * refresh in every case.
     */
    private void setDefaultSelect() {
        mViewpager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPageChangeListener.onPageSelected(mViewpager.getCurrentItem());
            }
        }, 50);
    }

    /**
     * EventBus picks up methods named onEventMainThread and delivers these events on the main
     * thread; registration happens in onCreate.
     */
    public void onEventMainThread(CalendarRefreshEvent calendarRefreshEvent) {
        if (calendarRefreshEvent != null) {
            initViewPager();
        }
    }

    public void onEventMainThread(DefaultSelectEvent defaultSelectEvent) {
        if (defaultSelectEvent != null) {
            setDefaultSelect();
        }
    }

    public void onEventMainThread(NoteEvent noteEvent) {
        if (noteEvent != null) {
            initNoteView(noteEvent);
        }
    }

    /**
     * A date after mToday hides the record panel and shows the future notice, leaving mCard
     * unchanged. Otherwise the panel shows the date, the cycle day and a button label chosen by
     * the card's action type.
     */
    private void initNoteView(NoteEvent noteEvent) {
        mSelectedDate = noteEvent.getDate();
        if (mSelectedDate.after(mToday)) {//未来时间不显示
            mLlAfterToday.setVisibility(View.VISIBLE);
            mRlRecord.setVisibility(View.GONE);
        } else {
            mTvDate.setText(MoonDateFormatUtils.getDateString(mSelectedDate));
            int num = PeriodUtils.getDayOfCycle(mSelectedDate);
            if (num >= 0) {
                // getDayOfCycle counts from 0, so a result of 0 is shown as day 1; a negative
                // result hides the line.
                mTvCycle.setText(String.format(getResources().getString(R.string.moon_calendar_cycle_day), num + 1));
                mTvCycle.setVisibility(View.VISIBLE);
            } else {
                mTvCycle.setVisibility(View.GONE);
            }
            mCard = noteEvent.getCardModel();

            if (mCard.actionType == 1) {
                mBtnAction.setText(getResources().getText(R.string.moon_action_remove));
            } else if (mCard.actionType == 2) {
                mBtnAction.setText(getResources().getText(R.string.moon_action_reduce));
            } else if (mCard.actionType == 3) {
                mBtnAction.setText(getResources().getText(R.string.moon_action_extend));
            } else if (mCard.actionType == 4 || mCard.actionType == 5
                    || mCard.actionType == 6) {
                mBtnAction.setText(getResources().getText(R.string.moon_action_add));
            }
            // Action types 0 and -1 have no action, so the button is hidden. Any other type not
            // named above keeps the previous label.
            if (mCard.actionType == 0 || mCard.actionType == -1) {
                mBtnAction.setVisibility(View.GONE);
            } else {
                mBtnAction.setVisibility(View.VISIBLE);
            }
            mRlRecord.setVisibility(View.VISIBLE);
            mLlAfterToday.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop arriving once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reacts to both real page changes and the direct calls from setDefaultSelect.
     */
    class OnViewPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(final int position) {
            super.onPageSelected(position);
            // Without a context the fragment is detached, and the resources and dp conversion
            // below would fail.
            if (getContext() == null) {
                return;
            }
            mCurrentPosition = position;
            initTitle(position);
            mCurrentMonthFragment = mMonthPagerAdapter.getFragment(position);

            if (mCurrentMonthFragment != null && mCurrentMonthFragment.getAdapter() != null) {

                // Adapters with up to 35 items get the shorter 222dp pager height; larger ones get
                // 266dp.
                if (mCurrentMonthFragment.getAdapter().getCount() <= 35) {
                    mViewpager.getLayoutParams().height = MoonViewUtils.dip2px(getContext(), 222);
                } else {
                    mViewpager.getLayoutParams().height = MoonViewUtils.dip2px(getContext(), 266);
                }
            }
            // After 300 ms, the loading indicator is dismissed and the selection is cleared in
            // every month page. The fragment for this position is looked up again, since it may
            // not have existed yet, and then gets the selected date, its select position and a
            // data reload.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    if (mMonthPagerAdapter != null) {
                        mMonthPagerAdapter.resetFragmentSelectState();
                        mCurrentMonthFragment = mMonthPagerAdapter.getFragment(position);
                        if (mCurrentMonthFragment != null && mCurrentMonthFragment.getAdapter() != null) {
                            mCurrentMonthFragment.getAdapter().setDefaultSelectDate(mSelectedDate);
                            mCurrentMonthFragment.setSelectPosition(mCurrentMonthFragment.getAdapter().getCurrentSelected());
                            mCurrentMonthFragment.initData();
                        }
                    }
                }
            }, 300);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
