/*
 * Backs one month page of a calendar: the page position picks a month relative to today, and a
 * CalendarAdapter for that month is attached to the CalendarGridView. initDate runs once the
 * activity is created; it computes the month and builds the adapter. initData refills the period
 * and confirmed-record lists for that month from PeriodUtils and asks the adapter to refresh. The
 * fragment also tracks the index of the selected cell, which changes when the user taps a
 * different cell.
 */
package com.veldatia.period.fragment;

import com.veldatia.core.app.BaseFragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.period.R;
import com.veldatia.period.adapter.CalendarAdapter;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.util.MoonDataUtils;
import com.veldatia.period.util.MoonDateFormatUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.widget.CalendarGridView;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonthFragment extends BaseFragment {
    /**
     * Page count; initDate treats position 25, half of this, as the current month.
     */
    public static final  int             NUM_PAGER = 50;
    CalendarGridView mCalendar;
    private Date             mCurrentDate;
    private CalendarAdapter  mCalendarAdapter;
    private int              mPosition;
    private List<PeriodRecord> mPeriodRecords = new ArrayList<>();
    private List<PeriodRecord> mConfirmRecords = new ArrayList<>();
    /**
     * -1 means no cell has been selected yet.
     */
    private int mSelectPosition = -1;
    private Date mToday = new Date();

    public MonthFragment() {
    }

    public static MonthFragment newInstance(int position) {
        MonthFragment fragment = new MonthFragment();
        fragment.mPosition = position;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.moon_fragment_month, container, false);
        mCalendar = (CalendarGridView) view.findViewById(R.id.calendar);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDate();
    }

    public void initDate() {

        int base = 25;
        // Offset in months from today: position 27 gives +2, position 0 gives -25, position 25
        // keeps today's month.
        int offset = mPosition - base;

        mCurrentDate = mToday;
        if (offset != 0) {
            mCurrentDate = MoonDateFormatUtils.getMonth(mCurrentDate, offset);
        }

        // The adapter is built once and reused; later calls only notify it of changes.
        if (mCalendarAdapter == null) {
            mCalendarAdapter = new CalendarAdapter(getActivity(), mCurrentDate, mPeriodRecords, mConfirmRecords);
            mCalendarAdapter.setOnCalendarItemSelected(new CalendarAdapter.OnCalendarItemSelectedListener() {
                @Override
                public void onCalendarItemSelected(Date currentSelected, int position) {
                    // Tapping a different cell moves the highlight and records its position;
                    // tapping the cell already selected leaves the selection unchanged.
                    if ((mSelectPosition == position)) {
                        if (!currentSelected.after(mToday)) {
                        }
                    } else {
                        mCalendarAdapter.setCurrentSelected(position);
                        mCalendarAdapter.notifyDataSetChanged();
                        mSelectPosition = position;
                    }
                }
            });
            setAdapter();
        } else {
            mCalendarAdapter.notifyDataSetChanged();
        }
    }


    public void setAdapter() {
        // The adapter is attached 50 ms later through a Handler on the calling thread's looper,
        // not immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCalendar == null || mCalendarAdapter != null) {
                    mCalendar.setAdapter(mCalendarAdapter);
                }
            }
        }, 50);
    }

    /**
     * Must run after initDate, which sets mCurrentDate and creates the adapter. The two lists are
     * the ones given to the adapter's constructor; they are cleared and refilled in place, not
     * replaced. Confirmed records are taken from the month's period list.
     */
    public void initData() {
        mPeriodRecords.clear();
        mConfirmRecords.clear();
        RealmResults<PeriodRecord> periodRecords = PeriodUtils.getPeriodList(mCurrentDate);
        RealmResults<PeriodRecord> confirmRecords = PeriodUtils.getConfirmPeroidFromAll(periodRecords);
        if (!MoonDataUtils.isEmpty(periodRecords)) {
            mPeriodRecords.addAll(periodRecords);
        }
        if (!MoonDataUtils.isEmpty(confirmRecords)) {
            mConfirmRecords.addAll(confirmRecords);
        }
        mCalendarAdapter.refresh();
    }

    public CalendarAdapter getAdapter() {
        return mCalendarAdapter;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The lists are emptied when the view is destroyed; the fragment and its adapter can
        // outlive the view.
        mPeriodRecords.clear();
        mConfirmRecords.clear();
    }
}
