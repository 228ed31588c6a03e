/*
 * Draws muscle records as a single filled, cubic line chart on a NewLineChartView from the
 * hellocharts library. initLine takes the chart, the records and the display options, turns each
 * record into a y point and an x-axis label indexed by position, and then styles the chart data
 * and sets its viewport. The y values are also kept in a separate list so that setViewport can fit
 * the vertical range to them. If no points can be built, initLine returns before the chart is
 * touched.
 */
package com.veldatia.one.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.R;
import com.veldatia.one.model.MuscleChart;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.renderer.NewLineChartRenderer;
import lecho.lib.hellocharts.view.NewLineChartView;

public class BoneChartHelper {
    private Context mContext;

    /**
     * Holds the same rounded y values as the points, in the same order; setViewport takes their
     * max and min.
     */
    private List<Float> mRecordValues = new ArrayList();
    private List<AxisValue> mAxisValues = new ArrayList();
    private List<PointValue> mPointValues = new ArrayList();
    private NewLineChartView lineChart;
    private List<MuscleChart.RecordsBean> fatRecords = new ArrayList<>();
    /**
     * Left and right both 0 mean no window was given, so setViewport picks a default one.
     */
    private float mViewportLeft = 0;
    private float mViewportRight = 0;
    private int typeUnit;
    private String bmiState;
    public static final int TYPE_UNIT_KG = 1;//单位 千克
    public static final int TYPE_UNIT_PERCENT = 2;//单位 百分比
    /**
     * Chooses the x label: 1 a record_on date, 2 a week start, 3 a month, 4 a quarter; any other
     * value gives empty labels.
     */
    private int typeMode = 1;

    public void initLine(Context context, int typeUnit, NewLineChartView lineChart,
                         List<MuscleChart.RecordsBean> fatRecords, float mViewportLeft,
                         float mViewportRight, String bmiState, int typeMode) {

        this.mContext = context;
        this.typeUnit = typeUnit;
        this.lineChart = lineChart;
        this.mViewportLeft = mViewportLeft;
        this.mViewportRight = mViewportRight;
        this.fatRecords = fatRecords;
        this.bmiState = bmiState;
        this.typeMode = typeMode;
        // getYVals must run first because it also fills mRecordValues, which setViewport reads
        // through setLineData.
        mPointValues = getYVals();
        if (null == mPointValues || mPointValues.size() == 0) {
            return;
        }
        mAxisValues = getXals();
        setLineData();
    }

    /**
     * 获取y轴
     */
    private List<PointValue> getYVals() {
        // Cleared so that calling initLine again does not mix old values into the min/max range.
        mRecordValues.clear();
        List<PointValue> values = new ArrayList<>();
        if (null != fatRecords && fatRecords.size() > 0) {
            for (int i = 0; i < fatRecords.size(); i++) {
                float dateNum = 0;
                // Percent mode plots muscle as stored; kilogram mode converts it to mass, so
                // weight 70 with muscle 40 gives 28. Any other typeUnit plots 0.
                if (typeUnit == TYPE_UNIT_PERCENT) {
                    dateNum = fatRecords.get(i).muscle;
                } else if (typeUnit == TYPE_UNIT_KG) {
                    dateNum = (fatRecords.get(i).weight * fatRecords.get(i).muscle) / 100;
                }
                // The same converted value is used for the point and for mRecordValues, so the
                // viewport bounds match the plotted points.
                float floatDateNum = NumberUtils.safeParseFloatWithOneDot(dateNum);
                // Only the last point gets bmiState as a third PointValue argument.
                if (i == fatRecords.size() - 1) {
                    values.add(new PointValue(i, floatDateNum, bmiState));
                } else {
                    values.add(new PointValue(i, floatDateNum));
                }
                mRecordValues.add(floatDateNum);
            }
        }
        return values;
    }

    /**
     * 获取x轴坐标值
     */
    private List<AxisValue> getXals() {
        List<AxisValue> axisValues = new ArrayList<>();
        if (null != fatRecords && fatRecords.size() > 0) {
            // Each axis value uses the record's index as x, the same x as its point, so labels
            // line up with the points.
            for (int i = 0; i < fatRecords.size(); i++) {
                MuscleChart.RecordsBean recordsBean = fatRecords.get(i);
                String recordOn = recordsBean.record_on;
                String recordStr = "";
                if (typeMode == 1) {
                    recordStr = DateFormatUtils.string2String(recordsBean.record_on, "M/d");
                } else if (typeMode == 2) {
                    recordStr = String.format("%s", recordsBean.week_begin);
                } else if (typeMode == 3) {
                    recordStr = String.format("%s月", recordsBean.monthly);
                } else if (typeMode == 4) {
                    recordStr = String.format("第%s季", recordsBean.quarterly);
                }
                // The label is passed as a char array; for a typeMode other than 1 to 4 it stays
                // empty.
                AxisValue value = new AxisValue(i, recordStr.toCharArray());
                // Week mode attaches "~" and the week end as extra data; the other modes attach
                // the part of record_on before the first "-", for example the yyyy of a yyyy-MM-dd
                // value. A non-empty record_on must contain "-", since indexOf returns -1 and
                // substring(0, -1) throws.
                if (typeMode == 2) {
                    value.setData(String.format("~%s", recordsBean.week_end));
                } else {
                    value.setData(TextUtils.isEmpty(recordOn) ? "" : recordOn.substring(0,
                            recordOn.indexOf("-")));
                }
                axisValues.add(value);
            }
        }
        return axisValues;
    }

