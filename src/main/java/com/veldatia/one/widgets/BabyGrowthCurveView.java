/*
 * Draws measurement records by month against three reference curves on a BabyLineChartView, and
 * shows a no-data label when there are no records. Callers run initData to load the low, center
 * and high curves from a JSON asset, then initView to set the unit, title and rotate callback,
 * then initLine to supply the records. adjustViewport later redraws after an orientation change.
 * The three reference lists, the record list and the viewport bounds live in fields and are all
 * handed together to BabyChartHelper.initLine, which does the drawing.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.util.AssetUtils;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.utils.chart.BabyChartHelper;
import com.belnofen.common_library.model.other.BRecord;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.BabyLineChartView;

import org.json.JSONObject;

public class BabyGrowthCurveView extends LinearLayout {

    @BindView(R.id.lcv_curve)
    BabyLineChartView lcvCurve;
    @BindView(R.id.ll_close)
    LinearLayout      llClose;
    @BindView(R.id.tv_rotate)
    TextView          tvRotate;
    @BindView(R.id.tv_none)
    TextView          tvNone;
    @BindView(R.id.tv_curve_unit)
    TextView          tvCurveUnit;

    /**
     * Reference curves filled by initData from the asset keys high, center and low respectively.
     * They are created empty in the constructor and refilled in place, never replaced.
     */
    private List<BRecord> records_97;
    private List<BRecord> records_50;
    private List<BRecord> records_3;
    private List<BRecord> records;
    /**
     * Horizontal chart window in the same units as BRecord.month, recomputed by initLine and
     * adjustViewport before each draw.
     */
    private float         viewportLeft;
    private float         viewportRight;
    private BabyChartHelper babyChartHelper;
    private View.OnClickListener rotateClickListener;
    @BindView(R.id.tv_title_center)
    TextView     tvTitleCenter;

    public BabyGrowthCurveView(Context context) {
        this(context, null);
    }

    public BabyGrowthCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BabyGrowthCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.viewportLeft = 0;
        this.viewportRight = 0;
        // The lists must exist before any init call, since initData tests them for emptiness and
        // initLine copies into records.
        records_97 = new ArrayList<>();
        records_50 = new ArrayList<>();
        records_3 = new ArrayList<>();
        records = new ArrayList<>();
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_baby_growth_curve, this);
        // Binding fills the @BindView fields, so it has to come before addListener, which
        // dereferences tvRotate and llClose.
        ButterKnife.bind(this);
        babyChartHelper = new BabyChartHelper();
        addListener();
    }

    private void addListener() {
        // Both the rotate label and the close area forward to the same callback from initView,
        // passing this whole view rather than the tapped child. Until initView sets the callback,
        // taps are only tracked.
        tvRotate.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (rotateClickListener != null) {
                    rotateClickListener.onClick(BabyGrowthCurveView.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llClose.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (rotateClickListener != null) {
                    rotateClickListener.onClick(BabyGrowthCurveView.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Loads only while at least one reference list is empty, so once all three are filled, later
     * calls with a different type or sex keep the curves already loaded. Each list is replaced
     * only when its parsed array is non-empty. A null asset object returns early, and an
     * IOException is printed and leaves the lists as they were.
     */
    public void initData(@BabyChartHelper.BabyGrowthType int type, boolean isGirl) {
        if (DataUtils.isEmpty(records_3) || DataUtils.isEmpty(records_50) || DataUtils.isEmpty(
                records_97)) {
            try {
                String path = getAssetsFileName(type, isGirl);
                JSONObject jsonObject = AssetUtils.loadJSONFromAsset(getContext(), path);
                if (jsonObject == null) {
                    return;
                }
                List<BRecord> low = FastJsonUtils.parseList(jsonObject.optString("low"),
                        BRecord.class);
                if (!DataUtils.isEmpty(low)) {
                    records_3.clear();
                    records_3.addAll(low);
                }
                List<BRecord> center = FastJsonUtils.parseList(jsonObject.optString("center"),
                        BRecord.class);
                if (!DataUtils.isEmpty(center)) {
                    records_50.clear();
                    records_50.addAll(center);
                }
                List<BRecord> high = FastJsonUtils.parseList(jsonObject.optString("high"),
                        BRecord.class);
                if (!DataUtils.isEmpty(high)) {
                    records_97.clear();
                    records_97.addAll(high);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // type: 1 = weight, 2 = height, 3 = head circumference
    private String getAssetsFileName(@BabyChartHelper.BabyGrowthType int type, boolean isGirl) {
        // Example: type 1 for a girl gives json/weight_female.json, while a type outside 1 to 3
        // leaves the name empty and gives json/.json.
        String result = "";
        if (type == 2) {
            result = isGirl ? "tall_female" : "tall_male";
        } else if (type == 1) {
            result = isGirl ? "weight_female" : "weight_male";
        } else if (type == 3) {
            result = isGirl ? "head_length_female" : "head_length_male";
        }
        result = String.format("json/%s.json", result);
        return result;
    }

    public void initView(@BabyChartHelper.BabyGrowthType int type, OnClickListener
            rotateClickListener) {
        tvCurveUnit.setText(getUnit(type));
        // Appends a fixed suffix to the measurement name, and an unknown type leaves only the
        // suffix.
        tvTitleCenter.setText(getTitle(type) + "曲线");
        this.rotateClickListener = rotateClickListener;
    }

    public void initLine(@BabyChartHelper.BabyGrowthType int type, List<BRecord> records) {
        // Only the left bound is reset here; the right bound keeps its previous value when the
        // list is empty.
        cleaChartData();
        if (!DataUtils.isEmpty(records)) {
            this.records.clear();
            this.records.addAll(records);
            tvNone.setVisibility(GONE);
            lcvCurve.setVisibility(VISIBLE);
            int size = this.records.size();
            // The window ends at the month of the last record as given, not the largest month, and
            // spans 7 months: a last month of 12 shows 5 to 12.
            viewportRight = this.records.get(size - 1).month;
            viewportLeft = viewportRight - 7;
            babyChartHelper.initLine(getContext(), lcvCurve, type, this.records, records_97,
                    records_50, records_3, viewportLeft, viewportRight);
        } else {
            // Empty input hides the chart and shows the no-data label without touching the stored
            // records, so a later adjustViewport still draws the earlier ones.
            tvNone.setVisibility(VISIBLE);
            lcvCurve.setVisibility(GONE);
        }
    }

    private void cleaChartData() {
        this.viewportLeft = 0;
    }

    /**
     * Keeps the chart's current right edge and only resizes the window. In portrait the window is
     * 10 wide with the close area and title shown; otherwise it is 7 wide with the unit shown. So
     * a right edge of 20 gives 10 to 20 in portrait and 13 to 20 otherwise. It redraws from the
     * fields, so initLine must have supplied records first.
     */
    public void adjustViewport(@BabyChartHelper.BabyGrowthType int type) {
        float right;
        Viewport curr = lcvCurve.getCurrentViewport();
        right = curr.right;
        viewportRight = right;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewportLeft = right - 10;
            tvCurveUnit.setVisibility(GONE);
            llClose.setVisibility(VISIBLE);
            tvTitleCenter.setVisibility(VISIBLE);
            tvRotate.setText("缩小");
        } else {
            viewportLeft = right - 7;
            tvCurveUnit.setVisibility(VISIBLE);
            llClose.setVisibility(GONE);
            tvTitleCenter.setVisibility(GONE);
            tvRotate.setText("横屏");
        }
        babyChartHelper.initLine(getContext(), lcvCurve, type, records, records_97, records_50,
                records_3, viewportLeft, viewportRight);
    }

    private String getTitle(@BabyChartHelper.BabyGrowthType int type) {
        String result = "";
        if (type == 2) {
            result = "身高";
        } else if (type == 1) {
            result = "体重";
        } else if (type == 3) {
            result = "头围";
        }
        return result;
    }

    private String getUnit(@BabyChartHelper.BabyGrowthType int type) {
        String result = "";
        if (type == 2) {
            result = "单位：厘米";
        } else if (type == 1) {
            result = "单位：公斤";
        } else if (type == 3) {
            result = "单位：厘米";
        }
        return result;
    }
}
