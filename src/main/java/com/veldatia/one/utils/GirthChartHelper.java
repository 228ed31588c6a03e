/*
 * Builds and shows a single filled, curved line chart of girth records on a hellocharts
 * NewLineChartView. initLine stores the chart, context and any caller-given viewport bounds, then
 * parses each record into a point whose x is its list index and whose y is its numeric value. It
 * also builds a "M/d" date label for each index. setLineData puts the line, axes and label styling
 * on the chart and then sets the viewport. The viewport is fitted to the smallest and largest
 * stored values and, by default, to the most recent records. The point, label and value lists are
 * fields filled by initLine and read by the later steps, so initLine must run first.
 */
package com.veldatia.one.utils;

import android.content.Context;
import android.view.View;

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.R;
import com.veldatia.one.model.IChartData;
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

public class GirthChartHelper {

    /**
     * Parsed y values kept only so setViewport can find their minimum and maximum; their order
     * matches mPointValues and mAxisValues.
     */
    private List<Float>        mRecordValues = new ArrayList<>();
    private List<AxisValue>    mAxisValues   = new ArrayList<>();
    private List<PointValue>   mPointValues  = new ArrayList<>();
    private List<IChartData>   mRecords      = new ArrayList<>();
    /**
     * When both viewport bounds stay 0, setViewport picks the visible x range itself; any other
     * pair is used as given.
     */
    private float              mViewportLeft = 0f;
    private float              mViewportRight = 0f;
    private NewLineChartView   lineChart;
    private Context            mContext;

    public GirthChartHelper() {
    }

    /**
     * Each call replaces the records and rebuilds every list. If no points come out, it returns
     * before touching the chart, so the chart's data and visibility stay as they were.
     */
    public void initLine(Context context, NewLineChartView lineChart, List<IChartData> listRecords, float mViewportLeft, float mViewportRight) {
        this.mContext = context;
        this.lineChart = lineChart;
        this.mViewportLeft = mViewportLeft;
        this.mViewportRight = mViewportRight;

        mRecords = listRecords;

        mPointValues = getYVals();
        if (null == mPointValues || 0 == mPointValues.size()) {
            return;
        }
        mAxisValues = getXals();
        setLineData();
    }

    /**
     * Clears mRecordValues first so repeated initLine calls do not mix old values into the
     * min/max. Float.parseFloat throws NumberFormatException for a non-numeric record value, and
     * that aborts initLine.
     */
    private List<PointValue> getYVals() {
        mRecordValues.clear();
        List<PointValue> result = new ArrayList<>();
        if (null != mRecords && mRecords.size() > 0) {
            for (int i = 0; i < mRecords.size(); i++) {
                result.add(new PointValue(i, Float.parseFloat(mRecords.get(i).getValue())));
                mRecordValues.add(Float.parseFloat(mRecords.get(i).getValue()));
            }
        }
        return result;
    }

    private List<AxisValue> getXals() {
        List<AxisValue> result = new ArrayList<>();
        if (null != mRecords && mRecords.size() > 0) {
            for (int i = 0; i < mRecords.size(); i++) {
                // Axis label index i lines up with point x = i, so the date shows under its own
                // point.
                AxisValue axisValue = new AxisValue(i, DateFormatUtils.string2String(mRecords.get(i).getRecordDate(), "M/d").toCharArray());
                result.add(axisValue);
            }
        }
        return result;
    }

    /**
     * Needs mRecordValues to be non-empty, because Collections.max/min throw on an empty list;
     * initLine only reaches here after at least one point was parsed. A 5-unit margin pads the y
     * range: values 60.2 to 63.0 give top 68.0 and bottom 55.2. With default bounds, 8 records
     * show x 0..8, while 12 records show the last seven, x 5..12.
     */
    public void setViewport() {
        float top = Collections.max(mRecordValues) + 5f;
        float bottom = Collections.min(mRecordValues) - 5f;
        int length = mAxisValues.size();
        if (mViewportLeft == 0f && mViewportRight == 0f) {
            if (length < 9) {
                mViewportLeft = 0;
                mViewportRight = length;
            } else {
                mViewportLeft = length - 7;
                mViewportRight = length;
            }
        }

        // 最大可滑动区域
        Viewport max = new Viewport(0, top, length, bottom);
        // 初始可见区域
        Viewport port = new Viewport(mViewportLeft, top, mViewportRight - 0.2f, bottom);
        // The maximum viewport spans x 0..length, so scrolling is limited to the records. The
        // current viewport's right edge is pulled in by 0.2.
        lineChart.setMaximumViewport(max);
        lineChart.setCurrentViewport(port);
    }

    /**
     * Automatic viewport calculation is turned off so that the ranges from setViewport, which runs
     * after the data is attached, are the ones the chart uses.
     */
    private void setLineData() {
        List<Line> lines = getLines();
        LineChartData data = new LineChartData(lines);
        Axis axisX = new Axis(mAxisValues).setHasLines(true).setTextColor(mContext.getResources().getColor(R.color.light_font_color)).setLineColor(mContext.getResources().getColor(R.color.light_font_color));
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(4));
        // 设置是否自动给Label设置背景色
        data.setValueLabelBackgroundAuto(false);
        // 设置Label背景色
        data.setValueLabelBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        // 设置Label字体颜色
        data.setValueLabelsTextColor(mContext.getResources().getColor(R.color.color_00CDA2));
        lineChart.setPadding(0,0,0, ViewUtils.dip2px(mContext,8));
        lineChart.setViewportCalculationEnabled(false);
        lineChart.setZoomEnabled(false);
        // resetPointIndex is only reached when the chart's renderer is the NewLineChartRenderer
        // subclass.
        if (lineChart.getChartRenderer() instanceof NewLineChartRenderer) {
            NewLineChartRenderer renderer = (NewLineChartRenderer) lineChart.getChartRenderer();
            renderer.resetPointIndex();
        }
        lineChart.setLineChartData(data);
        setViewport();
        lineChart.setVisibility(View.VISIBLE);
    }

    private List<Line> getLines() {
        Line line = new Line(mPointValues);
        line.setColor(mContext.getResources().getColor(R.color.color_00CDA2));
        line.setLabelColor(mContext.getResources().getColor(R.color.color_00CDA2));
        line.setAreaColor(mContext.getResources().getColor(R.color.color_alpha70_00CDA2));
        //阴影颜色
        line.setCircleShadowColor(mContext.getResources().getColor(R.color.color_alpha70_00CDA2));
        line.setPointRadius(3);
        // 是否使用填充色
        line.setFilled(true);
        // 是否以曲线方式连接点
        line.setCubic(true);
        // 是否显示圆点
        line.setHasPoints(true);
        // 是否显示数值标签
        line.setHasLabels(true);
        // Value labels above the points show one decimal place.
        line.setFormatter(new SimpleLineChartValueFormatter().setDecimalDigitsNumber(1));
        List<Line> lines = new ArrayList<>();
        lines.add(line);
        return lines;
    }

}
