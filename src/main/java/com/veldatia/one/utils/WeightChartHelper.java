/*
 * Draws a single filled, curved line chart of weight records on a hellocharts NewLineChartView.
 * initLine stores the records, the display mode and any saved viewport bounds. getYVals then turns
 * each record into a point at x equal to its list index, with the weight converted by
 * WeightUnitManager, and copies each value into mRecordValues. getXals builds one bottom-axis
 * label per index, formatted by mode. setLineData puts the axes, styling and line on the chart,
 * then calls setViewport, which reads the lists filled above. With no records, initLine returns
 * before anything on the chart changes.
 */
package com.veldatia.one.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.R;
import com.veldatia.one.model.WeightChart;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.utils.WeightUnitManager;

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

public class WeightChartHelper {

    /**
     * The mode picks the x-axis label in getXals: DAY formats record_on as M/d, WEEK uses
     * week_begin, MONTH uses monthly with a month suffix, and YEAR uses quarterly as a quarter
     * label; any other value leaves every label empty.
     */
    public static final int TYPE_MODE_DAY = 1;

    public static final int TYPE_MODE_WEEK = 2;
    public static final int TYPE_MODE_MONTH = 3;
    public static final int TYPE_MODE_YEAR = 4;

    private Context mContext;
    private NewLineChartView lineChart;
    /**
     * Holds the converted weights in record order, one per point in mPointValues; setViewport
     * takes the vertical range from this list, so the two lists must be rebuilt together.
     */
    private List<Float> mRecordValues = new ArrayList<>();
    private List<AxisValue> mAxisValues = new ArrayList<>();
    private List<PointValue> mPointValues = new ArrayList<>();
    private List<WeightChart.RecordsBean> mWeightRecords = new ArrayList<>();
    private String bmiState;
    //选中的原点最左侧x坐标值
    private float mViewportLeft = 0;
    //选中的原点最右侧x坐标值
    private float mViewportRight = 0;
    private int typeMode = TYPE_MODE_DAY;

    /**
     * The fields are assigned before getYVals because it reads mContext, mWeightRecords and
     * bmiState; the list is kept by reference. Passing 0 for both viewport bounds asks setViewport
     * to choose the default window.
     */
    public void initLine(Context context, NewLineChartView lineChart,
                         List<WeightChart.RecordsBean> mWeightRecords,
                         float viewportLeft, float viewportRight, String bmiState, int mode) {
        this.mContext = context;
        this.lineChart = lineChart;
        this.mViewportLeft = viewportLeft;
        this.mViewportRight = viewportRight;
        this.mWeightRecords = mWeightRecords;
        this.bmiState = bmiState;
        this.typeMode = mode;
        mPointValues = getYVals();
        // Returning here also keeps setViewport from running on an empty mRecordValues, where
        // Collections.max would throw NoSuchElementException; mAxisValues keeps its earlier
        // contents.
        if (mPointValues == null || mPointValues.size() == 0) {
            return;
        }
        mAxisValues = getXals();
        setLineData();
    }

    //获取数据
    private List<PointValue> getYVals() {
        mRecordValues.clear();
        List<PointValue> values = new ArrayList<>();
        PointValue pointValue;
        if (mWeightRecords != null && mWeightRecords.size() > 0) {
            for (int i = 0; i < mWeightRecords.size(); i++) {
                // Only the final record's point receives bmiState as an extra constructor
                // argument. For example, with three records the points sit at x 0, 1 and 2, and
                // only x 2 carries it.
                if (i == mWeightRecords.size() - 1) {
                    pointValue = new PointValue(i,
                            WeightUnitManager.INSTANCE.getWeight(mContext, Float.valueOf(mWeightRecords.get(i).weight)), bmiState);
                } else {
                    pointValue = new PointValue(i,
                            WeightUnitManager.INSTANCE.getWeight(mContext, Float.valueOf(mWeightRecords.get(i).weight)));
                }
                values.add(pointValue);
                mRecordValues.add(WeightUnitManager.INSTANCE.getWeight(mContext, Float.valueOf(mWeightRecords.get(i).weight)));
            }
        }
        return values;
    }

