/*
 * Shows a user's weight history as a scrollable line chart, fetching data over HTTP and handing
 * the accumulated records to WeightChartHelper.initLine for drawing. In day mode records arrive in
 * pages of 20 from getWeightRecordHistory, and dragging the chart's left edge to zero loads the
 * next page and prepends it, so the same points stay in view. Week, month and year modes fetch one
 * statistics list from getWeightStatistics instead. Switching mode clears all state and bumps a
 * request counter so late responses are dropped. The rotate and close controls switch the
 * activity's orientation and resize the visible day-mode window between 7 and 14 points.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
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

public class WeightCurveView extends LinearLayout {

    /**
     * Filled by ButterKnife.bind in initLayout, so these views are null until the constructor has
     * inflated the layout.
     */
    @BindView(R.id.ll_weight_content)
    LinearLayout llWeightContent;
    @BindView(R.id.rg_weight)
    RadioGroup rg_weight;
    @BindView(R.id.tv_unit)
    TextView tvUint;
    @BindView(R.id.rb_day)
    RadioButton rb_day;
    @BindView(R.id.lcv_weight)
    NewLineChartView lcvWeight;
    @BindView(R.id.tv_title_center)
    TextView tvTitleCenter;
    @BindView(R.id.tv_rotate)
    TextView tvRotate;
    /**
     * Bound with an id from another module's R class, so the inflated layout must still contain a
     * view with that id or binding fails.
     */
    @BindView(com.veldatia.boohee_shop.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_close)
    LinearLayout llClose;
    private WeightChartHelper chartHelper;
    private WeightChart weightChart;


    /**
     * Next page number to request in day mode; after each non-empty page it is set to that
     * response's page plus one.
     */
    private int currentPage = 1;

    /**
     * Page count reported by the last day-mode response; loading on scroll stops once currentPage
     * exceeds it.
     */
    private int totalPage = 1;

    /**
     * Size of the most recent page only, not of mWeightRecords; it is used to place the viewport
     * after a load.
     */
    private int currentCount = 0;

    /**
     * Visible x-range passed to initLine, as record indices; right minus left is the number of
     * points shown.
     */
    private float viewportLeft = 0;

    private float viewportRight = 0;

    private View.OnClickListener rotateClickListener;

    /**
     * False while a request is in flight, so viewport changes do not start a second load.
     */
    private boolean canLoad = true;

    /**
     * Raised each time the chart data is cleared, so responses to earlier requests are ignored.
     */
    private int requestSeq = 0;

    /**
     * All loaded records, with the oldest page first: each response list is reversed and then
     * inserted at index 0.
     */
    private List<WeightChart.RecordsBean> mWeightRecords = new ArrayList<>();

    /**
     * Selects a window of 14 points in landscape and 7 in portrait for day mode.
     */
    private boolean mIsLandscape;
    private FragmentActivity activity;

    /**
     * 1-日，2-周，3-月,4-年
     */
    private int typeMode = 1;

    public WeightCurveView(Context context) {
        this(context, null);
    }

    public WeightCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so inflation and binding happen whether the view is
     * built in code or from XML.
     */
    public WeightCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        // Inflate must run before bind so the ids exist, and bind must run before addListener
        // because the listeners are set on bound views.
        LayoutInflater.from(getContext()).inflate(R.layout.view_weight_curve, this);
        ButterKnife.bind(this);
        chartHelper = new WeightChartHelper();
        addListener();
    }

    private void addListener() {
        lcvWeight.setViewportChangeListener(new ViewportChangeListener() {
            @Override
            public void onViewportChanged(Viewport viewport) {
                // Reaching the left edge means the oldest loaded point is on screen, so the next
                // older page is requested while pages remain and no load is running.
                if (viewport.left <= 0) {
                    if (currentPage <= totalPage && canLoad) {
                        // Prevent spam click
                        if (ViewUtils.isFastDoubleClick()) {
                            return;
                        }
                        requestWeights();
                    }
                }
            }
        });
        // activity is set only by initView, so that must be called before the rotate or close
        // controls are used.
        tvRotate.setOnClickListener(v -> {
            if (rotateClickListener != null) {
                rotateClickListener.onClick(WeightCurveView.this);
            }
            //横屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            adjustViewport(true);
        });
        llClose.setOnClickListener(v -> {
            if (rotateClickListener != null) {
                rotateClickListener.onClick(WeightCurveView.this);
            }
            activity.setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_PORTRAIT);
            adjustViewport(false);

        });
        rg_weight.setOnCheckedChangeListener((group, checkedId) -> {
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
            }
            ((NewLineChartRenderer) lcvWeight.getChartRenderer()).resetPointIndex();
            cleaChartData();
            requestWeights();
        });
    }

    public void initView(View.OnClickListener onClickListener, FragmentActivity mActivity) {
        rotateClickListener = onClickListener;
        activity = mActivity;
        cleaChartData();
        requestWeights();
    }

    /**
     * Incrementing requestSeq makes every callback from an earlier request return early; paging
     * and viewport state then go back to the first page.
     */
    private void cleaChartData() {
        requestSeq++;
        currentPage = 1;
        totalPage = 1;
        currentCount = 0;
        viewportLeft = 0;
        viewportRight = 0;
        canLoad = true;
        mWeightRecords.clear();
    }

    private void requestWeights() {
        // The unit label is refreshed on every request, so a unit change shows after the next
        // load.
        tvUint.setText("单位：" + WeightUnitManager.INSTANCE.weightUnit(getContext()));
        canLoad = false;
        // seq captures the current generation, and each callback compares it with requestSeq
        // before touching any state.
        final int seq = requestSeq;
        if (typeMode == 1) {
            RecordApi.getWeightRecordHistory(getContext(), String.valueOf(currentPage), String
                    .valueOf(20), "", "", new OkHttpCallback() {
                @Override
                public void ok(JSONObject jsonObject) {
                    super.ok(jsonObject);
                    if (seq != requestSeq) {
                        return;
                    }
                    weightChart = FastJsonUtils.fromJson(jsonObject, WeightChart.class);
                    if (weightChart != null && weightChart.records != null && weightChart
                            .records.size() > 0) {
                        Collections.reverse(weightChart.records);
                        mWeightRecords.addAll(0, weightChart.records);
                        totalPage = weightChart.total_pages;
                        currentCount = weightChart.records.size();
                        // For an older page, the new records occupy indices 0 to currentCount-1,
                        // so starting the window at currentCount keeps the previously first point
                        // at the left edge; for example, a second page of 20 in portrait gives
                        // left 20 and right 27.
                        if (weightChart.page != 1) {
                            viewportLeft = currentCount;
                            if (mIsLandscape) {
                                viewportRight = viewportLeft + 14;
                            } else {
                                viewportRight = viewportLeft + 7;
                            }
                        } else {
                            // For the first page, the newest i points are shown, or all of them if
                            // there are fewer; 20 records in portrait give left 13 and right 20,
                            // while 5 records give left 0 and right 5.
                            int i = 7;
                            if (mIsLandscape) {
                                i = 14;
                            }
                            if (currentCount < i) {
                                viewportLeft = 0;
                                viewportRight = currentCount;
                            } else {
                                viewportLeft = currentCount - i;
                                viewportRight = currentCount;
                            }
                        }
                        currentPage = weightChart.page + 1;
                    }
                    // weightChart is null when parsing fails; an empty page still redraws with the
                    // previous viewport.
                    if (weightChart == null) {
                        return;
                    }
                    chartHelper.initLine(getContext(), lcvWeight, mWeightRecords,
                            viewportLeft, viewportRight, weightChart.bmi_state, typeMode);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Only the current generation re-enables loading; otherwise a stale request
                    // finishing late could allow a duplicate load while a newer one is running.
                    if (seq == requestSeq) {
                        canLoad = true;
                    }
                }
            });
        } else {
            // Statistics arrive as a single array, and canLoad stays false afterwards, so
            // scrolling to the edge does not request again until the mode changes.
            RecordApi.getWeightStatistics(getContext(), typeMode, "", "", new OkHttpCallback() {
                @Override
                public void ok(JSONArray response) {
                    super.ok(response);
                    if (seq != requestSeq) {
                        return;
                    }
                    List<WeightChart.RecordsBean> recordsBeen = FastJsonUtils.parseList(response
                            .toString(), WeightChart.RecordsBean.class);
                    // An empty list returns without redrawing and leaves the chart as it was.
                    if (DataUtils.isEmpty(recordsBeen)) {
                        return;
                    }
                    Collections.reverse(recordsBeen);
                    mWeightRecords.addAll(0, recordsBeen);
                    int size = mWeightRecords.size();
                    // Shows the last 10 points: 25 records give left 15 and right 25, and 4
                    // records give left 0 and right 10.
                    viewportLeft = size > 10 ? size - 10 : 0;
                    viewportRight = size > 10 ? size : 10;
                    // bmi_state comes from the last parsed day-mode response, so nothing is drawn
                    // if none has been received.
                    if (weightChart == null) {
                        return;
                    }
                    chartHelper.initLine(getContext(), lcvWeight, mWeightRecords, viewportLeft,
                            viewportRight, weightChart.bmi_state, typeMode);

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * Keeps the right edge of the current viewport and recomputes the left edge for the
     * orientation's window width; for example, right 20 gives left 6 in landscape and left 13 in
     * portrait.
     */
    public void adjustViewport(boolean isLandscape) {
        mIsLandscape = isLandscape;
        resetOrientation();
        viewportRight = lcvWeight.getCurrentViewport().right;
        if (typeMode == 1) {
            if (mIsLandscape) {
                viewportLeft = viewportRight - 14;
            } else {
                viewportLeft = viewportRight - 7;
            }
            if (weightChart == null) {
                return;
            }
            chartHelper.initLine(getContext(), lcvWeight, mWeightRecords, viewportLeft,
                    viewportRight, weightChart.bmi_state, typeMode);
        } else {
            // Portrait offers only day mode, so other modes fall back to it; checking rb_day fires
            // the group listener, which clears the data and reloads.
            if (!mIsLandscape) {
                typeMode = 1;
                rb_day.setChecked(true);
            }
        }
    }

    /**
     * Landscape shows the mode selector, the close control and the centred title; portrait shows
     * only the rotate control and the side title.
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
