/*
 * Shows step records as a horizontal bar chart and prints a text summary of whichever record is
 * selected. Subclasses fetch records and append them through updateList to mList, which is the
 * same list object the adapter was built with. Snapping the chart or tapping a bar converts the
 * adapter position into an mList index and stores that entry as mCurrentStepBean. It then posts
 * the entry's title over EventBus, moves the highlight and rewrites the summary text. The fragment
 * registers with EventBus after its views are bound in onCreateView and unregisters in
 * onDestroyView, so goal and step events reach it only while its views exist.
 */
package com.veldatia.one.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.StepsPreference;
import com.veldatia.one.event.StepRecordUpdateTitleEvent;
import com.veldatia.one.event.UpdateGoalStep;
import com.veldatia.one.model.status.StepRecordStatistics;
import com.veldatia.one.ui.adapter.OnStepRecordLoadMoreListener;
import com.veldatia.one.ui.adapter.SnapScrollListener;
import com.veldatia.one.ui.adapter.StepRecordBarChartAdapter;
import com.veldatia.core.app.BaseFragment;
import com.belnofen.common_library.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class StepRecordStatisticBaseFragment extends BaseFragment {

    @BindView(R.id.tv_activity)
    TextView                     tvActivity;
    @BindView(R.id.rv_bar_chart)
    RecyclerView                 rvBarChart;
    @BindView(R.id.tv_step)
    TextView                     tvStep;
    @BindView(R.id.tv_distance)
    TextView                     tvDistance;
    @BindView(R.id.tv_calorie)
    TextView                     tvCalorie;
    @BindView(R.id.view_divider)
    View                         viewDivider;
    /**
     * Created in init around mList, so rows appear only when mList grows and the matching range is
     * notified.
     */
    private StepRecordBarChartAdapter mAdapter;
    /**
     * The same object is passed to the adapter, so updateList only appends to it and never
     * replaces it.
     */
    private List<StepRecordStatistics.StepInfo> mList = new ArrayList<>();
    /**
     * Kept so that loadComplete can signal to this listener that a load request has ended.
     */
    private OnStepRecordLoadMoreListener        mLoadMoreListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_step_record_statistics_base, container,
                false);
        // Views must be bound before init, because init uses rvBarChart right away.
        ButterKnife.bind(this, view);
        // Registering makes this object's onEventMainThread handlers, including those declared in
        // subclasses, receive events.
        EventBus.getDefault()
                .register(this);
        init();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, the title of the current selection is posted again; nothing
        // is posted if no record has been selected yet.
        if (!hidden) {
            updateTitle();
        }
    }

    private void init() {
        // With reverseLayout set to true, adapter position 0 sits at the right edge and later
        // entries run leftwards.
        rvBarChart.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager
                .HORIZONTAL, true));
        rvBarChart.setAdapter(mAdapter = new StepRecordBarChartAdapter(mList));
        rvBarChart.addOnScrollListener(new SnapScrollListener(new SnapScrollListener.onSnapListener() {
            @Override
            public void onSnap(int position, View snapView) {
                // The snapped adapter position minus one gives the mList index, so position 1
                // selects mList.get(0). For position 0 the lookup returns null and the old record
                // stays current, but the highlight still moves.
                updateCurrentStepBean(getDataFromList(mList, position - 1));
                updateTitle();
                updateSelectItem(position);
                updateStepInfo();
            }
        }));
        mAdapter.setOnItemClickListener(new StepRecordBarChartAdapter.OnItemClickListener() {
            @Override
            public void itemClickListener(View view, int position) {
                // Scrolls the tapped bar toward the screen centre before selecting it. The current
                // record is always updated before updateTitle and updateStepInfo, because both of
                // those read it.
                rvBarChart.scrollBy(-getScrollDistance(view), 0);
                updateCurrentStepBean(getDataFromList(mList, position - 1));
                updateTitle();
                updateSelectItem(position);
                updateStepInfo();
            }
        });
        // A second scroll listener, separate from the snap listener, which hands load-more
        // requests to the subclass.
        rvBarChart.addOnScrollListener(
                mLoadMoreListener = new OnStepRecordLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadMore();
                    }
                });
    }

    public abstract void loadMore();

    /**
     * Ignores a null or empty batch. For example, with 7 entries already in mList and 5 arriving,
     * insertStart is 8 and adapter positions 8 to 12 are reported as inserted.
     */
    protected void updateList(List<StepRecordStatistics.StepInfo> list) {
        if (mList == null || mAdapter == null || list == null || list.size() == 0) {
            return;
        }

        // Adapter positions are one ahead of mList indices, so the first new entry lands at
        // adapter position oldSize + 1.
        int insertStart = mList.size() + 1;
        mList.addAll(list);
        mAdapter.notifyItemRangeInserted(insertStart, list.size());
    }

    protected StepRecordBarChartAdapter getAdapter() {
        return mAdapter;
    }

    protected List<StepRecordStatistics.StepInfo> getStepList() {
        return mList;
    }

    public void updateTitle() {
        // Nothing is posted until some record has been selected.
        if (getCurrentStepBean() == null) {
            return;
        }

        EventBus.getDefault()
                .post(new StepRecordUpdateTitleEvent(getCurrentStepBean().title));
    }

    protected void updateSelectItem(int position) {
        if (mAdapter == null) {
            return;
        }

        // Skips the redraw when the position is already selected; otherwise notifyDataSetChanged
        // rebinds every row, so the old highlight is cleared too.
        if (mAdapter.getSelectPoi() == position) {
            return;
        }

        mAdapter.setSelectPoi(position);
        mAdapter.notifyDataSetChanged();
    }

    protected void updateStepInfo() {
        if (getCurrentStepBean() == null) {
            return;
        }

        // The string set is chosen by the runtime subclass: daily instances use the "today"
        // strings and every other subclass uses the "week" strings.
        if (this instanceof StepRecordStatisticsDailyFragment) {
            showDailyStepInfo(getCurrentStepBean());
        } else {
            showWeekOrMonthInfo(getCurrentStepBean());
        }
    }

    private void showDailyStepInfo(StepRecordStatistics.StepInfo stepInfo) {
        // These guards stop a late callback from writing text after the fragment is detached or
        // its views are gone.
        if (getActivity() == null) {
            return;
        }

        if (stepInfo == null) {
            return;
        }

        if (tvStep == null) {
            return;
        }

        tvStep.setText(zoomInText(getString(R.string.sr_today_step_num, String.valueOf(stepInfo
                .step)), String.valueOf(stepInfo.step)));
        tvDistance.setText(zoomInText(getString(R.string.sr_today_distance_km, String.valueOf
                (stepInfo.distance)), String.valueOf(stepInfo.distance)));
        tvCalorie.setText(zoomInText(getString(R.string.sr_today_calorie_consume, String.valueOf
                (stepInfo.calorie)), String.valueOf(stepInfo.calorie)));

        // The activity line and its divider are hidden only when both hours and minutes are 0, so
        // 0 h 5 min is still shown.
        if (stepInfo.activityDurationHour == 0 && stepInfo.activityDurationMinute == 0) {
            viewDivider.setVisibility(View.GONE);
            tvActivity.setVisibility(View.GONE);
        } else {
            viewDivider.setVisibility(View.VISIBLE);
            tvActivity.setVisibility(View.VISIBLE);

            // Hour and minute are highlighted in that order. With 1 h 1 min, zoomInText searches
            // on from the end of the hour match, so the minute's "1" is highlighted and the hour
            // is not marked twice.
            tvActivity.setText(zoomInText(getString(R.string.sr_today_activity_duration, String
                    .valueOf(stepInfo.activityDurationHour), String.valueOf(stepInfo
                    .activityDurationMinute)), String.valueOf(stepInfo.activityDurationHour),
                    String.valueOf(stepInfo.activityDurationMinute)));
        }
    }

    /**
     * The same layout as the daily summary with the "week" strings; it serves both the week and
     * the month units.
     */
    private void showWeekOrMonthInfo(StepRecordStatistics.StepInfo stepInfo) {
        if (getActivity() == null) {
            return;
        }

        if (stepInfo == null) {
            return;
        }

        if (tvStep == null) {
            return;
        }

        tvStep.setText(zoomInText(getString(R.string.sr_week_step_num, String.valueOf(stepInfo
                .step)), String.valueOf(stepInfo.step)));
        tvDistance.setText(zoomInText(getString(R.string.sr_week_distance_km, String.valueOf
                (stepInfo.distance)), String.valueOf(stepInfo.distance)));
        tvCalorie.setText(zoomInText(getString(R.string.sr_week_calorie_consume, String.valueOf
                (stepInfo.calorie)), String.valueOf(stepInfo.calorie)));

        if (stepInfo.activityDurationHour == 0 && stepInfo.activityDurationMinute == 0) {
            viewDivider.setVisibility(View.GONE);
            tvActivity.setVisibility(View.GONE);
        } else {
            viewDivider.setVisibility(View.VISIBLE);
            tvActivity.setVisibility(View.VISIBLE);

            tvActivity.setText(zoomInText(getString(R.string.sr_week_activity_duration, String
                    .valueOf(stepInfo.activityDurationHour), String.valueOf(
                    stepInfo.activityDurationMinute)), String.valueOf(stepInfo
                    .activityDurationHour), String.valueOf(stepInfo.activityDurationMinute)));
        }
    }

    /**
     * Returns null instead of throwing for a null or empty list or an index outside 0..size-1, so
     * callers can pass position - 1 unchecked.
     */
    protected <T> T getDataFromList(List<T> list, int index) {
        if (list == null || list.size() == 0 || index < 0 || index >= list.size()) {
            return null;
        }

        return list.get(index);
    }

    /**
     * Holds the last non-null selection; a null candidate never clears it.
     */
    private StepRecordStatistics.StepInfo mCurrentStepBean;

    protected void updateCurrentStepBean(StepRecordStatistics.StepInfo data) {
        if (data == null) {
            return;
        }

        mCurrentStepBean = data;
    }

    protected StepRecordStatistics.StepInfo getCurrentStepBean() {
        return mCurrentStepBean;
    }

    public void onEventMainThread(UpdateGoalStep event) {
        if (mAdapter == null || mList == null || mList.size() == 0) {
            return;
        }

        // Each bar's ratio is step divided by goal, capped at 1. With a goal of 8000, 5000 steps
        // gives 0.625 and 12000 steps gives 1.
        int goalStep = StepsPreference.getGoalStep();
        for (StepRecordStatistics.StepInfo stepInfo : mList) {
            stepInfo.barChartRatio = stepInfo.step / (float) goalStep > 1 ? 1 : stepInfo.step / (float) goalStep;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Subclasses call this from their request's onFinish, so the listener is told of every
     * finished request, whatever its outcome.
     */
    protected void loadComplete() {
        if (mLoadMoreListener != null) {
            mLoadMoreListener.loadComplete();
        }
    }

    /**
     * Makes each param 18dp and black, searching from the end of the previous param's match and
     * falling back to its first occurrence in text. Every param must occur in text,
     * because indexOf returning -1 makes setSpan throw. Empty text or no params returns "".
     */
    private CharSequence zoomInText(String text, String... param) {
        if (TextUtils.isEmpty(text) || param == null || param.length == 0) {
            return "";
        }

        SpannableString ss = new SpannableString(text);
        int searchFrom = 0;
        for (String adjust : param) {
            int position = text.indexOf(adjust, searchFrom);
            // If the text after the previous match doesn't contain the param, the first occurrence
            // anywhere in the text is used instead.
            if (position < 0) {
                position = text.indexOf(adjust);
            }
            int endPosition = position + adjust
                    .length();
            searchFrom = endPosition;
            // 18 dp is converted to pixels with the application context, so this call does not
            // need the fragment to be attached.
            ss.setSpan(new AbsoluteSizeSpan(ViewUtils.dip2px(MyApplication.getContext(), 18)),
                    position, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), position, endPosition, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    // horizontal offset that moves the view's center to the screen's center
    private int getScrollDistance(View view) {
        // Example: on a screen 1080 px wide the middle is 540. A view whose left edge is at x 100
        // and which is 60 px wide has its centre at 130, so the result is 410.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int screenMid = ViewUtils.getScreenWidth(MyApplication.getContext()) / 2;
        return screenMid - (location[0] + view.getWidth() / 2);
    }

    @Override
    public void onDestroyView() {
        // Balances the registration made in onCreateView.
        super.onDestroyView();
        EventBus.getDefault()
                .unregister(this);
    }
}
