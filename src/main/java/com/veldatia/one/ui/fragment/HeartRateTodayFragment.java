/*
 * Builds today's heart-rate summary from per-minute band data. initData walks the day in 48
 * half-hour slots and asks ClingProxy for each slot's minute records. From them it derives a
 * per-slot average for HeartRateChart and minute counts in four intensity zones. The chart
 * receives the day's overall average plus the slot list, and each zone count is split into hours
 * and minutes and styled by setFontStyle. The views come from ButterKnife injection in
 * onCreateView, so initData runs from onViewCreated, after injection.
 */
package com.veldatia.one.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.home.ClingProxy;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.utils.HeartRateRecordUploadUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.one.widgets.HeartRateChart;
import com.tortavia.clingsdk.model.MinuteData;

import java.util.ArrayList;
import java.util.List;

public class HeartRateTodayFragment extends BaseFragment {
    @InjectView(R.id.tv_low_duration)
    TextView tvLowDuration;
    @InjectView(R.id.tv_medium_duration)
    TextView tvMediumDuration;
    @InjectView(R.id.tv_mhigh_duration)
    TextView tvMhighDuration;
    @InjectView(R.id.tv_high_duration)
    TextView tvHighDuration;
    @InjectView(R.id.heart_rate_chart)
    HeartRateChart heartRateChart;

    public HeartRateTodayFragment() {
    }

    public static HeartRateTodayFragment newInstance() {
        HeartRateTodayFragment fragment = new HeartRateTodayFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_heart_rate_today, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        // Times here are in seconds, to match the comparison with currentTimeMillis() / 1000
        // below; the day starts one second after the value getYesterdayTime returns.
        long currentTime = HeartRateRecordUploadUtils.getYesterdayTime() + 1;
        List<Integer> heartRateValue = new ArrayList<>();
        int lowDuration = 0;
        int mediumDuration = 0;
        int mhighDuration = 0;
        int highDuration = 0;
        int oneDayHeartRateTotal = 0;
        int oneDayHeartRateCount = 0;
        // one average value per half hour, 48 slots in a day
        for (int i = 0; i < 48; i++) {
            // Each slot covers 1800 seconds, both ends included: for example, i = 3 spans
            // currentTime + 5400 through currentTime + 7199.
            long startTime = currentTime + i * 1800L;
            long endTime = startTime + 1800L - 1;
            // A slot that starts in the future ends the loop, so before the day is over the list
            // holds fewer than 48 values, one for each slot that has begun.
            if (startTime > System.currentTimeMillis() / 1000) {
                break;
            }
            ArrayList<MinuteData> minuteDatas = ClingProxy.getInstance()
                    .getMinuteTotalDataBetween(startTime, endTime);
            if (minuteDatas == null || minuteDatas.size() == 0) {
                // A slot with no minute data still gets a 0, so list positions stay lined up with
                // slot times.
                heartRateValue.add(0);
                continue;
            }
            int halfhourHeartRateTotal = 0;
            int halfhourHeartRateCount = 0;
            for (MinuteData minuteData : minuteDatas) {
                int heart_rate = minuteData.getHeartRate();
                // Non-positive readings are skipped entirely: they count toward neither the
                // averages nor any zone.
                if (heart_rate <= 0) {
                    continue;
                }
                halfhourHeartRateTotal += heart_rate;
                halfhourHeartRateCount++;
                // Thresholds are tested from highest to lowest, so each reading lands in the first
                // zone whose baseline it reaches. A positive reading below LOW_BASELINE still
                // counts in the average but joins no zone. Each counted record adds one to its
                // zone, and the totals are later shown as minutes.
                if (heart_rate >= HeartRateRecordUploadUtils.HIGH_BASELINE) {
                    highDuration++;
                } else if (heart_rate >= HeartRateRecordUploadUtils.MHIGH_BASELINE) {
                    mhighDuration++;
                } else if (heart_rate >= HeartRateRecordUploadUtils.MEDIUM_BASELINE) {
                    mediumDuration++;
                } else if (heart_rate >= HeartRateRecordUploadUtils.LOW_BASELINE) {
                    lowDuration++;
                }
            }
            oneDayHeartRateTotal += halfhourHeartRateTotal;
            oneDayHeartRateCount += halfhourHeartRateCount;
            // This is a truncating integer average: readings of 70, 71 and 73 give 214 / 3 = 71.
            heartRateValue.add(halfhourHeartRateCount == 0 ? 0 : halfhourHeartRateTotal /
                    halfhourHeartRateCount);
        }
        // Averages every positive reading of the day rather than the slot averages, so a slot with
        // more readings weighs more; a day with no readings gives 0.
        int everyDayRestrateAverage = oneDayHeartRateCount == 0 ? 0 : oneDayHeartRateTotal /
                oneDayHeartRateCount;
        heartRateChart.setData(everyDayRestrateAverage, heartRateValue);
        // Each zone count is split into hours and leftover minutes, for example 135 becomes 2 and
        // 15.
        tvLowDuration.setText(setFontStyle(getString(R.string.hr_low_duration, lowDuration / 60,
                lowDuration % 60)));
        tvMediumDuration.setText(setFontStyle(getString(R.string.hr_medium_duration,
                mediumDuration / 60, mediumDuration % 60)));
        tvMhighDuration.setText(setFontStyle(getString(R.string.hr_mhigh_duration, mhighDuration /
                60, mhighDuration % 60)));
        tvHighDuration.setText(setFontStyle(getString(R.string.hr_high_duration, highDuration / 60,
                highDuration % 60)));
    }

    private CharSequence setFontStyle(String duration) {
        // Finds the hour and minute marker text in the formatted string. The number before the
        // hour marker and the number between the two markers are enlarged to 24dp and drawn in
        // black, and firstIndex + 2 skips the two-character hour marker. For this to work, the
        // duration string resources must contain both markers, in that order.
        int firstIndex = duration.indexOf("小时");
        int lastIndex = duration.indexOf("分");
        SpannableString styledText = new SpannableString(duration);
        styledText.setSpan(new AbsoluteSizeSpan(ViewUtils.dip2px(MyApplication.getContext(), 24)),
                0, firstIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new AbsoluteSizeSpan(ViewUtils.dip2px(MyApplication.getContext(), 24)),
                firstIndex + 2, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, firstIndex, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.BLACK), firstIndex + 2, lastIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the injected view references once the view is destroyed.
        ButterKnife.reset(this);
    }
}
