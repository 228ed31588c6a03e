/*
 * Turns a list of body-fat records into one filled, labeled cubic line on a hellocharts line view.
 * initLine stores the inputs in fields, getYVals builds the points and a parallel list of plain y
 * values, and getXals builds one x-axis label per record at the same index. setLineData then
 * assembles the chart data and ends with setViewport, which reads those shared lists to size the
 * visible window. initLine must run first, because setViewport relies on the lists it fills being
 * non-empty.
 */
package com.veldatia.one.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.R;
import com.belnofen.common_library.model.other.FatChart;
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

/**
 * Holds per-chart state, so each initLine call overwrites what an earlier call stored.
 */
public class FatChartHelper {

    /**
     * Selects how getYVals derives the y value; any other unit plots every point at zero.
     */
    public static final int TYPE_UNIT_KG = 1;
    public static final int TYPE_UNIT_PERCENT = 2;
    private Context mContext;
    private int typeUnit;

    private NewLineChartView lineChart;

    /**
     * Y values in record order, kept alongside the points so setViewport can take their minimum
     * and maximum.
     */
    private List<Float> mRecordValues = new ArrayList<>();
    private List<AxisValue> mAxisValues = new ArrayList<>();  //X轴的标注
    private List<PointValue> mPointValues = new ArrayList<>();
    private List<FatChart.RecordsBean> fatRecords = new ArrayList<>();

    /**
     * A left and right that are both zero mean no window was given, and setViewport then picks a
     * default one.
     */
    private float mViewportLeft = 0;
    private float mViewportRight = 0;

    /**
     * Used only as the label of the last point.
     */
    private String bmiState;

    public void initLine(Context context, int typeUnit, NewLineChartView lineChart,
                         List<FatChart.RecordsBean> fatRecords, float viewportLeft,
                         float viewportRight, String bmiState, int typeMode) {
        this.mContext = context;
        this.typeUnit = typeUnit;
        this.lineChart = lineChart;
        this.mViewportLeft = viewportLeft;
        this.mViewportRight = viewportRight;
        this.fatRecords = fatRecords;
        this.bmiState = bmiState;
        this.typeMode = typeMode;

        mPointValues = getYVals();
        // With no records, nothing is drawn, and the axis labels and chart data are left
        // untouched.
        if (mPointValues == null || mPointValues.size() == 0) {
            return;
        }
        mAxisValues = getXals();

        setLineData();
    }

    /**
     * 构造所有点的坐标，x 轴用记录的序号表示，最后一个点带上 bmiState 标注
     *
     * @return 所有点的坐标
     */
    private List<PointValue> getYVals() {
        mRecordValues.clear();
        List<PointValue> lackPoints = new ArrayList<PointValue>();
        float fatRate;
        if (fatRecords != null && fatRecords.size() > 0) {
            for (int i = 0; i < fatRecords.size(); i++) {
                if (typeUnit == TYPE_UNIT_KG) {
                    // Kilogram mode converts the percentage to fat mass, for example weight 70 and
                    // bodyfat 20 give 70 * 20 / 100 = 14.
                    fatRate = fatRecords.get(i).weight * fatRecords.get(i).bodyfat / 100;
                } else if (typeUnit == TYPE_UNIT_PERCENT) {
                    fatRate = fatRecords.get(i).bodyfat;
                } else {
                    fatRate = 0;
                }
                float valueY = NumberUtils.safeParseFloatWithOneDot(fatRate);
                // The x coordinate is the record index, so points and axis labels line up by
                // position.
                if (i == fatRecords.size() - 1) {
                    lackPoints.add(new PointValue(i, valueY, bmiState));
                } else {
                    lackPoints.add(new PointValue(i, valueY));
                }
                mRecordValues.add(valueY);
            }
        }

        return lackPoints;
    }

    /**
     * Mode 1 gives daily labels, 2 weekly, 3 monthly and 4 quarterly, as getXals reads it;
     * initLine overwrites this default.
     */
    private int typeMode = 1;

    /**
     * 获取x轴标签
     **/
    private List<AxisValue> getXals() {
        List<AxisValue> values = new ArrayList<>();
        // Declared outside the loop and never reset, so an unknown typeMode leaves every label
        // empty.
        String label = "";
        if (fatRecords != null && fatRecords.size() > 0) {
            for (int i = 0; i < fatRecords.size(); i++) {
                // 设定X轴的显示
                FatChart.RecordsBean record = fatRecords.get(i);//日线周线月线季线的处理
                String time = record.record_on;
                if (typeMode == 1) {
                    label = DateFormatUtils.string2String(record.record_on, "M/d");
                } else if (typeMode == 2) {
                    label = String.format("%s", record.week_begin);
                } else if (typeMode == 3) {
                    label = String.format("%s月", record.monthly);
                } else if (typeMode == 4) {
                    label = String.format("第%s季", record.quarterly);
                }

                AxisValue axisValue = new AxisValue(i, label.toCharArray());
                // Weekly mode stores the week end with a leading tilde; other modes store the part
                // of record_on before its first hyphen, such as the year of a yyyy-MM-dd string,
                // or an empty string when record_on is empty.
                if (typeMode == 2) {
                    axisValue.setData(String.format("~%s", record.week_end));
                } else {
                    axisValue.setData(TextUtils.isEmpty(time)? "" : time.substring(0, time.indexOf("-")));
                }
                values.add(axisValue);
            }
        }

        return values;
    }

