/*
 * Drives the weekly or monthly sleep statistics page. The type, "week" or "month", comes from
 * arguments set by newInstance. Pages are requested by page number plus an end date: the current
 * time for the first load, then the date of the last item already in the list. Each parsed page is
 * appended before the page counter advances. On the first load the first list item is selected and
 * the title and period summary are refreshed. Snaps and taps select entries by adapter position
 * minus one.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.model.sleep.SleepRecordStatistics;
import com.veldatia.one.utils.SleepRecordStatisticsCodec;
import com.veldatia.one.utils.SleepRecordStatisticsUtils;

import org.json.JSONObject;

public class SleepRecordStatisticsWeekOrMonthFragment extends SleepRecordStatisticsInfoBaseFragment {

    public static final String WEEK = "week";
    public static final String MONTH = "month";

    /**
     * Stays null if the fragment was built without arguments, and is then passed as the request
     * type.
     */
    private String currentType; // week or month

    /**
     * Starts at 1 and advances after every parsed response. Unlike the daily page, an empty list
     * still counts as a loaded page here.
     */
    private int mCurrentPage = 1;

    private int getCurrentPage() {
        return mCurrentPage;
    }

    private void setCurrentPage(int currentPage) {
        this.mCurrentPage = currentPage;
    }

    public static SleepRecordStatisticsWeekOrMonthFragment newInstance(String type) {
        SleepRecordStatisticsWeekOrMonthFragment fragment = new SleepRecordStatisticsWeekOrMonthFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            currentType = getArguments().getString("type");
        }
        // The first page ends at the current time from SleepRecordStatisticsUtils, which anchors
        // the list at the newest period.
        loadData(getCurrentPage(), SleepRecordStatisticsUtils.getCurrentTime(), true, currentType);
    }


    private void loadData(int curPage, String endDate, final boolean isFirst, final String type) {
        RecordApi.getSleepRecordWeekOrMonth("firefly", type, curPage, endDate, getActivity(),
                new JsonCallback() {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        if (object == null) {
                            return;
                        }
                        SleepRecordStatistics meta = SleepRecordStatisticsCodec
                                .parseSleepRecordWeekOrMonth(object.toString(), type);
                        if (meta == null || meta.sleepRecordList == null) {
                            return;
                        }
                        // Data is appended before the first-load block, so getItem(0) below reads
                        // from the list that now contains this page.
                        addDataAndNotify(meta.sleepRecordList);
                        setCurrentPage(getCurrentPage() + 1);
                        if (isFirst) {
                            updateCurrentSleepBean(getItem(0));
                            updateTitle();
                            // Highlights adapter position 1, which matches item 0 under the
                            // position-minus-one rule used by onSnap and onItemClick.
                            updateSelectItem(1);
                            updateWeekOrMonthSleepInfo();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadComplete();
                    }
                });
    }

    @Override
    protected void onSnap(int position, View snapView) {
        updateCurrentSleepBean(getItem(position - 1));
        updateTitle();
        updateSelectItem(position);
        updateWeekOrMonthSleepInfo();
    }

    @Override
    protected void onLoadMore() {
        // Continues from the date of the oldest entry loaded so far, together with the page
        // counter, so each request picks up where the list ends.
        loadData(getCurrentPage(), getLastItem().date, false, currentType);
    }

    @Override
    protected void onItemClick(View view, int position) {
        // A tap updates the selection exactly as a snap does. Position 3, for example, shows item
        // 2.
        updateCurrentSleepBean(getItem(position - 1));
        updateTitle();
        updateSelectItem(position);
        updateWeekOrMonthSleepInfo();

    }
}
