/*
 * Shows a body-fat line chart that loads its points through RecordApi and redraws them with
 * FatChartHelper.initLine whenever the data, unit or orientation changes. In day mode (typeMode 1)
 * records arrive 20 per page, and older pages are put in front of the list when the user scrolls
 * the chart to its left edge. Week, month and year modes load one statistics reply with no paging.
 * requestSeq, bumped by cleaChartData, tags each request so replies from a replaced load are
 * dropped, while canLoad blocks overlapping page loads. The host must call initView to supply the
 * activity before the rotate, close, bind or record buttons are used.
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
import com.veldatia.core.util.permission.BleUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.shop.ui.activity.ScaleIntroActivity;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.ui.fragment.FatRecordFragment;
import com.veldatia.one.utils.FatChartHelper;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.model.other.FatChart;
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

public class FatCurveView extends LinearLayout {

    /**
     * Next page to request in day mode; after each non-empty reply it is set to the returned page
     * plus one.
     */
    private int currentPage = 1;
    /**
     * Page count from the last day-mode reply; paging goes on while currentPage <= totalPage.
     */
    private int totalPage = 1;
    /**
     * Size of the most recently loaded page, not of fatRecords; used to shift the window past the
     * points just put in front.
     */
    private int currentCount = 0;
    /**
     * Visible x range, in point indexes, handed to initLine on every redraw.
     */
    private float viewportLeft = 0;
    private float viewportRight = 0;
    private FragmentActivity activity;
    /**
     * False while a request is in flight, so the viewport listener cannot start a second page
     * load.
     */
    private boolean canLoad = true;
    /**
     * Generation counter; each callback captures it and ignores its reply once cleaChartData has
     * bumped it.
     */
    private int requestSeq = 0;
    /**
     * Every loaded point for the current mode; each new page is inserted at index 0, ahead of what
     * is already held.
     */
    private List<FatChart.RecordsBean> fatRecords = new ArrayList<>();

    private View.OnClickListener rotateClickListener;
    /**
     * Draws fatRecords into lcvFat; each redraw passes the full list together with unit, window,
     * title and mode.
     */
    private FatChartHelper chartHelper;
    /**
     * Set only by day-mode replies, yet passed to every redraw, statistics ones included.
     */
    private String state_title;
    /**
     * Set by adjustViewport; selects a 14-point day-mode window instead of 7.
     */
    private boolean mIsLandscape;
    private int typeMode = 1;// 1:日; 2:周; 3:月; 4:年
    private int typeUnit = 2;//1:kg; 2:percent

    @BindView(R.id.rg_weight)
    RadioGroup rg_weight;
    @BindView(R.id.tv_rotate)
    TextView tvRotate;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(com.veldatia.boohee_shop.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_center)
    TextView tvTitleCenter;
    @BindView(R.id.rb_day)
    RadioButton rb_day;
    @BindView(R.id.lcv_fat)
    NewLineChartView lcvFat;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.ll_bind)
    LinearLayout llBind;
    @BindView(R.id.rg_unit)
    RadioGroup rgUnit;
    @BindView(R.id.rb_pecent)
    RadioButton rbPecent;
    @BindView(R.id.ll_close)
    LinearLayout llClose;
    @BindView(R.id.tv_unit)
    TextView tvUnit;

    public FatCurveView(Context context) {
        this(context, null);
    }

    public FatCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so the layout is inflated and bound once, however the
     * view is created.
     */
    public FatCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        // Inflates into this view itself, so the bound ids are found among its own children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_fat_curve, this);
        // Fills the @BindView fields through FatCurveView_ViewBinding; the listeners wired next
        // read those fields, so this must come first.
        ButterKnife.bind(this);
        chartHelper = new FatChartHelper();
        addListener();
    }

    /**
     * Also runs initFat once, so the bind prompt is already right before initView is called.
     */
    private void addListener() {
        initFat();
        lcvFat.setViewportChangeListener(new ViewportChangeListener() {
            @Override
            public void onViewportChanged(Viewport newViewport) {
                // A left edge at or below 0 means the oldest loaded point is in view; an older
                // page is fetched only if one remains and no request is running.
                if (newViewport.left <= 0 && currentPage <= totalPage && canLoad) {
                    if (ViewUtils.isFastDoubleClick()) {
                        return;
                    }
                    requestWeights();
                }
            }
        });

        tvRotate.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The host listener is told first; the same listener object hears both rotate and
                // close.
                if (rotateClickListener != null) {
                    rotateClickListener.onClick(FatCurveView.this);
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                adjustViewport(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llClose.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (rotateClickListener != null) {
                    rotateClickListener.onClick(FatCurveView.this);
                }
                // adjustViewport(false) then narrows the day-mode window to 7 points and restores
                // the portrait controls.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                adjustViewport(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rg_weight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                fatRecords.clear();
                // An id not listed leaves typeMode as it was but still clears and reloads.
                switch (i) {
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
                ((NewLineChartRenderer) lcvFat.getChartRenderer()).resetPointIndex();
                // Bumping requestSeq here makes any reply still arriving for the old mode be
                // ignored; requestWeights then loads page 1 of the new mode.
                cleaChartData();
                requestWeights();
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
            }
        });

        rgUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_kg:
                        typeUnit = 1;
                        break;
                    case R.id.rb_pecent:
                        typeUnit = 2;
                        break;
                }
                // A unit change only redraws the points already held; no request is made.
                chartHelper.initLine(getContext(), typeUnit, lcvFat,
                        fatRecords, viewportLeft, viewportRight, state_title,
                        typeMode);
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
            }
        });
        tvBind.setOnClickListener(v -> {
            ScaleIntroActivity.startActivity(activity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvRecord.setOnClickListener(v -> {
            FatRecordFragment fatFragment = FatRecordFragment.newInstance();
            fatFragment.show(activity, activity.getSupportFragmentManager(), "FatRecordFragment");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initFat() {
        // The bind prompt shows only when the device has BLE and no scale is stored;
        // resetOrientation hides it in landscape and calls this again on return to portrait.
        if (BleUtil.hasBleFeature(getContext()) && OnePreference.getWeightScale() == null) {
            llBind.setVisibility(VISIBLE);
        } else {
            llBind.setVisibility(GONE);
        }
    }

    /**
     * Stores the listener and the activity that the rotate, close, bind and record handlers use,
     * then starts a fresh load from page 1.
     */
    public void initView(OnClickListener rotateClickListener,
                         FragmentActivity activity) {
        this.rotateClickListener = rotateClickListener;
        this.activity = activity;
        tvTitle.setText("体脂率");
        initFat();
        cleaChartData();
        requestWeights();
    }

    /**
     * Puts paging and window state back to a first load and bumps requestSeq, so it must run
     * before requestWeights whenever the data set is replaced.
     */
    private void cleaChartData() {
        currentPage = 1;
        totalPage = 1;
        currentCount = 0;
        viewportLeft = 0;
        viewportRight = 0;
        canLoad = true;
        requestSeq++;
        fatRecords.clear();
    }

    private void requestWeights() {
        // Only the day-mode onFinish sets this back to true.
        canLoad = false;
        final int seq = requestSeq;
        if (typeMode == 1) {
            RecordApi.getBodyFatRecordHistory(
                    getContext(), String.valueOf(currentPage), String.valueOf(20), "", "", new OkHttpCallback() {
                        @Override
                        public void ok(JSONObject response) {
                            super.ok(response);
                            FatChart chart = FastJsonUtils.fromJson(response, FatChart.class);
                            // A reply that fails to parse returns early and leaves the chart as it
                            // was.
                            if (chart == null) {
                                return;
                            }
                            if (seq != requestSeq) {
                                return;
                            }
                            state_title = chart.state_title;

                            if (chart.records != null && chart.records.size() > 0) {
                                // Reversed and inserted at index 0, so each later page lands in
                                // front of everything loaded so far.
                                Collections.reverse(chart.records);
                                fatRecords.addAll(0, chart.records);
                                totalPage = chart.total_pages;
                                currentCount = chart.records.size();
                                // For a later page, the points that were on screen have moved
                                // right by currentCount; e.g. 20 new points in portrait give a
                                // window of 20 to 27, which keeps the previously visible 0 to 7 in
                                // view.
                                if (chart.page != 1) {
                                    viewportLeft = currentCount;
                                    if (mIsLandscape) {
                                        viewportRight = viewportLeft + 14;
                                    } else {
                                        viewportRight = viewportLeft + 7;
                                    }
                                } else {
                                    // Page 1 shows the last defaultCount points; e.g. 20 points in
                                    // portrait give 13 to 20, while 5 points give 0 to 5.
                                    int defaultCount = mIsLandscape ? 14 : 7;
                                    if (currentCount < defaultCount) {
                                        viewportLeft = 0;
                                        viewportRight = currentCount;
                                    } else {
                                        viewportLeft = currentCount - defaultCount;
                                        viewportRight = currentCount;
                                    }
                                }

                                // Taken from the reply rather than counted locally.
                                currentPage = chart.page + 1;
                                chartHelper.initLine(getContext(),
                                        typeUnit, lcvFat, fatRecords,
                                        viewportLeft, viewportRight,
                                        state_title, typeMode);
                                tvNone.setVisibility(GONE);
                                lcvFat.setVisibility(VISIBLE);
                            } else {
                                // An empty first page shows the empty-state text; an empty later
                                // page leaves the chart untouched.
                                if (currentPage == 1) {
                                    tvNone.setVisibility(VISIBLE);
                                    lcvFat.setVisibility(GONE);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Only the current generation re-enables loading, so a stale request
                            // finishing late cannot unlock a newer one still running.
                            if (seq == requestSeq) {
                                canLoad = true;
                            }
                        }
                    });
        } else {

            // One statistics call with no page argument covers the whole range for this mode.
            RecordApi.getBodyFatStatistics(
                    getContext(), typeMode, "", "", new OkHttpCallback() {
                        @Override
                        public void ok(JSONObject response) {
                            super.ok(response);
                            FatChart chart = FastJsonUtils.fromJson(response, FatChart.class);
                            if (chart == null) {
                                return;
                            }
                            if (seq != requestSeq) {
                                return;
                            }
                            if (chart.records != null && chart.records.size() > 0 && !DataUtils.isEmpty(chart.records)) {
                                Collections.reverse(chart.records);
                                fatRecords.addAll(0, chart.records);
                                int count = fatRecords.size();
                                // Shows the last ten points; e.g. 25 points give 15 to 25, while 6
                                // points give 0 to 10 so the axis still spans ten slots.
                                viewportLeft = count > 10 ? count - 10 : 0;
                                viewportRight = count > 10 ? count : 10;

                                chartHelper.initLine(getContext(),
                                        typeUnit, lcvFat, fatRecords,
                                        viewportLeft, viewportRight,
                                        state_title, typeMode);
                                tvNone.setVisibility(GONE);
                                lcvFat.setVisibility(VISIBLE);
                            } else {
                                // Unlike day mode, an empty reply always shows the empty state,
                                // since no further page is requested.
                                tvNone.setVisibility(VISIBLE);
                                lcvFat.setVisibility(GONE);
                            }
                        }

                        // Leaves canLoad false, so scrolling to the left edge never requests more
                        // in these modes.
                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }
    }

    /**
     * Keeps the current right edge and rebuilds the day-mode window from it: 14 points in
     * landscape, 7 in portrait; e.g. a right edge of 20 gives 6 to 20 in landscape.
     */
    public void adjustViewport(boolean isRotate) {
        mIsLandscape = isRotate;
        resetOrientation();
        Viewport port = lcvFat.getCurrentViewport();
        viewportRight = port.right;
        // Leaving landscape in another mode falls back to day: checking rb_day fires the rg_weight
        // listener, which clears and reloads, so nothing is redrawn here.
        if (typeMode != 1) {
            if (!mIsLandscape) {
                typeMode = 1;
                rb_day.setChecked(true);
            }
        } else {
            if (mIsLandscape) {
                viewportLeft = viewportRight - 14;
            } else {
                viewportLeft = viewportRight - 7;
            }
            chartHelper.initLine(getContext(),
                    typeUnit, lcvFat, fatRecords,
                    viewportLeft, viewportRight,
                    state_title, typeMode);
        }
    }

    /**
     * Swaps the header: landscape shows the mode and unit selectors, close button and centered
     * title, portrait shows rotate, title and unit label.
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
            llBind.setVisibility(GONE);
            lcvFat.setPadding(0, 0, 0, ViewUtils.dip2px(getContext(), 16));
        } else {
            // Portrait always uses percent; checking rbPecent fires the rgUnit listener and
            // redraws only if kg was checked before.
            typeUnit = 2;
            rbPecent.setChecked(true);
            tvRotate.setVisibility(VISIBLE);
            tvTitle.setVisibility(VISIBLE);
            rg_weight.setVisibility(GONE);
            llClose.setVisibility(GONE);
            tvTitleCenter.setVisibility(GONE);
            rgUnit.setVisibility(GONE);
            tvUnit.setVisibility(VISIBLE);
            initFat();
            lcvFat.setPadding(0, 0, 0, ViewUtils.dip2px(getContext(), 16));
        }
    }

}
