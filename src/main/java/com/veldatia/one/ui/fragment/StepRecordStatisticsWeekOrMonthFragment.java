/*
 * Week or month variant that takes its unit from the arguments and pages by date instead of by
 * number. The first request sends an empty date. Each later request sends the date of the last
 * loaded entry, and every response is parsed for the same unit before being appended.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.model.status.StepRecordStatistics;
import com.veldatia.one.utils.StepRecordStatisticsCodec;
import com.belnofen.common_library.net.OkHttpCallback;

import org.json.JSONObject;

public class StepRecordStatisticsWeekOrMonthFragment extends StepRecordStatisticBaseFragment {

    private static final String KEY_UNIT    = "key_unit";
    public static final  String UNITS_WEEK  = "week";
    public static final  String UNITS_MONTH = "month";
    /**
     * Read in onViewCreated and used both to request pages and to parse responses.
     */
    private String mUnit;

    public static StepRecordStatisticBaseFragment newInstance(String unit) {
        StepRecordStatisticsWeekOrMonthFragment fragment = new
                StepRecordStatisticsWeekOrMonthFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_UNIT, unit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are set by newInstance, so the unit is available here before the first
        // request.
        mUnit = getArguments().getString(KEY_UNIT);
        loadShowRecord(true, mUnit, "");
    }

    @Override
    public void loadMore() {
        // The date of the last loaded entry marks where the next page starts, so this method needs
        // at least one loaded entry.
        StepRecordStatistics.StepInfo stepInfo = getStepList().get(getStepList().size() - 1);
        loadShowRecord(false, mUnit, stepInfo.date);
    }

    private void loadShowRecord(final boolean isFirst, String unit, String date) {
        if (getActivity() == null) {
            return;
        }

        RecordApi.getStepRecordShow(getActivity(), unit, date, new OkHttpCallback() {
            @Override
            public void ok(@Nullable JSONObject object) {
                super.ok(object);

                if (object == null) {
                    return;
                }

                StepRecordStatistics stepRecordStatistics = StepRecordStatisticsCodec
                        .parseWeekOrMonthStepRecord(object.toString(), mUnit);
                if (stepRecordStatistics == null) {
                    return;
                }

                if (stepRecordStatistics.stepList == null || stepRecordStatistics.stepList.size() ==
                        0) {
                    return;
                }

                // Only the first response selects its first entry, at adapter position 1; later
                // pages are just appended.
                if (isFirst) {
                    updateCurrentStepBean(getDataFromList(stepRecordStatistics.stepList, 0));
                    updateTitle();
                    updateSelectItem(1);
                    updateStepInfo();
                }

                updateList(stepRecordStatistics.stepList);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadComplete();
            }
        });
    }
}
