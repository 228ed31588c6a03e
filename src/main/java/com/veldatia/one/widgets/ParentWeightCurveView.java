/*
 * Shows a user's weight history as a scrollable line chart with day, week, month and year views,
 * fetching records over HTTP and handing the accumulated list to WeightChartHelper for drawing.
 * initView must be called first: it stores the activity and credentials, resets paging state and
 * requests the first page. In day mode, scrolling the chart to its left edge requests the next
 * page and prepends its records. The other modes fetch a statistics list after each radio
 * selection. The rotate and close buttons change the activity orientation and call adjustViewport,
 * which swaps the header widgets and resizes the visible window.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.utils.WeightChartHelper;
import com.veldatia.one.model.WeightChart;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.utils.WeightUnitManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.listener.ViewportChangeListener;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.renderer.NewLineChartRenderer;
import lecho.lib.hellocharts.view.NewLineChartView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParentWeightCurveView extends LinearLayout {

    // 竖屏/横屏下一屏显示的点数
    private static final int CHART_COUNT           = 7;
    /**
     * Points visible at once in portrait and in landscape; used to size the first viewport and the
     * viewport after rotation.
     */
    private static final int CHART_COUNT_LANDSCAPE = 14;

    @BindView(R.id.ll_weight_content)
    LinearLayout llWeightContent;
    @BindView(R.id.rg_weight)
    RadioGroup   rg_weight;

    @BindView(R.id.tv_rotate)
    TextView tvRotate;

    @BindView(R.id.tv_unit)
    TextView tvUint;

    @BindView(R.id.rb_day)
    RadioButton rb_day;

    @BindView(R.id.tv_title_center)
    TextView tvTitleCenter;

    @BindView(com.veldatia.boohee_shop.R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.lcv_weight)
    NewLineChartView lcvWeight;

    @BindView(R.id.ll_close)
    LinearLayout llClose;

    private View.OnClickListener rotateClickListener;

    private FragmentActivity activity;
    /**
     * Next page to request in day mode; starts at 1 and becomes the server's page plus one after
     * each non-empty load.
     */
    private int              currentPage  = 1;
    /**
     * Page count reported by the server; scroll-triggered loading stops once currentPage passes
     * it.
     */
    private int              totalPage    = 1;
    /**
     * Size of the most recent page, used to shift the viewport past the newly prepended points.
     */
    private int              currentCount = 0;
    private WeightChartHelper chartHelper;
    /**
     * Chart x-range passed to initLine, computed from record counts.
     */
    private float viewportLeft  = 0;
    private float viewportRight = 0;
    /**
     * Cleared while a request is in flight so further viewport events do not start another; day
     * mode restores it in onFinish.
     */
    private boolean canLoad = true;

    /**
     * Each response is reversed and inserted at the front, so later pages end up to the left of
     * earlier ones.
     */
    private List<WeightChart.RecordsBean> mWeightRecords = new ArrayList<>();
    /**
     * Last day-mode response; its bmi_state is also used when drawing the other modes and after
     * rotation, which draw nothing while it is null.
     */
    private WeightChart                   weightChart;
    /**
     * 1 = day (paged), 2 = week, 3 = month, 4 = year, set from the radio group.
     */
    private int                           typeMode       = 1;
    private String                        role_user_key;
    private String                        role_token;
    private boolean                       mIsLandscape;

    public ParentWeightCurveView(Context context) {
        this(context, null);
    }

    public ParentWeightCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParentWeightCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Inflates the layout into this view, binds the annotated fields, then wires listeners; the
     * fields are null until bind runs, so the order matters.
     */
    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_weight_curve, this);
        ButterKnife.bind(this);
        // 图表初始化helper
        chartHelper = new WeightChartHelper();
        addListener();
    }

    /**
     * 设置监听
     */
    private void addListener() {
        // Loads more when the left edge reaches 0, pages remain and no request is running;
        // isFastDoubleClick throttles bursts of viewport events.
        lcvWeight.setViewportChangeListener(new ViewportChangeListener() {
            @Override
            public void onViewportChanged(Viewport v) {
                if (v.left <= 0 && currentPage <= totalPage && canLoad) {
                    if (ViewUtils.isFastDoubleClick()) {
                        return;
                    }
                    requestWeights();
                }
            }
        });
        // Notifies rotateClickListener with this view as the source, then forces landscape and
        // widens the window; activity comes from initView, so this needs initView to have run.
        tvRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rotateClickListener != null) {
                    rotateClickListener.onClick(ParentWeightCurveView.this);
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                adjustViewport(true);
            }
        });
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rotateClickListener != null) {
                    rotateClickListener.onClick(ParentWeightCurveView.this);
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                adjustViewport(false);
            }
        });
        // Changing the period clears records and paging, resets the renderer's point index, and
        // fetches data for the new mode.
        rg_weight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mWeightRecords.clear();
                switch (checkedId) {
                    case R.id.rb_day:
                        typeMode = 1;
                        break;
                    case R.id.rb_week:
                        typeMode = 2;
                        break;
                    case R.id.rb_month:
                        typeMode = 3;
                        break;
                    case R.id.rb_year:
                        typeMode = 4;
                        break;
                    default:
                        break;
                }
                ((NewLineChartRenderer) lcvWeight.getChartRenderer()).resetPointIndex();
                cleaChartData();
                requestWeights();
            }
        });
    }

    /**
     * Host entry point: stores the callback, activity and credentials, then resets state and
     * requests data for the current mode, which is day until the radio group changes it.
     */
    public void initView(View.OnClickListener rotateClickListener, FragmentActivity activity, String role_user_key, String role_token) {
        this.rotateClickListener = rotateClickListener;
        this.activity = activity;

        this.role_user_key = role_user_key;
        this.role_token = role_token;
        cleaChartData();
        requestWeights();
    }

    /**
     * 清空图表数据，分页数据
     */
    private void cleaChartData() {
        currentPage = 1;//当前页
        totalPage = 1;//总页
        currentCount = 0;//当前加载数
        viewportLeft = 0;
        viewportRight = 0;

        // With page 1 and canLoad true, the next requestWeights starts a fresh load.
        canLoad = true;
        mWeightRecords.clear();
    }

    /**
     * Fetches data for the current typeMode and redraws; day mode asks for one page of 20 records,
     * the other modes for the whole statistics list.
     */
    private void requestWeights() {
        tvUint.setText("单位：" + WeightUnitManager.INSTANCE.weightUnit(getContext()));
        canLoad = false;
        if (typeMode == 1) {//看日图表需要分页
            // Without both credentials no request is sent.
            if (TextUtils.isEmpty(role_user_key) || TextUtils.isEmpty(role_token)) {
                return;
            }
            RecordApi.getWeightRecordHistory(getContext(), currentPage + "", "20", role_user_key, role_token, new OkHttpCallback() {
                @Override
                public void ok(JSONObject response) {
                    super.ok(response);
                    // A response that arrives after the user left day mode is discarded.
                    if (typeMode != 1) {
                        return;
                    }

                    weightChart = FastJsonUtils.fromJson(response, WeightChart.class);

                    if (null != weightChart && weightChart.records != null && weightChart.records.size() > 0) {
                        // After reversal and insertion at index 0, the new records occupy
                        // positions 0 to currentCount-1.
                        Collections.reverse(weightChart.records);
                        mWeightRecords.addAll(0, weightChart.records);
                        totalPage = weightChart.total_pages;
                        currentCount = weightChart.records.size();
                        // For later pages the window starts just after the new points, so the
                        // points already on screen stay put: 20 new records in portrait give
                        // 20..27.
                        if (weightChart.page != 1) {
                            viewportLeft = currentCount;
                            viewportRight = mIsLandscape ? viewportLeft + ParentWeightCurveView.CHART_COUNT_LANDSCAPE : viewportLeft + ParentWeightCurveView.CHART_COUNT;
                        } else {
                            // For page 1 the window shows the last chartCount points, or all of
                            // them if fewer: in portrait 5 records give 0..5 and 20 give 13..20.
                            int chartCount = mIsLandscape ? ParentWeightCurveView.CHART_COUNT_LANDSCAPE : ParentWeightCurveView.CHART_COUNT;
                            if (currentCount < chartCount) {
                                viewportLeft = 0;
                                viewportRight = currentCount;
                            } else {
                                viewportLeft = currentCount - chartCount;
                                viewportRight = currentCount;
                            }
                        }
                        currentPage = weightChart.page + 1;
                    }
                    // A non-null response redraws the chart even when it held no records.
                    if (null == weightChart) {
                        return;
                    }
                    chartHelper.initLine(getContext(), lcvWeight, mWeightRecords,
                            viewportLeft, viewportRight, weightChart.bmi_state, typeMode);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Re-enables scroll-triggered paging once this request finishes.
                    canLoad = true;
                }
            });
        } else {
            RecordApi.getWeightStatistics(getContext(), typeMode, role_user_key, role_token, new OkHttpCallback() {
                @Override
                public void ok(JSONArray response) {
                    super.ok(response);

                    // Statistics arrive as a JSON array and are reversed and prepended in the same
                    // way as day pages.
                    List<WeightChart.RecordsBean> weightList = FastJsonUtils.parseList(response.toString(), WeightChart.RecordsBean.class);
                    if (!DataUtils.isEmpty(weightList)) {
                        Collections.reverse(weightList);
                        mWeightRecords.addAll(0, weightList);
                        int count = mWeightRecords.size();
                        // Shows the last 10 entries: 25 records give 15..25; with 10 or fewer the
                        // window is 0..10.
                        viewportLeft = count > 10 ? (count - 10) : 0;
                        viewportRight = count > 10 ? count : 10;

                        // Drawing uses bmi_state from an earlier day-mode response; without one
                        // nothing is drawn.
                        if (null == weightChart) {
                            return;
                        }
                        chartHelper.initLine(getContext(), lcvWeight, mWeightRecords, viewportLeft, viewportRight, weightChart.bmi_state,
                                typeMode);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * Keeps the chart's current right edge and recomputes the left edge from the per-orientation
     * point count. Returning to portrait from another mode checks rb_day, which fires the radio
     * listener and reloads day data.
     */
    public void adjustViewport(boolean isLandscape) {
        mIsLandscape = isLandscape;
        resetOrientation();
        viewportRight = lcvWeight.getCurrentViewport().right;
        if (typeMode != 1) {
            if (!mIsLandscape) {
                typeMode = 1;
                rb_day.setChecked(true);
            }
        } else {
            if (mIsLandscape) {
                // A right edge of 20 gives 6..20 in landscape and 13..20 in portrait.
                viewportLeft = viewportRight - ParentWeightCurveView.CHART_COUNT_LANDSCAPE;
            } else {
                viewportLeft = viewportRight - ParentWeightCurveView.CHART_COUNT;
            }
            if (null == weightChart) {
                return;
            }
            chartHelper.initLine(getContext(), lcvWeight, mWeightRecords, viewportLeft, viewportRight, weightChart.bmi_state,
                    typeMode);
        }
    }

    /**
     * Landscape shows the period selector, close button and centered title and hides the rotate
     * button and the other title; portrait does the reverse.
     */
    private void resetOrientation() {
        if (mIsLandscape) {
            tvRotate.setVisibility(GONE);
            tvTitle.setVisibility(GONE);
            rg_weight.setVisibility(VISIBLE);
            llClose.setVisibility(VISIBLE);
            tvTitleCenter.setVisibility(VISIBLE);
        } else {
            tvRotate.setVisibility(VISIBLE);
            tvTitle.setVisibility(VISIBLE);
            rg_weight.setVisibility(GONE);
            llClose.setVisibility(GONE);
            tvTitleCenter.setVisibility(GONE);
        }
    }
}
