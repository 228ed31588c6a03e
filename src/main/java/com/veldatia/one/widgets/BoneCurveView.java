/*
 * A chart card that shows skeletal-muscle records from the server as a scrollable line chart. It
 * has a portrait summary layout and a landscape layout that adds period and unit selectors.
 * Callers run initView, which stores the activity and click listener and then calls initBone to
 * check device support and start the first load. requestWeights fetches either paged day records
 * or per-period statistics, puts them at the front of fatRecords, works out the visible window and
 * passes everything to BoneChartHelper.initLine. A request serial and the canLoad flag keep stale
 * or overlapping replies out of the list, and in day mode scrolling to the chart's left edge loads
 * the next page to the left.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.permission.BleUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.utils.BoneChartHelper;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.model.MuscleChart;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.listener.ViewportChangeListener;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.renderer.NewLineChartRenderer;
import lecho.lib.hellocharts.view.NewLineChartView;

import org.json.JSONObject;

public class BoneCurveView extends LinearLayout {
    /**
     * Each view field below is assigned by ButterKnife.bind in initLayout; tvTitle's id comes from
     * another package's R class.
     */
    @BindView(R.id.ll_bone_content)
    LinearLayout llBoneContent;
    @BindView(R.id.rg_weight)
    RadioGroup rg_weight;
    @BindView(R.id.tv_rotate)
    TextView tvRotate;
    @BindView(R.id.rb_day)
    RadioButton rb_day;
    @BindView(R.id.lcv_bone)
    NewLineChartView lcvBone;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(com.veldatia.boohee_shop.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.tv_title_center)
    TextView tvTitleCenter;
    @BindView(R.id.rg_unit)
    RadioGroup rgUnit;
    @BindView(R.id.rb_pecent)
    RadioButton rbPecent;
    @BindView(R.id.ll_close)
    LinearLayout llClose;
    private BoneChartHelper chartHelper;
    private FragmentActivity activity;
    /**
     * Next page number to request in day mode; after each non-empty page it becomes that page's
     * number plus one.
     */
    private int currentPage = 1;//当前加载的页面
    /**
     * Page count from the last day-mode reply; edge scrolling loads more only while currentPage is
     * at most this.
     */
    private int totalPage = 1;//总页数
    /**
     * Size of the most recent page, used to place the window so the newly inserted points sit just
     * left of the previous view.
     */
    private int currentCount = 0;
    /**
     * Visible chart range, in record indexes, passed to initLine.
     */
    private float viewportLeft = 0;
    private float viewportRight = 0;
    private boolean mIsLandscape;// 判断是否全屏
    /**
     * False while a request is outstanding; day-mode onFinish restores it only for the current
     * serial, and statistics requests never restore it, so edge scrolling starts no load after
     * them.
     */
    private boolean canLoad = true;
    /**
     * Incremented by cleaChartData; each request captures it and its callbacks ignore replies once
     * it has changed, so a reply that arrives after a mode switch cannot add old records to the
     * new list.
     */
    private int requestSerial = 0;
    private String state_title;
    /**
     * Records in chart order, shared with BoneChartHelper; each new batch is reversed and inserted
     * at index 0.
     */
    private List<MuscleChart.RecordsBean> fatRecords;
    /**
     * 1 day, 2 week, 3 month, 4 year, as set by the rg_weight radio ids; only 1 uses paged
     * history.
     */
    private int typeMode = 1;
    /**
     * 1 when rb_kg is checked, 2 when rb_pecent is; portrait always resets it to 2.
     */
    private int typeUnit = 2;
    private View.OnClickListener rotateClickListener;

    public BoneCurveView(Context context) {
        this(context, null);
    }

    public BoneCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoneCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fatRecords = new ArrayList<>();
        initLayout();
    }

    private void initLayout() {
        inflate(getContext(), R.layout.view_bone_curve, this);
        ButterKnife.bind(this);
        chartHelper = new BoneChartHelper();
        addListener();
    }

    private void addListener() {
        lcvBone.setViewportChangeListener(new ViewportChangeListener() {
            @Override
            public void onViewportChanged(Viewport newViewport) {
                // Loads more only when the window reaches index 0 and pages remain; canLoad blocks
                // a second request while one is in flight, and rapid repeats reported by
                // ViewUtils.isFastDoubleClick are dropped.
                if (newViewport.left <= 0 && currentPage <= totalPage) {
                    if (canLoad) {
                        if (ViewUtils.isFastDoubleClick()) {
                            return;
                        }
                        requestWeights();
                    } else {
                        return;
                    }
                }
            }
        });


        tvRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The caller's listener runs before the orientation change; activity must have
                // been set by initView before this click, or it fails.
                if (rotateClickListener != null) {
                    rotateClickListener.onClick(BoneCurveView.this);
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // adjustViewport switches to the landscape controls and widens the window to 14
                // points.
                adjustViewport(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (rotateClickListener != null) {
                    rotateClickListener.onClick(BoneCurveView.this);
                }
                // Going back to portrait also forces day mode and the percent unit through
                // adjustViewport and resetOrientation.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                adjustViewport(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        rg_weight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not listed leaves typeMode unchanged but still clears and reloads.
                fatRecords.clear();
                switch (checkedId) {
                    case R.id.rb_day:
                        typeMode = 1;
                        break;
                    case R.id.rb_month:
                        typeMode = 3;
                        break;
                    case R.id.rb_week:
                        typeMode = 2;
                        break;
                    case R.id.rb_year:
                        typeMode = 4;
                        break;
                }
                ((NewLineChartRenderer) lcvBone.getChartRenderer()).resetPointIndex();
                // cleaChartData bumps the serial, so any reply still pending for the previous mode
                // is discarded.
                cleaChartData();
                requestWeights();
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        rgUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_kg:
                        typeUnit = 1;
                        break;
                    case R.id.rb_pecent:
                        typeUnit = 2;
                        break;
                }
                // Only redraws the records already loaded in the new unit; no request is made.
                chartHelper.initLine(getContext(), typeUnit, lcvBone, fatRecords, viewportLeft,
                        viewportRight, state_title, typeMode);
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    public void initBone() {
        // The card shows only when the device reports BLE support and OnePreference holds a weight
        // scale; otherwise it stays hidden and nothing is requested.
        boolean isSpported = BleUtil.hasBleFeature(getContext()) && OnePreference.getWeightScale() !=
                null;
        if (isSpported) {
            llBoneContent.setVisibility(VISIBLE);
            cleaChartData();
            requestWeights();
        } else {
            llBoneContent.setVisibility(GONE);
        }
    }

    public void initView(View.OnClickListener clickListener, FragmentActivity activity) {
        this.rotateClickListener = clickListener;
        this.activity = activity;
        tvTitle.setText("骨骼肌率");
        initBone();
    }


    /**
     * Resets paging and window state and invalidates pending requests; it must run before a fresh
     * first-page load, or new records would be added in front of stale ones.
     */
    private void cleaChartData() {
        currentPage = 1;
        totalPage = 1;
        currentCount = 0;
        viewportLeft = 0;
        viewportRight = 0;
        canLoad = true;
        requestSerial++;
        fatRecords.clear();
    }

    /**
     * 按日模式分页加载记录，其它模式加载统计数据。
     */
    private void requestWeights() {
        // Set false before the call so viewport changes during the request do not start another.
        canLoad = false;
        final int serial = requestSerial;
        // Day mode fetches 20 records per page by page number; the other modes fetch one
        // statistics set for typeMode.
        if (typeMode == 1) {
            RecordApi.getMuscleRecordHistory(getContext(), String.valueOf(currentPage), String
                            .valueOf(20), "", "",
                    new OkHttpCallback() {
                        @Override
                        public void ok(JSONObject object) {
                            super.ok(object);
                            MuscleChart chart = FastJsonUtils.fromJson(object,
                                    MuscleChart.class);
                            if (chart == null) {
                                return;
                            }
                            // Replies from before the last cleaChartData are dropped.
                            if (serial != requestSerial) {
                                return;
                            }
                            state_title = chart.state_title;
                            if (chart.records != null && chart.records.size() > 0) {
                                // Reversed and put at the front, so each later page ends up to the
                                // left of the points already loaded.
                                Collections.reverse(chart.records);
                                fatRecords.addAll(0, chart.records);
                                totalPage = chart.total_pages;
                                currentCount = chart.records.size();
                                // For later pages the window starts at currentCount, where the
                                // previous leftmost point now sits: 20 new records in portrait
                                // give a window of 20 to 27.
                                if (chart.page != 1) {
                                    viewportLeft = currentCount;
                                    if (mIsLandscape) {
                                        viewportRight = viewportLeft + 14;
                                    } else {
                                        viewportRight = viewportLeft + 7;
                                    }
                                } else {
                                    // On the first page the window shows the last 7 points (14 in
                                    // landscape), or all of them when there are fewer: 20 records
                                    // in portrait give 13 to 20, and 5 give 0 to 5.
                                    int i;
                                    if (mIsLandscape) {
                                        i = 14;
                                    } else {
                                        i = 7;
                                    }
                                    if (currentCount < i) {
                                        viewportLeft = 0;
                                        viewportRight = currentCount;
                                    } else {
                                        viewportLeft = currentCount - i;
                                        viewportRight = currentCount;
                                    }
                                }

                                currentPage = chart.page + 1;
                                chartHelper.initLine(getContext(), typeUnit, lcvBone, fatRecords,
                                        viewportLeft, viewportRight, state_title, typeMode);
                                tvNone.setVisibility(GONE);
                                lcvBone.setVisibility(VISIBLE);
                            } else {
                                // An empty later page keeps the existing chart; only an empty
                                // first page shows the empty text.
                                if (currentPage == 1) {
                                    tvNone.setVisibility(VISIBLE);
                                    lcvBone.setVisibility(GONE);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (serial == requestSerial) {
                                canLoad = true;
                            }
                        }
                    });
        } else {
            RecordApi.getMuscleStatistics(getContext(), typeMode, "", "",
                    new OkHttpCallback() {
                        @Override
                        public void ok(JSONObject object) {
                            super.ok(object);
                            MuscleChart chart = FastJsonUtils.fromJson(object,
                                    MuscleChart.class);
                            if (chart == null) {
                                return;
                            }
                            if (serial != requestSerial) {
                                return;
                            }
                            if (chart.records != null && chart.records.size() > 0) {
                                Collections.reverse(chart.records);
                                fatRecords.addAll(0, chart.records);
                                int size = fatRecords.size();
                                // Shows the last 10 points, or a width of 10 when there are fewer:
                                // 15 points give 5 to 15, and 4 give 0 to 10.
                                viewportLeft = size > 10 ? size - 10 : 0;
                                viewportRight = size > 10 ? size : 10;
                                if (chart == null) {
                                    return;
                                }
                                chartHelper.initLine(getContext(), typeUnit, lcvBone, fatRecords,
                                        viewportLeft, viewportRight, state_title, typeMode);
                                tvNone.setVisibility(GONE);
                                lcvBone.setVisibility(VISIBLE);
                            } else {
                                tvNone.setVisibility(VISIBLE);
                                lcvBone.setVisibility(GONE);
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
     * Keeps the current right edge and recomputes the left edge for the new width. In a statistics
     * mode, going to portrait checks rb_day, whose listener clears and reloads day data, while
     * going to landscape leaves the chart as it is.
     */
    public void adjustViewport(boolean isLandscape) {
        mIsLandscape = isLandscape;
        resetOrientation();
        viewportRight = lcvBone.getCurrentViewport().right;
        if (typeMode != 1) {
            if (!mIsLandscape) {
                typeMode = 1;
                rb_day.setChecked(true);
            }
        } else {
            if (mIsLandscape) {
                // Example: with the right edge at 27, portrait gives 20 to 27 and landscape gives
                // 13 to 27.
                viewportLeft = viewportRight - 14;
            } else {
                viewportLeft = viewportRight - 7;
            }
            chartHelper.initLine(getContext(), typeUnit, lcvBone, fatRecords, viewportLeft,
                    viewportRight, state_title, typeMode);
        }
    }

    /**
     * Landscape shows the period and unit selectors, the close button and the centered title;
     * portrait shows the rotate button, the plain title and the unit label.
     */
    private void resetOrientation() {
        if (mIsLandscape) {
            tvRotate.setVisibility(GONE);
            tvTitle.setVisibility(GONE);
            rg_weight.setVisibility(VISIBLE);
            llClose.setVisibility(VISIBLE);
            tvTitleCenter.setVisibility(VISIBLE);
            rgUnit.setVisibility(VISIBLE);
            tvUnit.setVisibility(GONE);
        } else {
            // Portrait always returns to the percent unit; when the check actually changes,
            // checking rbPecent fires the rgUnit listener, which redraws.
            typeUnit = 2;
            rbPecent.setChecked(true);
            tvRotate.setVisibility(VISIBLE);
            tvTitle.setVisibility(VISIBLE);
            rg_weight.setVisibility(GONE);
            llClose.setVisibility(GONE);
            tvTitleCenter.setVisibility(GONE);
            rgUnit.setVisibility(GONE);
            tvUnit.setVisibility(VISIBLE);
        }
    }
}
