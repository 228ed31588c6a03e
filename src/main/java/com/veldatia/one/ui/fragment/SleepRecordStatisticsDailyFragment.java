/*
 * Drives the daily sleep statistics page on top of a shared statistics base fragment. It fetches
 * pages of daily sleep records from RecordApi, starting at page 1, appends each non-empty page to
 * the list, and then advances the page counter. On the first load it selects the newest record and
 * refreshes the title and daily details. Snaps and item taps later select a record by adapter
 * position, and reaching the end of the list requests the next page.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.model.sleep.SleepRecordStatistics;
import com.veldatia.one.utils.SleepRecordStatisticsCodec;

import org.json.JSONObject;

public class SleepRecordStatisticsDailyFragment extends SleepRecordStatisticsInfoBaseFragment {

    /**
     * Next page to request. It only grows after a page with records arrives, so an empty or failed
     * response makes the next load ask for the same page again.
     */
    private int mCurrentPage = 1;

    private int getCurrentPage() {
        return mCurrentPage;
    }

    private void setCurrentPage(int mCurrentPage) {
        this.mCurrentPage = mCurrentPage;
    }

    public static SleepRecordStatisticsDailyFragment newInstance() {
        return new SleepRecordStatisticsDailyFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first request runs once the view exists, so the base fragment's list is ready for
        // the results.
        loadData(getCurrentPage(), true);
    }

    private void loadData(int curPage, final boolean isFirst) {
        RecordApi.getSleepRecordDaily("firefly", curPage, getActivity(),
                new JsonCallback() {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        if (object == null) {
                            return;
                        }
                        SleepRecordStatistics meta = SleepRecordStatisticsCodec
                                .parseSleepRecordDaily(object.toString());
                        // An empty or unparsable page returns before anything changes. onFinish
                        // still calls loadComplete, so the list's loading state is cleared either
                        // way.
                        if (meta == null || meta.sleepRecordList == null
                                || meta.sleepRecordList.size() == 0) {
                            return;
                        }
                        if (isFirst) {
                            // On the first load the detail panel shows the first record of the
                            // page, while adapter position 1 is highlighted. Positions are one
                            // ahead of data indexes throughout this class.
                            updateCurrentSleepBean(meta.sleepRecordList.get(0));
                            updateTitle();
                            updateSelectItem(1);
                            updateDaySleepInfo();
                        }
                        // Appending happens before the counter moves, so after page 1 succeeds the
                        // next onLoadMore asks for page 2.
                        addDataAndNotify(meta.sleepRecordList);
                        setCurrentPage(getCurrentPage() + 1);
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
        // The adapter position is turned into a list index by subtracting one: position 1 selects
        // item 0.
        updateCurrentSleepBean(getItem(position - 1));
        updateTitle();
        updateSelectItem(position);
        updateDaySleepInfo();
    }

    @Override
    protected void onLoadMore() {
        loadData(getCurrentPage(), false);
    }

    @Override
    protected void onItemClick(View view, int position) {
        // A tap follows the same steps as a snap, so tapping and scrolling to an entry show the
        // same details.
        updateCurrentSleepBean(getItem(position - 1));
        updateTitle();
        updateSelectItem(position);
        updateDaySleepInfo();

    }
}
