/*
 * Daily variant that requests records one page at a time, starting at page 1, and advances the
 * page only after a non-empty response. The first page is merged with today's record, built from
 * the StepModel passed in the arguments, and that record is selected. UpdateStepEvent then
 * rewrites today's entry in place as steps arrive.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.one.pedometer.StepModel;
import com.veldatia.one.datalayer.database.StepsPreference;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.UpdateStepEvent;
import com.veldatia.one.model.status.StepRecordStatistics;
import com.veldatia.one.utils.StepInfoUtils;
import com.veldatia.one.utils.StepRecordStatisticsCodec;
import com.veldatia.one.utils.StepRecordStatisticsUtils;
import com.belnofen.common_library.net.OkHttpCallback;

import java.util.List;

import org.json.JSONObject;

public class StepRecordStatisticsDailyFragment extends StepRecordStatisticBaseFragment {

    private static final String KEY_TODAY_STEP = "key_today_step";
    /**
     * Next page to request; it stays at 1 until a page with entries has been received.
     */
    private int                  mPage         = 1;
    /**
     * Today's record built from the arguments; it stays null if the arguments carry no StepModel.
     */
    private StepRecordStatistics.StepInfo mTodayStep;

    public static StepRecordStatisticBaseFragment newInstance(StepModel stepModel) {
        StepRecordStatisticsDailyFragment fragment = new StepRecordStatisticsDailyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TODAY_STEP, stepModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Today's record is built before the first request, so it is ready when the response is
        // merged.
        loadTodayStep();
        loadDailyRecord(true, getPage());
    }

    public void onEventMainThread(UpdateStepEvent event) {
        if (getStepList() == null || getStepList().size() == 0) {
            return;
        }

        // After the first load, index 0 holds today's record, which is adapter position 1.
        StepRecordStatistics.StepInfo stepInfo = getStepList().get(0);
        stepInfo.step = event.step;
        stepInfo.distance = StepInfoUtils.getDistance(event.step);
        stepInfo.calorie = StepInfoUtils.getHeat(event.step);
        stepInfo.barChartRatio = StepRecordStatisticsUtils.getRatioForDaily(event
                .step, StepsPreference.getGoalStep());
        // Adapter position 1 is the row for mList index 0.
        getAdapter().notifyItemChanged(1);

        // The summary text is rewritten only while today's bar is the selected one.
        if (getAdapter().getSelectPoi() == 1) {
            updateStepInfo();
        }
    }

    private void loadTodayStep() {
        if (getArguments() == null) {
            return;
        }
        StepModel todayStep = (StepModel) getArguments().getSerializable(KEY_TODAY_STEP);
        if (todayStep == null) {
            return;
        }

        // Activity duration is passed as 0 and a blank string fills the fifth argument.
        mTodayStep = StepRecordStatisticsCodec.convertDaily(todayStep.step, todayStep.distance, 0,
                todayStep.calories, "", todayStep.record_on);
    }

    @Override
    public void loadMore() {
        // While the page is still 1, no page has loaded yet, so a load-more repeats the first-load
        // path: it merges today's record and makes the initial selection.
        loadDailyRecord(getPage() == 1, getPage());
    }

    private void loadDailyRecord(final boolean isFirst, int page) {
        if (getActivity() == null) {
            return;
        }

        RecordApi.getStepRecordDaily(getActivity(), page, new OkHttpCallback() {
            @Override
            public void ok(@Nullable JSONObject object) {
                super.ok(object);

                if (object == null) {
                    return;
                }

                StepRecordStatistics stepRecordStatistics = StepRecordStatisticsCodec
                        .parseDailyStepRecord(object.toString());
                if (stepRecordStatistics == null) {
                    return;
                }

                if (stepRecordStatistics.stepList == null || stepRecordStatistics.stepList.size() ==
                        0) {
                    return;
                }

                // Only the first page is merged with today's record and selects its index 0, which
                // is shown as adapter position 1.
                if (isFirst) {
                    addTodayStep(stepRecordStatistics.stepList, mTodayStep);
                    updateCurrentStepBean(getDataFromList(stepRecordStatistics.stepList, 0));
                    updateTitle();
                    updateSelectItem(1);
                    updateStepInfo();
                }

                // The page moves forward only after a non-empty parse; empty or unparsable
                // responses leave it unchanged.
                updatePage(getPage() + 1);
                updateList(stepRecordStatistics.stepList);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Placed in onFinish rather than ok, so the early returns in ok cannot skip it.
                loadComplete();
            }
        });
    }

    private void addTodayStep(List<StepRecordStatistics.StepInfo> stepList, StepRecordStatistics
            .StepInfo todayStep) {
        if (stepList == null || todayStep == null) {
            return;
        }

        // The caller guarantees the list is non-empty. A server entry dated today is replaced by
        // the local record; otherwise the local record is simply placed in front of the others.
        StepRecordStatistics.StepInfo firstDayInList = stepList.get(0);
        if (firstDayInList.date.equals(todayStep.date)) {
            stepList.remove(0);
        }

        stepList.add(0, todayStep);
    }

    private int getPage() {
        return mPage;
    }

    private void updatePage(int page) {
        mPage = page;
    }

}
