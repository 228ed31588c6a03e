/*
 * Shows a line chart of skeletal-muscle readings inside a LinearLayout and fetches its data from
 * the record API, paging older day records in as the user scrolls to the left edge. Day mode asks
 * for 20 records a page. Other periods fetch one statistics call and draw the last 10 points. The
 * fetched records, page counters, viewport bounds and a request sequence number are shared by the
 * scroll, radio-group and rotate listeners and by the network callbacks. The sequence number lets
 * a reset discard late responses. initView must run before the rotate or close buttons are used,
 * since it supplies the activity whose orientation they change.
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

public class ParentBoneCurveView extends LinearLayout {

    /**
     * Builds the chart from the record list, unit, viewport bounds, state title and period; every
     * redraw in this view goes through it.
     */
    private BoneChartHelper chartHelper;

    public ParentBoneCurveView(Context context) {
        this(context, null);
    }

    public ParentBoneCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParentBoneCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bone_curve, this);
        ButterKnife.bind(this);
        chartHelper = new BoneChartHelper();
        addListener();
    }

    @BindView(R.id.ll_bone_content)
    LinearLayout    llBoneContent;
    @BindView(R.id.rg_weight)
    RadioGroup      rg_weight;
    @BindView(R.id.tv_rotate)
    TextView        tvRotate;
    @BindView(R.id.rb_day)
    RadioButton     rb_day;
    @BindView(R.id.lcv_bone)
    NewLineChartView lcvBone;
    @BindView(R.id.tv_unit)
    TextView        tvUnit;
    @BindView(com.veldatia.boohee_shop.R.id.tv_title)
    TextView        tvTitle;
    @BindView(R.id.tv_none)
    TextView        tvNone;
    @BindView(R.id.ll_close)
    LinearLayout    llClose;
    @BindView(R.id.tv_title_center)
    TextView        tvTitleCenter;
    @BindView(R.id.rg_unit)
    RadioGroup      rgUnit;
    @BindView(R.id.rb_pecent)
    RadioButton     rbPecent;

    private View.OnClickListener rotateClickListener;
    private FragmentActivity     activity;
    /**
     * Next page to request in day mode; it starts at 1 and is set to the server's page plus one
     * after each batch.
     */
    private int     currentPage          = 1;
    private int     totalPage            = 1;
    /**
     * Size of the most recent batch, used to place the viewport after prepending.
     */
    private int     currentCount         = 0;
    private float   viewportLeft         = 0;
    private float   viewportRight        = 0;
    /**
     * Cleared while a request is in flight so that scrolling to the edge does not start a second
     * fetch.
     */
    private boolean canLoad              = true;
    private List<MuscleChart.RecordsBean> fatRecords      = new ArrayList<>();
    private int     typeMode             = 1;//记录的类型- 1-日，2-周，3-月，4-年
    private int     typeUnit             = 2; // 1公斤 2 百分比
    /**
     * Bumped by cleaChartData; each request captures it, and responses whose captured value no
     * longer matches are dropped.
     */
    private int     requestSeq           = 0;
    /**
     * Picks the visible window width: 14 points in landscape, 7 in portrait.
     */
    private boolean mIsLandscape;
    private String  state_title;

    private void addListener() {
        lcvBone.setViewportChangeListener(new ViewportChangeListener() {
            @Override
            public void onViewportChanged(Viewport viewport) {
                // Loads the next page once the left edge reaches 0 or less, pages remain and no
                // request is pending. The fast-double-click check throttles repeated triggers
                // further.
                if (viewport
                        .left <= 0 && currentPage <= totalPage && canLoad) {
                    if (ViewUtils.isFastDoubleClick()) {
                        return;
                    }
                    requestWeights();
                }
            }
        });
        tvRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (rotateClickListener != null) {
                    rotateClickListener.onClick(ParentBoneCurveView.this);
                }
                // Uses the activity passed to initView, so it fails if initView has not run.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                adjustViewport(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (rotateClickListener != null) {
                    rotateClickListener.onClick(ParentBoneCurveView.this);
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                adjustViewport(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rg_weight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                fatRecords.clear();
                switch (checkedId) {
                    case R.id.rb_day:
                        typeMode = 1;//日
                        break;
                    case R.id.rb_week:
                        typeMode = 2;//周
                        break;
                    case R.id.rb_month:
                        typeMode = 3;//月
                        break;
                    case R.id.rb_year:
                        typeMode = 4;//年
                        break;
                }
                ((NewLineChartRenderer) lcvBone.getChartRenderer()).resetPointIndex();
                // Resets paging and bumps the sequence before fetching, so a pending response for
                // the old period cannot be mixed into the new one.
                cleaChartData();
                requestWeights();
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        //1公斤 2 百分比
        rgUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    //公斤
                    case R.id.rb_kg:
                        typeUnit = 1;
                        break;
                    //百分之
                    case R.id.rb_pecent:
                        typeUnit = 2;
                        break;
                }
                //重新渲染
                chartHelper.initLine(getContext(), typeUnit, lcvBone, fatRecords, viewportLeft,
                        viewportRight, state_title, typeMode);
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    /**
     * 判断是否有骨骼的功能判断
     */
    public void initBone() {
        // The section is shown only if the device has Bluetooth LE and a weighing scale is saved.
        // Otherwise it stays hidden and nothing is fetched.
        if (BleUtil.hasBleFeature(getContext()) && OnePreference.getWeightScale() != null) {
            llBoneContent.setVisibility(VISIBLE);
            cleaChartData();
            requestWeights();
        } else {
            llBoneContent.setVisibility(GONE);
        }
    }

    public void initView(View.OnClickListener rotateClickListener, FragmentActivity activity) {
        this.rotateClickListener = rotateClickListener;
        this.activity = activity;
        tvTitle.setText("骨骼肌率");
        initBone();
    }

    private void cleaChartData() {
        currentPage = 1;
        totalPage = 1;
        currentCount = 0;
        viewportLeft = 0;
        viewportRight = 0;
        canLoad = true;
        fatRecords.clear();
        // Any request still in flight now carries a stale sequence number, and its results will be
        // ignored.
        requestSeq++;
    }

    /**
     * 获取骨骼数据
     */
    private void requestWeights() {
        canLoad = false;
        final int seq = requestSeq;
        if (typeMode == 1) {
            // Day mode pages through history 20 records at a time using currentPage. The other
            // periods fetch their whole statistics set in a single call.
            RecordApi.getMuscleRecordHistory(getContext(), String.valueOf(currentPage), String.valueOf(20), "sdfsdf", "sdfsdf", new OkHttpCallback() {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    if (seq != requestSeq) {
                        return;
                    }
                    MuscleChart json = FastJsonUtils.fromJson(object, MuscleChart.class);
                    if (json == null) {
                        return;
                    }
                    state_title = json.state_title;
                    if (json.records != null && json.records.size() > 0) {
                        Collections.reverse(json.records);
                        // Each batch is reversed and inserted at the front, so a later page's
                        // records sit before those already held.
                        fatRecords.addAll(0, json.records);
                        totalPage = json.total_pages;
                        currentCount = json.records.size();//每次拉取固定数据的条数
                        // On the first page the window shows the newest points. Example: 20
                        // records in portrait gives left 13 and right 20; 5 records gives left 0
                        // and right 5.
                        if (json.page == 1) {
                            int size = 14;
                            if (mIsLandscape) {
                                size = 14;//横屏模式下固定数据
                            } else {
                                size = 7;//竖屏模式下固定数据
                            }
                            if (currentCount < size) {
                                viewportLeft = 0;
                                viewportRight = currentCount;
                            } else {
                                viewportLeft = currentCount - size;
                                viewportRight = currentCount;
                            }
                        } else {
                            // For a later page the window starts just past the new batch, at the
                            // first record of the previous data. Example: 20 new records in
                            // portrait gives left 20 and right 27.
                            viewportLeft = currentCount;
                            if (mIsLandscape) {
                                viewportRight = viewportLeft + 14;//横屏模式下固定数据
                            } else {
                                viewportRight = viewportLeft + 7;//竖屏模式下固定数据
                            }
                        }
                        currentPage = json.page + 1;
                        chartHelper
                                .initLine(getContext(), typeUnit, lcvBone, fatRecords, viewportLeft, viewportRight, state_title, typeMode);
                        tvNone.setVisibility(GONE);
                        lcvBone.setVisibility(VISIBLE);
                    } else {
                        // An empty first page shows the no-data text. An empty later page leaves
                        // the chart as it is.
                        if (currentPage == 1) {
                            tvNone.setVisibility(VISIBLE);
                            lcvBone.setVisibility(GONE);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Only the current request re-enables loading, so a stale callback cannot open
                    // the gate while a newer fetch is pending.
                    if (seq == requestSeq) {
                        canLoad = true;
                    }
                }
            });
        } else {
            RecordApi.getMuscleStatistics(getContext(), typeMode, "sdfsdf", "sdfsedfsdf", new OkHttpCallback() {

                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    if (seq != requestSeq) {
                        return;
                    }
                    MuscleChart json = FastJsonUtils.fromJson(object, MuscleChart.class);
                    if (json == null) {
                        return;
                    }
                    if (json.records != null && json.records.size() > 0) {
                        Collections.reverse(json.records);
                        fatRecords.addAll(0, json.records);
                        int size = fatRecords.size();
                        // Shows the last 10 points. Example: 25 records gives left 15 and right
                        // 25; 4 records gives left 0 and right 10, so the window stays 10 wide.
                        viewportLeft = size > 10 ? size - 10 : 0;
                        viewportRight = size > 10 ? size : 10;
                        if (json == null) {
                            return;
                        }
                        chartHelper
                                .initLine(getContext(), typeUnit, lcvBone, fatRecords, viewportLeft, viewportRight, state_title, typeMode);
                        tvNone.setVisibility(GONE);
                        lcvBone.setVisibility(VISIBLE);
                    } else {
                        // An empty statistics result hides the chart and shows the no-data text.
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
     * Switches the widget controls for the orientation, then keeps the chart's current right edge
     * and widens or narrows the window from it. Example: right 20 in landscape gives left 6; in
     * portrait it gives left 13.
     */
    public void adjustViewport(boolean isLandscape) {
        mIsLandscape = isLandscape;
        resetOrientation();
        Viewport viewport = lcvBone.getCurrentViewport();
        viewportRight = viewport.right;
        // Only day mode is allowed in portrait. Checking the day button fires the period listener,
        // which clears the data and refetches, so no redraw is done here.
        if (typeMode != 1) {
            if (!mIsLandscape) {
                typeMode = 1;
                rb_day.setChecked(true);
            }
        } else {
            if (mIsLandscape) {
                viewportLeft = viewportRight - 14;//横屏模式下固定数据

            } else {
                viewportLeft = viewportRight - 7;//竖屏模式下固定数据
            }
            chartHelper
                    .initLine(getContext(), typeUnit, lcvBone, fatRecords, viewportLeft, viewportRight, state_title, typeMode);
        }
    }

    /**
     * Landscape shows the period and unit selectors, the close button and the centred title, and
     * hides the rotate button, title and unit label. Portrait reverses this.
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
            typeUnit = 2;
            // Portrait always returns to percent. If the selection changes, checking the button
            // fires the unit listener, which redraws the chart.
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
