/*
 * Drives a horizontal bar-chart list of sleep records and four duration text views, and leaves it
 * to subclasses to react to snapping, tapping and end-of-list loading through three abstract
 * callbacks. Views are bound in onCreateView, then initBarChart wires the adapter and the scroll
 * and click listeners, so the list helpers do nothing until the view exists. Subclasses append
 * pages with addDataAndNotify and choose a record with updateCurrentSleepBean. They then call
 * updateTitle and the day or week/month info update, which read that record. setFontStyle1 styles
 * the duration text so the hour and minute numbers stand out.
 */
package com.veldatia.one.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.veldatia.one.event.SleepStatisticsTitleUpdateEvent;
import com.veldatia.one.model.sleep.SleepRecordStatistics;
import com.veldatia.one.ui.adapter.OnStepRecordLoadMoreListener;
import com.veldatia.one.ui.adapter.SleepRecordStatisticsAdapter;
import com.veldatia.one.ui.adapter.SnapScrollListener;
import com.belnofen.common_library.base.LazyInitFragment;
import com.belnofen.common_library.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠统计 fragment 基类
 * <p>
 * 子类继承该类，实现以下回调操作数据：
 * onSnap：选中数据的时候回调
 * onLoadMore：view 滑动到头回调
 * onItemClick：item 点击回调
 */
