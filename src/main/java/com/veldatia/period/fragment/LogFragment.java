/*
 * Lists confirmed period records as rows and shows the average cycle and period lengths. initData
 * queries the records, inflates one row per record into mLlContent and averages the records after
 * the first. When there are fewer than two records it shows the saved preference values instead.
 * It runs when the view is created and again whenever a LogRefreshEvent is posted on the default
 * EventBus. The fragment registers for that event in onCreate and unregisters in onDestroy. The
 * back button finishes the host activity.
 */
package com.veldatia.period.fragment;

import com.veldatia.core.app.BaseFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.period.R;
import com.veldatia.period.event.LogRefreshEvent;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.util.MoonDataUtils;
import com.veldatia.period.util.MoonDateFormatUtils;
import com.veldatia.period.util.MoonPrefUtils;
import com.veldatia.period.util.PeriodUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import io.realm.RealmResults;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LogFragment extends BaseFragment {
    TextView     mTvAveCycle;
    TextView     mTvAveDuration;
    LinearLayout mLlContent;
    /**
     * Running sums, reset at the start of each initData call so repeated refreshes don't
     * accumulate.
     */
    private int mTotalCycle;
    private int mTotalDuration;
    private int mPeroidSize;

    public LogFragment() {

    }

    public static LogFragment newInstance() {
        LogFragment fragment = new LogFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.moon_fragment_log, container, false);
        mTvAveCycle = (TextView) view.findViewById(R.id.tv_ave_cycle);
        mTvAveDuration = (TextView) view.findViewById(R.id.tv_ave_duration);
        mLlContent = (LinearLayout) view.findViewById(R.id.ll_content);
        view.findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so the views can be changed
     * directly.
     */
    public void onEventMainThread(LogRefreshEvent logRefreshEvent) {
        if (logRefreshEvent != null) {
            initData();
        }
    }

    private void initData() {
        mTotalCycle = 0;
        mTotalDuration = 0;
        RealmResults<PeriodRecord> realmResults = PeriodUtils.getDecConfirmPeroid();
        if (!MoonDataUtils.isEmpty(realmResults)) {
            mPeroidSize = realmResults.size();
            // Old rows are removed first so a refresh replaces the list instead of appending to
            // it.
            mLlContent.removeAllViews();
            for (int i = 0; i < mPeroidSize; i++) {
                PeriodRecord periodRecord = realmResults.get(i);
                if (periodRecord != null) {
                    // Only the first record in query order gets the current-cycle label (see
                    // getView).
                    mLlContent.addView(getView(periodRecord, i == 0));
                }
                // Only indices 1 through 6 feed the averages: the first record is skipped and at
                // most six later ones are summed.
                if (i > 0 && i < 7) {
                    mTotalCycle += periodRecord.getCycle();
                    mTotalDuration += periodRecord.getDuration();
                }
            }
            // A single record has nothing after it to average, so the saved cycle and duration
            // from preferences are shown.
            if (realmResults.size() == 1) {
                mTvAveCycle.setText(MoonPrefUtils.getCycle() + "");
                mTvAveDuration.setText(MoonPrefUtils.getDuration() + "");
            } else {
                // The divisor equals the number of records summed, min(size - 1, 6). With 4
                // records and cycles 28, 30 and 31, the sum is 89 and 89 / 3 ≈ 29.67, shown as 30.
                // With 10 records only six are summed, and the sum is divided by 6.
                float size = mPeroidSize > 7 ? 6.0f : (float) (mPeroidSize - 1);
                double aveCycle = (float) mTotalCycle / size;
                float sizeDuration = mPeroidSize > 7 ? 6.0f : (float) mPeroidSize - 1;
                double aveDuration = (float) mTotalDuration / sizeDuration;
                // HALF_UP rounding to a whole number, so 28.5 shows as 29 and 28.49 as 28.
                mTvAveCycle.setText(new BigDecimal(aveCycle).setScale(0, RoundingMode.HALF_UP) + "");
                mTvAveDuration.setText(new BigDecimal(aveDuration).setScale(0, RoundingMode.HALF_UP) + "");
            }
        } else {
            // With no records the list is emptied and the preference values are shown.
            mPeroidSize = 0;
            mLlContent.removeAllViews();
            mTvAveCycle.setText(MoonPrefUtils.getCycle() + "");
            mTvAveDuration.setText(MoonPrefUtils.getDuration() + "");
        }
        System.out.println("17563660-16843160");
    }

    /**
     * Builds one row: start date, cycle length (or the current-cycle label for the first row) and
     * duration.
     */
    private View getView(PeriodRecord periodRecord, boolean isFirst) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.moon_item_log_period, mLlContent, false);
        TextView tv_start = (TextView) view.findViewById(R.id.tv_start);
        TextView tv_cycle = (TextView) view.findViewById(R.id.tv_cycle);
        TextView tv_duration = (TextView) view.findViewById(R.id.tv_duration);
        tv_start.setText(MoonDateFormatUtils.date2string(periodRecord.getStart_on()));
        tv_cycle.setText(isFirst ? getString(R.string.moon_log_current_cycle) : periodRecord.getCycle() + "");
        tv_duration.setText(periodRecord.getDuration() + "");
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, matching the unregister call below.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
