/*
 * Draws a line chart of clock-out records on a hellocharts LineChartView, one point per record
 * with its amount on the y axis. initLine is the entry point and fixes the call order: getYVals
 * fills the point list, the raw amounts and a map of photo URLs by index. getXals then turns that
 * map into photo-bearing month/day axis labels and clears it. setViewport sizes the chart from the
 * raw amounts, and setLinData builds the axes and padding and hands the data to the view.
 */
package com.veldatia.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.veldatia.model.chanllenge.ClockOutRecord;
import com.belnofen.common_library.model.tools.Photo;
import com.veldatia.one.R;
import com.veldatia.utility.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 打卡
 */
public class ChartPunchHelper {



    private LineChartView lineChart;
    private List<PointValue> mPointValues;
    private List<AxisValue> mAxisValues;
    /**
     * Kept so that getLines and getXals can see whether real records exist and read each record's
     * date.
     */
    private List<ClockOutRecord> mClockOuts;
    private Resources resources;
    /**
     * Raw y values, used only by setViewport for its min and max; both point builders clear it
     * first, so it never holds values from an earlier call.
     */
    private List<Float> mRecordValues = new ArrayList<>();
    /**
     * Maps a point index to the first photo's small_url; addPhoto fills it during getYVals, and
     * getXals reads it and then empties it.
     */
    private Map<Integer, String> mHasLabelMaps = new HashMap<>();
    private Context mContext;


    public void initLine(Context context, LineChartView chartView, List<ClockOutRecord> clockOuts) {
        this.mContext = context;
        this.mClockOuts = clockOuts;
        this.lineChart = chartView;
        resources = context.getResources();
        if (lineChart != null) {
            if (clockOuts == null || clockOuts.size() == 0) {
                // With no records, two placeholder points are drawn at y 40 on x 0 and x 5, and
                // the bounds are set to 30 and 60.
                mPointValues = getYValsForNone(6);
            } else {
                mPointValues = getYVals(clockOuts);
            }
            if (mPointValues != null && mPointValues.size() != 0) {
                // There is one axis entry per record, so an empty or null record list gives an
                // empty list here, and the method returns before the viewport or data is set.
                mAxisValues = getXals();
                if (mAxisValues == null || mAxisValues.size() == 0) {
                    return;
                }
                // This must follow the point building, because Collections.max and min need
                // mRecordValues to be filled.
                setViewport();
                setLinData();
            }
        }
    }

    private void setLinData() {
        LineChartData data = new LineChartData(getLines());
        // The radius is also used below for bottom padding.
        data.setImgRadius(12);
        //图表底部数值统计线条
        Axis axisX = new Axis(mAxisValues).setHasLines(true).setTextColor(mContext.getResources()
                .getColor(R.color.light_font_color)).setLineColor(mContext.getResources().getColor(R.color.weight_line));
        data.setAxisXBottom(axisX);
        //图表Y轴
        Axis axisY = new Axis().setHasLines(true).setMaxLabelChars(4);
        data.setAxisYLeft(axisY);
        // Right padding is 8 dp; bottom padding is 10 + 2 × 12 = 34 dp.
        lineChart.setPadding(0, 0, DensityUtil.dip2px(mContext, 8), DensityUtil.dip2px(mContext, 10 + 2 * data
                .getImgRadius()));//底部留出图片的空间

        lineChart.setDrawingCacheEnabled(true);           //设置缓存
        // Automatic viewport calculation is turned off so that the fixed viewport from setViewport
        // stays in place.
        lineChart.setViewportCalculationEnabled(false);
        lineChart.setZoomEnabled(false);
        lineChart.setLineChartData(data); //给图表填充数据
        lineChart.setVisibility(View.VISIBLE);
        lineChart.startDataAnimation();
        lineChart.setClickable(false);
    }