    /**
     * 计算当前的视图区域
     * 未指定区域时展示最新的7个点，不足9个点就显示所有的点
     */
    public void setViewport() {
        // Collections.max and min throw on an empty list, so this relies on the non-empty values
        // that initLine checks for before reaching here.
        float maxValue = Collections.max(mRecordValues);
        float minValue = Collections.min(mRecordValues);

        int pointCount = mAxisValues.size();
        if (mViewportLeft == 0 && mViewportRight == 0) {
            // For example, 5 records show indexes 0 to 5, while 12 records show 5 to 12, the
            // latest seven.
            if (pointCount < 9) {
                mViewportLeft = 0;
                mViewportRight = pointCount;
            } else {
                mViewportLeft = pointCount - 7;
                mViewportRight = pointCount;
            }
        }
        // The y range is padded by 5 above and below the extremes, and the maximum viewport spans
        // every point so the whole series stays reachable.
        Viewport v = new Viewport(0, maxValue + 5, pointCount, minValue - 5);
        // The right edge sits 0.2 short of pointCount, leaving less than one unit of space after
        // the last point at index pointCount - 1.
        Viewport viewport = new Viewport(mViewportLeft, maxValue + 5, mViewportRight - 0.2f, minValue - 5);
        lineChart.setMaximumViewport(v);
        lineChart.setCurrentViewport(viewport);
    }

    private void setLineData() {
        LineChartData data = new LineChartData(getLines());
        Axis xBottomAxis = new Axis(mAxisValues).setHasLines(true)
                .setTextColor(mContext.getResources().getColor(R.color.light_font_color))
                .setLineColor(mContext.getResources().getColor(R.color.light_font_color));
        data.setAxisXBottom(xBottomAxis);  // 这里把x轴的属性设置成底部，y轴属性设置成左侧
        Axis yLeftAxis = new Axis().setHasLines(true).setMaxLabelChars(4);// 未设置valueFormatter，取默认值
        data.setAxisYLeft(yLeftAxis);
        data.setValueLabelBackgroundAuto(false);
        data.setValueLabelBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        data.setValueLabelsTextColor(mContext.getResources().getColor(R.color.fat_chart_color));

        lineChart.setPadding(0, ViewUtils.dip2px(mContext, 8), 0, ViewUtils.dip2px(mContext, 20));
        // Automatic viewport calculation is off, so the viewports set in setViewport are not
        // replaced by ones computed from the data.
        lineChart.setViewportCalculationEnabled(false);
        lineChart.setZoomEnabled(false);

        // Only the custom renderer has a point index to reset, and it is cleared before the new
        // data is installed.
        if (lineChart.getChartRenderer() instanceof NewLineChartRenderer) {
            ((NewLineChartRenderer) lineChart.getChartRenderer()).resetPointIndex();
        }
        lineChart.setLineChartData(data);

        // Viewports are applied after the data is set, using the axis value count and record
        // values computed earlier.
        setViewport();
        lineChart.setVisibility(View.VISIBLE);
    }

    /**
     * 构造每个点的坐标， Line -> List<PointValue> -> 构造Chart Data（Line）-> 画Line
     */
    private List<Line> getLines() {
        //在此处修改图表的颜色，目前只有一条线
        Line chartLine = new Line(mPointValues);

        chartLine.setColor(mContext.getResources().getColor(R.color.fat_chart_color));// 线
        chartLine.setLabelColor(mContext.getResources().getColor(R.color.fat_chart_color)); //标注
        chartLine.setAreaColor(mContext.getResources().getColor(R.color.fat_chart_area_color));  //点包围的区域
        chartLine.setCircleShadowColor(mContext.getResources().getColor(R.color.fat_chart_area_color));  //点的阴影
        chartLine.setPointRadius(3);
        chartLine.setFilled(true);  //点表示的区域填充
        chartLine.setCubic(true); //点之间是否是曲线
        chartLine.setHasLabels(true);
        chartLine.setHasPoints(true);
        // Point value labels are printed with one decimal digit.
        chartLine.setFormatter(new SimpleLineChartValueFormatter().setDecimalDigitsNumber(1));


        List<Line> lines = new ArrayList<>();
        lines.add(chartLine);

        return lines;
    }
}
