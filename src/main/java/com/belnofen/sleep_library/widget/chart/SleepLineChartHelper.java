/*
 * Wraps a LineChart for sleep data. The constructor sets the chart's interaction, axes, custom
 * x-axis renderer and marker once. showLineChart then turns a list of ILineChartData into points
 * placed at their list index, labels the x axis with each item's name and rounds the y maximum up
 * to a whole multiple of 60 with one label per 60. When more than seven points are given, it zooms
 * horizontally so about seven fit on one screen. showLineChart can be called again to replace the
 * data on the already configured chart.
 */
package com.belnofen.sleep_library.widget.chart;

import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.content.ContextCompat;

import com.veldatia.chart.linechart.ILineChartData;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.belnofen.sleep_library.R;

import java.util.ArrayList;
import java.util.List;

public class SleepLineChartHelper {
    
    private LineChart      lineChart;
    /**
     * Cached by initLineChart; showLineChart changes range and formatters through these fields.
     */
    private YAxis          yAxis;
    private XAxis          xAxis;
    
    public SleepLineChartHelper(LineChart lineChart) {
        this.lineChart = lineChart;
        initLineChart();
    }
    
    private void initLineChart() {
        yAxis = lineChart.getAxisLeft();
        xAxis = lineChart.getXAxis();
        
        //表格右侧的数值，默认有的，这里不需要
        lineChart.getAxisRight().setEnabled(false);
        //是否可以缩放（默认为true）
        lineChart.setScaleEnabled(false);
        //是否可以双击缩放（默认true）
        lineChart.setDoubleTapToZoomEnabled(false);
        //惯性滑动是否启用（默认true）
        lineChart.setDragDecelerationEnabled(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.setPinchZoom(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(true);
        lineChart.getLegend().setEnabled(false);
        
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //竖线
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(ContextCompat.getColor(lineChart.getContext(), R.color.common_color_697387));
        xAxis.setTextSize(10);
        xAxis.setAxisLineColor(ContextCompat.getColor(lineChart.getContext(), R.color.common_color_EEEFF3));
        xAxis.setAxisLineWidth(1f);
        
        yAxis.setDrawGridLines(true);
        yAxis.setGridColor(ContextCompat.getColor(lineChart.getContext(), R.color.common_color_EEEFF3));
        yAxis.setTextColor(ContextCompat.getColor(lineChart.getContext(), R.color.common_color_697387));
        yAxis.setAxisLineColor(Color.TRANSPARENT);
        yAxis.setAxisMinimum(0f);
        yAxis.setGridLineWidth(1);
        
        // Both axes start at 0, so the first entry at x = 0 sits on the left edge of the plot.
        lineChart.getXAxis().setAxisMinimum(0f);
        // Extra space around the plot, given as left, top, right, bottom, leaving room for the
        // two-line x labels and the marker.
        lineChart.setExtraOffsets(15, 20, 15, 20);
        // The renderer uses the left axis transformer because the right axis is disabled.
        lineChart.setXAxisRenderer(new SleepXAxisRenderer(lineChart.getViewPortHandler(),
                xAxis,
                lineChart.getTransformer(YAxis.AxisDependency.LEFT)));
        lineChart.setMarker(new SleepMarkView(lineChart.getContext()));
    }
    
    public void showLineChart(List<ILineChartData> chartData) {
        List<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues    = new ArrayList<>();
        // Starting at 0 means negative values never raise the maximum, and an empty list leaves
        // the axis at 0.
        float            topValue   = 0f;
        for (int i = 0; i < chartData.size(); i++) {
            if (chartData.get(i).getValue() > topValue) {
                topValue = chartData.get(i).getValue();
            }
            // One label per entry, so label i names entry i even when names repeat.
            xValues.add(chartData.get(i).getLabelName());
            //y轴的数据
            Entry entry = new Entry(i, chartData.get(i).getValue());
            yValues.add(entry);
        }
        // Example: a peak of 130 gives 130 % 60 = 10, so the maximum becomes (2 + 1) * 60 = 180; a
        // peak of exactly 120 stays 120.
        if (topValue % 60 != 0) {
            topValue = ((int) (topValue / 60) + 1) * 60;
        }
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(topValue);
        // With force set to true, labels are spread evenly between 0 and the maximum, so a maximum
        // of 180 gives 4 labels: 0, 60, 120, 180.
        yAxis.setLabelCount((int) (topValue / 60) + 1, true);
        yAxis.setValueFormatter(new SleepDateFormatter("2020-12-09 22:00:00"));
        // IndexAxisValueFormatter maps x value i to xValues[i], which matches the x = i used for
        // each entry.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xValues));
        
        LineData   data        = new LineData();
        LineDataSet dataSet     = new LineDataSet(yValues, "");
        // Horizontal bezier smooths the line between points.
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setColor(ContextCompat.getColor(lineChart.getContext(), R.color.color_D5D2EA));
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(true);
        dataSet.setLineWidth(1f);
        dataSet.setDrawCircleHole(false);
        // Only the vertical highlight line is drawn when a point is touched.
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setHighlightLineWidth(1f);
        dataSet.setHighLightColor(Color.parseColor("#DFE0E5"));
        dataSet.setCircleColor(Color.parseColor("#746ABA"));
        dataSet.setCircleRadius(3f);
        data.addDataSet(dataSet);
        lineChart.setData(data);
        // Example: 14 points give a scale of 14 / 7 = 2, so half the data is visible and the rest
        // is reached by dragging; 7 or fewer points leave the chart unscaled.
        if (xValues.size() > 7) {
            Matrix matrix = new Matrix();
            // 横向按每屏7个缩放，纵向不缩放
            matrix.postScale(xValues.size() / 7f, 1);
            lineChart.getViewPortHandler().refresh(matrix, lineChart, false);
        }
    }
}