    private List<Line> getLines() {
        List<Line> lines = new ArrayList<>(); //线条的集合对象
        Line line = new Line(mPointValues); //根据点的集合,创建一条线
        line.setColor(resources.getColor(R.color.weight_value)); //线条的颜色
        line.setLabelColor(resources.getColor(R.color.weight_value)); // 设置标签颜色
        line.setFilled(true); //线条下方是否设置颜色
        line.setCubic(false); //设置线条为直线还是圆滑的弧线
        line.setHasLabels(false); //设置线条上方是否显示数值 fasle不显示，true显示
        // Point markers are drawn only for real records; the placeholder line is drawn without
        // them.
        if (mClockOuts != null && mClockOuts.size() != 0) {
            line.setHasPoints(true);  //是否显示数据点
        } else {
            line.setHasPoints(false);
        }
        // Labels are off, so this formatter shows its one decimal place only if setHasLabels is
        // switched on.
        line.setFormatter(new SimpleLineChartValueFormatter().setDecimalDigitsNumber(1)); //设置保留多少位小数点

        lines.add(line);
        return lines;
    }

    private void setViewport() {
        float max = Collections.max(mRecordValues);
        float min = Collections.min(mRecordValues);
        // Each side of the y range gets 5 units of margin: amounts of 50 and 62 give a top of 67
        // and a bottom of 45. The x range is fixed at -0.5 to 6, so only indices 0 to 6 fit in the
        // maximum viewport, which cannot be zoomed.
        final Viewport v_corrent = new Viewport(-0.5f, max + 5, 6, min - 5);  // 当前及最大显示范围
        lineChart.setCurrentViewport(v_corrent);
        lineChart.setMaximumViewport(v_corrent);
    }

    /**
     * 没有打卡记录时的占位点
     */
    private List<PointValue> getYValsForNone(int num) {
        mRecordValues.clear();
        List<PointValue> pointValues = new ArrayList<>();
        pointValues.add(new PointValue(0, 40));
        pointValues.add(new PointValue(num - 1, 40));
        mRecordValues.add(30f);
        mRecordValues.add(60f);
        return pointValues;
    }

    private List<PointValue> getYVals(List<ClockOutRecord> mClockOuts) {
        mRecordValues.clear();
        List<PointValue> pointValues = new ArrayList<>();
        for (int i = 0; i < mClockOuts.size(); i++) {
            float amount = mClockOuts.get(i).amount;
            // The record's record_on string is attached to each point as its label text.
            pointValues.add(new PointValue(i, amount, mClockOuts.get(i).record_on));
            mRecordValues.add(amount);
            // This is called once per index, so the map's keys line up with the x positions that
            // getXals uses.
            addPhoto(mClockOuts.get(i), i);
        }
        return pointValues;
    }


    private List<AxisValue> getXals() {
        List<AxisValue> aValueList = new ArrayList<>();
        if (mClockOuts == null) {
            return aValueList;
        }
        for (int i = 0; i < mClockOuts.size(); i++) {
            // The third AxisValue argument carries the photo URL for indices that have one.
            if (mHasLabelMaps != null && mHasLabelMaps.containsKey(i))
                aValueList.add(new AxisValue(i, DateFormatUtils.date2string(DateFormatUtils.string2date(mClockOuts.get(i)
                        .record_on, "yyyy-MM-dd"), "M/d").toCharArray(), mHasLabelMaps.get(i)));
            else {
                aValueList.add(new AxisValue(i, DateFormatUtils.date2string(DateFormatUtils.string2date(mClockOuts.get
                        (i).record_on, "yyyy-MM-dd"), "M/d").toCharArray()));
            }
        }
        // The map is cleared here so that the next initLine starts with no photo labels.
        mHasLabelMaps.clear();
        return aValueList;
    }

    private void addPhoto(ClockOutRecord clockOutRecord, int index) {
        List<Photo> photos = clockOutRecord.photos;
        if (photos != null && photos.size() > 0) {
            // Only the first photo's small_url is used; the other photos are ignored.
            String small_url = photos.get(0).small_url;
            mHasLabelMaps.put(index, small_url);
        }
    }



}