    /**
     * 设置图表可视区域
     */
    public void setViewport() {
        // Collections.max and min throw on an empty list, so this public method works only after
        // initLine has built at least one point.
        float maxYOrder = Collections.max(mRecordValues);
        float lowYOrder = Collections.min(mRecordValues);
        int dataSize = mAxisValues.size();
        // With fewer than 9 points the whole range is shown; with 9 or more only the last 7 are,
        // so 12 points give left 5 and right 12.
        if (mViewportLeft == 0 && mViewportRight == 0) {
            if (dataSize < 9) {
                mViewportLeft = 0;
                mViewportRight = dataSize;
            } else {
                mViewportLeft = dataSize - 7;
                mViewportRight = dataSize;
            }
        }
        // Pads the y range by 5 on each side, so values from 30 to 35 give a top of 40 and a
        // bottom of 25.
        final float margin = 5;
        Viewport maxViewport = new Viewport(0, maxYOrder + margin, dataSize, lowYOrder - margin);
        // The visible right edge is pulled in by 0.2 from mViewportRight, while the maximum
        // viewport spans the full data size.
        Viewport currentViewport = new Viewport(mViewportLeft, maxYOrder + margin,
                mViewportRight - 0.2f, lowYOrder - margin);
        lineChart.setMaximumViewport(maxViewport);
        lineChart.setCurrentViewport(currentViewport);
    }

    /**
     * 设置折线数据
     */
    private void setLineData() {
        LineChartData ChartData = new LineChartData(getLines());

        Axis XAxis = new Axis(mAxisValues).setHasLines(true)
                .setTextColor(mContext.getResources().getColor(R.color.light_font_color))
                .setLineColor(mContext.getResources().getColor(R.color.light_font_color));
        ChartData.setAxisXBottom(XAxis);

        Axis YAxis = new Axis().setHasLines(true).setMaxLabelChars(4);
        ChartData.setAxisYLeft(YAxis);

        ChartData.setValueLabelBackgroundAuto(false);
        ChartData.setValueLabelBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        ChartData.setValueLabelsTextColor(mContext.getResources().getColor(R.color.bone_chart_color));
        lineChart.setPadding(0, ViewUtils.dip2px(mContext, 8), 0, ViewUtils.dip2px(mContext, 20));
        // With automatic viewport calculation off, the chart uses only the viewports that
        // setViewport sets; zooming is disabled as well.
        lineChart.setViewportCalculationEnabled(false);
        lineChart.setZoomEnabled(false);
        // The point index is reset only when the chart uses a NewLineChartRenderer, before the new
        // data is assigned.
        if (lineChart.getChartRenderer() instanceof NewLineChartRenderer) {
            ((NewLineChartRenderer) lineChart.getChartRenderer()).resetPointIndex();
        }
        lineChart.setLineChartData(ChartData);
        // The data is assigned first, then the viewport is set, and the chart is made visible only
        // after both steps.
        setViewport();
        lineChart.setVisibility(View.VISIBLE);
    }

    /**
     * 获取折线属性
     */
    private List<Line> getLines() {
        // One line holds every point; labels are shown on the points and formatted to one decimal
        // digit.
        Line line = new Line(mPointValues);
        line.setColor(mContext.getResources().getColor(R.color.bone_chart_color));
        line.setLabelColor(mContext.getResources().getColor(R.color.bone_chart_color));
        line.setAreaColor(mContext.getResources().getColor(R.color.bone_chart_area_color));
        line.setCircleShadowColor(mContext.getResources().getColor(R.color.bone_chart_area_color));
        line.setPointRadius(3);
        line.setFilled(true);
        line.setCubic(true);
        line.setHasLabels(true);
        line.setHasPoints(true);
        line.setFormatter(new SimpleLineChartValueFormatter().setDecimalDigitsNumber(1));
        List<Line> lines = new ArrayList<>();
        lines.add(line);
        return lines;
    }

}