    //获取X轴的坐标
    private List<AxisValue> getXals() {
        List<AxisValue> mAxisXValues = new ArrayList<>();
        if (mWeightRecords != null && mWeightRecords.size() > 0) {
            for (int i = 0; i < mWeightRecords.size(); i++) {
                WeightChart.RecordsBean recordsBean = mWeightRecords.get(i);
                String dayText = "";

                String record_on = recordsBean.record_on;
                if (typeMode == TYPE_MODE_DAY) {
                    dayText = DateFormatUtils.string2String(recordsBean.record_on, "M/d");
                } else if (typeMode == TYPE_MODE_WEEK) {
                    dayText = String.format("%s", recordsBean.week_begin);
                } else if (typeMode == TYPE_MODE_MONTH) {
                    dayText = String.format("%s月", recordsBean.monthly);
                } else if (typeMode == TYPE_MODE_YEAR) {
                    dayText = String.format("第%s季", recordsBean.quarterly);
                }
                // The label's x is the same index i used for the points in getYVals, so each label
                // sits under its point.
                AxisValue axisValue = new AxisValue(i, dayText.toCharArray());
                // In WEEK mode the extra data is "~" plus week_end, so together with the
                // week_begin label it reads as a range. In every other mode it is the text of
                // record_on before the first '-', or empty when record_on is empty. A non-empty
                // record_on must contain '-', because indexOf would otherwise return -1 and
                // substring would throw.
                if (typeMode == TYPE_MODE_WEEK) {
                    axisValue.setData(String.format("~%s", recordsBean.week_end));
                } else {
                    axisValue.setData(TextUtils.isEmpty(record_on) ? "" : record_on.substring(0, record_on.indexOf("-")));
                }
                mAxisXValues.add(axisValue);
            }
        }
        return mAxisXValues;
    }

    /**
     * Needs initLine to have filled both lists. The maximum viewport spans x from 0 to the point
     * count, with the top at the largest weight plus 5 and the bottom at the smallest weight minus
     * 5. When both saved bounds are 0, the window shows the last seven points. For example, 10
     * points give left 3 and right 10, and 4 points give 0 to 4.
     */
    public void setViewport() {
        int pointSize = mAxisValues.size();

        float min = Collections.max(mRecordValues);
        float max = Collections.min(mRecordValues);

        Viewport maxViewport = new Viewport(0 - 0, min + 5, pointSize, max - 5);
        if (mViewportLeft == 0 && mViewportRight == 0) {
            if (pointSize < 7) {
                mViewportLeft = 0;
                mViewportRight = pointSize;
            } else {
                mViewportLeft = pointSize - 7;
                mViewportRight = pointSize;
            }
        }
        Viewport viewport = new Viewport(mViewportLeft, min + 5, mViewportRight, max - 5);
        lineChart.setMaximumViewport(maxViewport);
        lineChart.setCurrentViewport(viewport);
    }

    /**
     * Viewport calculation is turned off so the chart keeps the viewports set by setViewport
     * instead of fitting them to the data; zoom is also turned off. Value labels get a transparent
     * background and the line's green colour, and the bottom padding of 20 dp leaves room for the
     * x-axis labels.
     */
    private void setLineData() {
        LineChartData data = new LineChartData(getLines());
        data.setAxisXBottom(new Axis(mAxisValues).setHasLines(true).setTextColor(mContext.getResources().getColor(R.color.common_color_A8ACBC)).setLineColor(mContext.getResources().getColor(R.color.transparent)));
        data.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(4));
        data.setValueLabelBackgroundAuto(false);
        data.setValueLabelBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        data.setValueLabelsTextColor(mContext.getResources().getColor(R.color.color_00CDA2));

        lineChart.setPadding(0, 0, 0, ViewUtils.dip2px(mContext, 20));

        lineChart.setViewportCalculationEnabled(false);
        lineChart.setZoomEnabled(false);
        // The renderer's point index is reset before the new data is set, and only when the chart
        // uses NewLineChartRenderer.
        if (lineChart.getChartRenderer() instanceof NewLineChartRenderer) {
            NewLineChartRenderer mRenderer = (NewLineChartRenderer) lineChart.getChartRenderer();
            mRenderer.resetPointIndex();
        }
        lineChart.setLineChartData(data);
        setViewport();

        lineChart.setVisibility(View.VISIBLE);
    }

    /**
     * 构建图表数据
     */
    private List<Line> getLines() {
        Line line = new Line(mPointValues);

        line.setColor(mContext.getResources().getColor(R.color.color_00CDA2));
        line.setLabelColor(mContext.getResources().getColor(R.color.color_00CDA2));
        line.setAreaColor(mContext.getResources().getColor(R.color.color_alpha70_00CDA2));
        line.setCircleShadowColor(mContext.getResources().getColor(R.color.color_alpha70_00CDA2));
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