public abstract class SleepRecordStatisticsInfoBaseFragment extends LazyInitFragment {
    /**
     * Filled by the ButterKnife binding in onCreateView; these stay null before the view is
     * created, which the info-update guards check through tvSleepDuration.
     */
    @BindView(R.id.rv_bar_chart)
    RecyclerView                                                         rvBarChart;
    @BindView(R.id.tv_sleep_duration)
    TextView                                                             tvSleepDuration;
    @BindView(R.id.tv_awake_duration)
    TextView                                                             tvAwakeDuration;
    @BindView(R.id.tv_light_duration)
    TextView                                                             tvLightDuration;
    @BindView(R.id.tv_deep_duration)
    TextView                                                             tvDeepDuration;
    private   SleepRecordStatisticsAdapter                               mAdapter;
    /**
     * Backing list handed to the adapter at construction; new pages are appended at its end and
     * then announced to the adapter.
     */
    private   List<SleepRecordStatistics.SleepRecordInfo>                mList = new ArrayList<>();
    /**
     * Kept so loadComplete can report the end of a load; null until initBarChart runs.
     */
    private   OnStepRecordLoadMoreListener                               mLoadMoreListener;
    /**
     * Record currently shown; read by updateTitle and the two info updates, and set only through
     * updateCurrentSleepBean.
     */
    private   SleepRecordStatistics.SleepRecordInfo                      mCurrentSleepBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_record_statistics_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound rvBarChart, which initBarChart needs.
        initBarChart();
    }

    private void initBarChart() {
        // reverseLayout is true, so index 0 sits at the right edge and later items extend
        // leftward.
        rvBarChart.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true));
        // mAdapter is assigned here, so addDataAndNotify and updateSelectItem return early until
        // the view is created.
        rvBarChart.setAdapter(mAdapter = new SleepRecordStatisticsAdapter(mList));

        rvBarChart.addOnScrollListener(new SnapScrollListener(new SnapScrollListener.onSnapListener() {
            @Override
            public void onSnap(int possition, View view) {
                SleepRecordStatisticsInfoBaseFragment.this.onSnap(possition, view);
            }
        }));
        // The listener is kept in mLoadMoreListener so subclasses can call loadComplete once their
        // data arrives.
        rvBarChart.addOnScrollListener(mLoadMoreListener = new OnStepRecordLoadMoreListener() {
            @Override
            public void onLoadMore() {
                SleepRecordStatisticsInfoBaseFragment.this.onLoadMore();
            }
        });
        mAdapter.setOnItemClickListener(new SleepRecordStatisticsAdapter.OnItemClickListener() {
            @Override
            public void itemClickListener(View view, int position) {
                // Scrolls by the tapped bar's offset from the screen centre before notifying the
                // subclass, so the bar ends up centred.
                rvBarChart.scrollBy(-getScrollDistance(view), 0);
                SleepRecordStatisticsInfoBaseFragment.this.onItemClick(view, position);
            }
        });
    }

    protected abstract void onSnap(int possition, View view);

    protected abstract void onLoadMore();

    protected abstract void onItemClick(View view, int position);

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //当fragment隐藏后，不可见到可见（注意fragment默认是可见的）更新主界面标题时间
            updateTitle();
        }
    }

    /**
     * Posts the current record's title on the EventBus for the host screen; does nothing before a
     * record is chosen.
     */
    protected void updateTitle() {
        if (getCurrentSleepBean() == null) {
            return;
        }

        EventBus.getDefault().post(new SleepStatisticsTitleUpdateEvent(getCurrentSleepBean().title));
    }

    protected void updateCurrentSleepBean(SleepRecordStatistics.SleepRecordInfo bean) {
        mCurrentSleepBean = bean;
    }

    protected SleepRecordStatistics.SleepRecordInfo getCurrentSleepBean() {
        return mCurrentSleepBean;
    }

    protected void addDataAndNotify(List<SleepRecordStatistics.SleepRecordInfo> data) {
        // Empty pages are ignored, and so are calls made before initBarChart has created the
        // adapter.
        if (data == null || data.size() == 0) return;
        if (mList == null) return;
        if (mAdapter == null) return;
        mList.addAll(data);
        // Adapter positions are one ahead of mList indices (leading spacer), so the range starts
        // at the old size + 1. With 7 items plus 5 new ones, it notifies positions 8 to 12.
        mAdapter.notifyItemRangeInserted(mList.size() - data.size() + 1, data.size());
    }

    /**
     * 获得指定entrys
     * position: >= size or < 0 return null
     */
    protected SleepRecordStatistics.SleepRecordInfo getItem(int position) {
        // Indices here refer to mList, not to adapter positions.
        if (mList == null) return null;
        if (position >= mList.size() || position < 0) return null;
        return mList.get(position);
    }

    /**
     * 获得最后一个数据
     */
    protected SleepRecordStatistics.SleepRecordInfo getLastItem() {
        if (mList == null) return null;
        // On an empty list this asks for index -1, which getItem turns into null.
        return getItem(mList.size() - 1);
    }

    protected void loadComplete() {
        if (mLoadMoreListener != null) mLoadMoreListener.loadComplete();
    }

    protected void updateSelectItem(int position) {
        if (mAdapter == null) return;
        // Skipping an unchanged selection avoids notifyDataSetChanged, which rebinds every visible
        // bar.
        if (mAdapter.getSelectPoi() == position) return;
        mAdapter.setSelectPoi(position);
        mAdapter.notifyDataSetChanged();
    }

    protected void updateDaySleepInfo() {
        // getString needs the fragment attached, and the text views exist only after binding; both
        // guards make this a no-op otherwise.
        if (getActivity() == null || tvSleepDuration == null) return;
        if (getCurrentSleepBean() == null) return;
        String daySleepDuration = getString(R.string.sleep_day_duration, getCurrentSleepBean().totalHour, getCurrentSleepBean().totalMinute);
        String dayAwakeDuration = getString(R.string.sleep_day_awake_duration, getCurrentSleepBean().awakeHour, getCurrentSleepBean().awakeMinute);
        String dayLightDuration = getString(R.string.sleep_day_light_duration, getCurrentSleepBean().lightHour, getCurrentSleepBean().lightMinute);
        String dayDeepDuration = getString(R.string.sleep_day_deep_duration, getCurrentSleepBean().deepHour, getCurrentSleepBean().deepMinute);

        tvSleepDuration.setText(setFontStyle1(daySleepDuration));
        tvAwakeDuration.setText(setFontStyle1(dayAwakeDuration));
        tvLightDuration.setText(setFontStyle1(dayLightDuration));
        tvDeepDuration.setText(setFontStyle1(dayDeepDuration));
    }

    /**
     * Same steps as updateDaySleepInfo but with the week/month string resources; the same hour and
     * minute fields feed both.
     */
    protected void updateWeekOrMonthSleepInfo() {
        if (getActivity() == null || tvSleepDuration == null) return;
        if (getCurrentSleepBean() == null) return;
        String sleepDuration = getString(R.string.sleep_week_duration, getCurrentSleepBean().totalHour, getCurrentSleepBean().totalMinute);
        String awakeDuration = getString(R.string.sleep_week_awake_duration, getCurrentSleepBean().awakeHour, getCurrentSleepBean().awakeMinute);
        String lightDuration = getString(R.string.sleep_week_light_duration, getCurrentSleepBean().lightHour, getCurrentSleepBean().lightMinute);
        String deepDuration = getString(R.string.sleep_week_deep_duration, getCurrentSleepBean().deepHour, getCurrentSleepBean().deepMinute);

        tvSleepDuration.setText(setFontStyle1(sleepDuration));
        tvAwakeDuration.setText(setFontStyle1(awakeDuration));
        tvLightDuration.setText(setFontStyle1(lightDuration));
        tvDeepDuration.setText(setFontStyle1(deepDuration));
    }

    /**
     * Returns how far the view's centre lies left of the screen centre, in screen coordinates. For
     * a 1080-px screen and a 100-px bar at x=700, the centre is 750 and the result is 540 - 750 =
     * -210, so the caller scrolls by +210.
     */
    private int getScrollDistance(View view) {
        int[] outLocation = new int[2];
        view.getLocationOnScreen(outLocation);
        int screenWidth = ViewUtils.getScreenWidth(MyApplication.getContext());
        int distance = screenWidth / 2 - (outLocation[0] + view.getWidth() / 2);
        return distance;
    }

    /**
     * Enlarges two ranges to 18dp and colours them black: from the start up to the hour marker,
     * and from just after the two-character hour marker up to the minute marker. For "7小时30分",
     * hourPoi is 1 and minutePoi is 5, so "7" (0–1) and "30" (3–5) are styled. Both markers must
     * be present, because their positions become the span bounds directly.
     */
    private CharSequence setFontStyle1(String oldText) {
        int hourPoi = oldText.indexOf("小时");
        int minutePoi = oldText.indexOf("分");
        SpannableString spannableString = new SpannableString(oldText);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ViewUtils.dip2px(MyApplication.getContext(), 18.0f));
        spannableString.setSpan(absoluteSizeSpan, 0, hourPoi, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each range needs its own span object, since setting the same span again would move it
        // instead of adding a second one.
        spannableString.setSpan(new AbsoluteSizeSpan(ViewUtils.dip2px(MyApplication.getContext(), 18.0f)), hourPoi + 2, minutePoi, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, hourPoi, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), hourPoi + 2, minutePoi, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
