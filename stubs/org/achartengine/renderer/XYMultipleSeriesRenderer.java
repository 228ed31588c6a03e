// Stand-in for AChartEngine (org.achartengine), not on Maven Central: how a whole chart is drawn: ranges, titles, labels, grid, margins and colours.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
    final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();
    final Map<Double, String> xTextLabels = new TreeMap<>();
    final Map<Double, String> yTextLabels = new TreeMap<>();
    /**
     * Titles, text sizes other than the labels' size, grid, legend, bar spacing, label counts,
     * label colours, aligns and paddings, y text labels, margins colour, pan, zoom and pan limits
     * are only stored here. This stub's GraphicalView reads none of them, while the library draws
     * or applies them.
     */
    String chartTitle = "";
    String xTitle = "";
    String yTitle = "";
    float axisTitleTextSize = 12;
    float chartTitleTextSize = 15;
    float labelsTextSize = 10;
    float legendTextSize = 12;
    boolean showGridX;
    int gridColor = 0x4BBEBEBE;
    float pointSize = 3;
    int[] margins = {20, 30, 10, 20};
    double barSpacing;
    boolean panXEnabled = true;
    boolean panYEnabled = true;
    boolean zoomXEnabled = true;
    boolean zoomYEnabled = true;
    int backgroundColor;
    boolean applyBackgroundColor;
    int xLabelsColor = 0xFFEAEAEA;
    int yLabelsColor = 0xFFEAEAEA;
    Paint.Align xLabelsAlign = Paint.Align.CENTER;
    Paint.Align yLabelsAlign = Paint.Align.CENTER;
    float xLabelsPadding;
    float yLabelsPadding;
    int axesColor = 0xFFBEBEBE;
    int marginsColor;
    int labelsColor = 0xFFBEBEBE;
    boolean showLegend = true;
    int xLabels = 5;
    int yLabels = 5;
    Double xAxisMin;
    Double xAxisMax;
    Double yAxisMin;
    Double yAxisMax;
    double[] panLimits;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public void setShowGridX(boolean show) {
        showGridX = show;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    /** top, left, bottom, right */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public void setPanEnabled(boolean x, boolean y) {
        panXEnabled = x;
        panYEnabled = y;
    }

    public void setZoomEnabled(boolean x, boolean y) {
        zoomXEnabled = x;
        zoomYEnabled = y;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    /**
     * The scale argument is ignored, so one y label colour serves every scale, unlike the library,
     * which keeps a colour for each scale.
     */
    public void setYLabelsColor(int scale, int color) {
        yLabelsColor = color;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void setXLabelsPadding(float padding) {
        xLabelsPadding = padding;
    }

    public void setYLabelsPadding(float padding) {
        yLabelsPadding = padding;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    /** How many evenly spaced numeric x labels to draw (0 for none, with text labels instead). */
    public void setXLabels(int count) {
        xLabels = count;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public void addYTextLabel(double y, String text) {
        yTextLabels.put(y, text);
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public void setPanLimits(double[] panLimits) {
        this.panLimits = panLimits;
    }
    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public int[] getMargins() {
        return margins;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public float getPointSize() {
        return pointSize;
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    /** The set limits of the axes, {xMin, xMax, yMin, yMax}, each null where none was set. */
    public Double[] getAxisLimits() {
        return new Double[]{xAxisMin, xAxisMax, yAxisMin, yAxisMax};
    }
}
