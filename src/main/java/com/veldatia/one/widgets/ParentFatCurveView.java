/*
 * A LinearLayout widget that shows a body-fat line chart for one user key and token, fetching
 * records through RecordApi and drawing them with FatChartHelper. initView must be called first:
 * it stores the host activity, the optional rotate listener and the credentials, resets paging
 * state and issues the first request. In day mode, history comes in pages of 20, and an older page
 * is prepended whenever the chart is scrolled to its left edge. Week, month and year modes fetch
 * statistics in one request. The rotate and close buttons change the activity orientation, and
 * adjustViewport swaps the visible controls and the window width of 7 or 14 points.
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
import com.veldatia.core.util.permission.BleUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.shop.ui.activity.ScaleIntroActivity;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.ui.fragment.ParentFatRecordFragment;
import com.veldatia.one.utils.FatChartHelper;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.model.other.FatChart;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.listener.ViewportChangeListener;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.renderer.NewLineChartRenderer;
import lecho.lib.hellocharts.view.NewLineChartView;

import org.json.JSONObject;

public class ParentFatCurveView extends LinearLayout {

    @BindView(R.id.rb_day)
    RadioButton rb_day;
    @BindView(R.id.rb_pecent)
    RadioButton rbPecent;
    @BindView(R.id.rg_weight)
    RadioGroup rg_weight;
    @BindView(R.id.rg_unit)
    RadioGroup rgUnit;
    @BindView(com.veldatia.boohee_shop.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_title_center)
    TextView tvTitleCenter;
    @BindView(R.id.tv_rotate)
    TextView tvRotate;
    @BindView(R.id.lcv_fat)
    NewLineChartView lcvFat;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.ll_close)
    LinearLayout llClose;
    @BindView(R.id.ll_bind)
    LinearLayout llBind;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    /**
     * Set only by adjustViewport; when true the day-mode window shows 14 points instead of 7.
     */
    private boolean mIsLandscape;
    /**
     * Optional; when set, both the rotate and the close click call it with this view before the
     * orientation is changed.
     */
    private View.OnClickListener rotateClickListener;
    /**
     * Null until initView runs; the rotate, close, bind and record clicks dereference it.
     */
    private FragmentActivity activity;
    /**
     * Next day-mode page to request, counted from 1; after each non-empty response it becomes the
     * returned page plus 1, and paging stops once it exceeds totalPage.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    /**
     * Size of the most recent batch only, not of fatRecords; the next viewport is placed from it.
     */
    private int currentCount = 0;
    private float viewportLeft = 0;
    private float viewportRight = 0;
    /**
     * Cleared at the start of every request and set back only in the day-mode onFinish, so the
     * scroll listener cannot start a second page while one is in flight.
     */
    private boolean canLoad = true;
    /**
     * Each response batch is reversed and inserted at index 0, so a later page ends up ahead of
     * the pages already held.
     */
    private List<FatChart.RecordsBean> fatRecords = new ArrayList<>();
    private String role_user_key;
    private String role_token;
    private String state_title;
    private FatChartHelper chartHelper;
    /**
     * 1 = day, 2 = week, 3 = month, 4 = year, chosen by rg_weight; only 1 uses paged history.
     */
    private int typeMode = 1;
    /**
     * 1 = rb_kg, 2 = rb_pecent; passed to FatChartHelper.initLine, and portrait always forces it
     * back to 2.
     */
    private int typeUnit = 2;

    public ParentFatCurveView(Context context) {
        this(context, null);
    }

    public ParentFatCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParentFatCurveView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        // The layout must be inflated into this view before ButterKnife.bind can find the
        // children, and addListener needs the bound fields.
        LayoutInflater.from(getContext()).inflate(R.layout.view_fat_curve, this);
        ButterKnife.bind(this);
        chartHelper = new FatChartHelper();
        addListener();
    }

    private void addListener() {
        initFat();
        lcvFat.setViewportChangeListener(new ViewportChangeListener() {
            @Override
            public void onViewportChanged(Viewport newViewport) {
                // Loads an older page when the visible window reaches x = 0, pages remain and no
                // request is pending. For example, after page 3 of 3 currentPage is 4 and loading
                // stops. isFastDoubleClick drops bursts of viewport events.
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
            public void onClick(View v) {
                if (rotateClickListener != null) {
                    rotateClickListener.onClick(ParentFatCurveView.this);
                }
                // The orientation is requested first, then the controls and window width are
                // switched to landscape.
                activity.setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_LANDSCAPE);
                adjustViewport(true);
            }
        });

        llClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rotateClickListener != null) {
                    rotateClickListener.onClick(ParentFatCurveView.this);
                }
                activity.setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
                adjustViewport(false);
            }
        });

        rg_weight.setOnCheckedChangeListener(new RadioGroup
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A mode change discards every record, resets the renderer's point index and the
                // paging state, then refetches from page 1.
                fatRecords.clear();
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
                NewLineChartRenderer renderer = (NewLineChartRenderer) lcvFat
                        .getChartRenderer();
                renderer.resetPointIndex();
                cleaChartData();
                requestWeights();
            }
        });
        rgUnit.setOnCheckedChangeListener(new RadioGroup
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_kg:
                        typeUnit = 1;
                        break;
                    case R.id.rb_pecent:
                        typeUnit = 2;
                        break;
                }
                // A unit change only redraws the records already held, with the current window; no
                // request is sent.
                chartHelper.initLine(getContext(), typeUnit, lcvFat,
                        fatRecords, viewportLeft, viewportRight, state_title, typeMode);
            }
        });
        tvBind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleIntroActivity.startActivity(activity);
            }
        });

        tvRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ParentFatRecordFragment fatRecordFragment = ParentFatRecordFragment.newInstance();
                fatRecordFragment.show(activity.getSupportFragmentManager(),
                        "FatRecordFragment");
            }
        });
    }

    private void initFat() {
        // The bind prompt shows only when the device has BLE and no weight scale is stored in
        // preferences.
        if (BleUtil.hasBleFeature(getContext()) && OnePreference.getWeightScale() == null) {
            llBind.setVisibility(View.VISIBLE);
        } else {
            llBind.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point after inflation; it must run before any click handler that uses the activity. A
     * repeat call restarts from page 1 with the new credentials.
     */
    public void initView(View.OnClickListener listener, FragmentActivity
            fragmentActivity, String role_user, String role_token) {
        rotateClickListener = listener;
        activity = fragmentActivity;
        role_user_key = role_user;
        this.role_token = role_token;
        tvTitle.setText("体脂率");
        initFat();
        cleaChartData();
        requestWeights();
    }

    /**
     * Restores every paging and viewport value to its first-page state and empties the records.
     */
    private void cleaChartData() {
        currentPage = 1;
        totalPage = 1;
        currentCount = 0;
        viewportLeft = 0;
        viewportRight = 0;
        canLoad = true;
        fatRecords.clear();
    }

    private void requestWeights() {
        // This is cleared before the credential check, so an early return leaves it false until a
        // later day-mode request finishes.
        canLoad = false;
        if (typeMode == 1) {
            if (TextUtils.isEmpty(role_user_key) || TextUtils.isEmpty(role_token)) {
                return;
            }

            // Page number and page size (20) are sent as strings.
            RecordApi.getBodyFatRecordHistory(getContext(), String.valueOf
                            (currentPage), String.valueOf(20), role_user_key,
                    role_token, new OkHttpCallback() {
                        @Override
                        public void ok(JSONObject object) {
                            super.ok(object);
                            // Drops a day-mode response that arrives after the user has switched
                            // to another mode.
                            if (typeMode != 1) {
                                return;
                            }
                            FatChart fatChart = FastJsonUtils.fromJson(object,
                                    FatChart.class);
                            if (fatChart == null) {
                                return;
                            }
                            state_title = fatChart.state_title;
                            if (fatChart.records != null && fatChart.records.size() >
                                    0) {
                                Collections.reverse(fatChart.records);
                                fatRecords.addAll(0, fatChart.records);
                                totalPage = fatChart.total_pages;
                                currentCount = fatChart.records.size();
                                // Example in portrait: page 2 returns 20 records, so the window is
                                // 20..27. These are the points that showed at 0..7 before the 20
                                // new points were prepended in front of them.
                                if (fatChart.page != 1) {
                                    viewportLeft = currentCount;
                                    if (mIsLandscape) {
                                        viewportRight = viewportLeft + 14;
                                    } else {
                                        viewportRight = viewportLeft + 7;
                                    }
                                } else {
                                    int showLength;
                                    if (mIsLandscape) {
                                        showLength = 14;
                                    } else {
                                        showLength = 7;
                                    }
                                    // Example for page 1 in portrait: 20 records give a window of
                                    // 13..20 showing the newest seven; 5 records give 0..5.
                                    if (currentCount < showLength) {
                                        viewportLeft = 0;
                                        viewportRight = currentCount;
                                    } else {
                                        viewportLeft = currentCount - showLength;
                                        viewportRight = currentCount;
                                    }
                                }
                                currentPage = fatChart.page + 1;

                                chartHelper.initLine(getContext(), typeUnit, lcvFat,
                                        fatRecords, viewportLeft, viewportRight, state_title, typeMode);
                                tvNone.setVisibility(GONE);
                                lcvFat.setVisibility(VISIBLE);
                            } else {
                                // An empty first page shows the empty-state text; an empty later
                                // page leaves the chart as it is.
                                if (currentPage == 1) {
                                    tvNone.setVisibility(VISIBLE);
                                    lcvFat.setVisibility(GONE);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            canLoad = true;
                        }
                    });
        } else {
            // Statistics are not paged; state_title is not read here, so the last day-mode title
            // is passed to initLine.
            RecordApi.getBodyFatStatistics(getContext(), typeMode,
                    role_user_key, role_token, new OkHttpCallback() {
                        @Override
                        public void ok(JSONObject object) {
                            super.ok(object);
                            FatChart fatChart = FastJsonUtils.fromJson(object, FatChart.class);
                            if (fatChart == null) {
                                return;
                            }
                            if (fatChart.records != null && fatChart.records.size() > 0 &&
                                    !DataUtils.isEmpty(fatChart.records)) {
                                Collections.reverse(fatChart.records);
                                fatRecords.addAll(0, fatChart.records);
                                int size = fatRecords.size();
                                // Shows up to the last 10 points. For example, 15 records give
                                // 5..15 and 4 records give 0..10.
                                viewportLeft = size > 10 ? size - 10 : 0;
                                viewportRight = size > 10 ? size : 10;
                                chartHelper.initLine(getContext(), typeUnit, lcvFat, fatRecords,
                                        viewportLeft, viewportRight, state_title, typeMode);
                                tvNone.setVisibility(GONE);
                                lcvFat.setVisibility(VISIBLE);
                            } else {
                                tvNone.setVisibility(VISIBLE);
                                lcvFat.setVisibility(GONE);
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
     * Keeps the chart's current right edge and derives the left edge from the new width. For
     * example, a right edge of 20 gives 6 in landscape and 13 in portrait. Returning to portrait
     * from a non-day mode switches back to day instead. Checking rb_day then fires the rg_weight
     * listener, which clears everything and refetches.
     */
    public void adjustViewport(boolean isLandscape) {
        mIsLandscape = isLandscape;
        resetOrientation();
        viewportRight = lcvFat.getCurrentViewport().right;
        if (typeMode != 1) {
            if (!mIsLandscape) {
                typeMode = 1;
                rb_day.setChecked(true);
            }
        } else {
            if (mIsLandscape) {
                viewportLeft = viewportRight - 14;//一次能看到14个节点
            } else {
                viewportLeft = viewportRight - 7;//一次能看到7个节点
            }
            chartHelper.initLine(getContext(), typeUnit, lcvFat,
                    fatRecords, viewportLeft, viewportRight, state_title, typeMode);
        }
    }


    /**
     * Landscape shows the mode and unit selectors and the close button. Portrait hides them,
     * forces the percent unit and rechecks the bind prompt. Checking rbPecent fires the unit
     * listener and redraws when the selection changes.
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
