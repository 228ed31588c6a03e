/*
 * Builds an AChartEngine line chart from a list of IChartData, one series per entry. The
 * constructor runs init, which configures the shared XYMultipleSeriesRenderer before filling the
 * dataset, because filling adds each entry's series renderer and axis text labels to that
 * renderer. Filling also fixes the visible x window, sets the y-axis top from the largest y value
 * and sets pan limits from the largest x. createChart then wraps the dataset and renderer into a
 * view; each call makes a new view over the same objects.
 */
package com.veldatia.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.veldatia.one.MyApplication;
import com.veldatia.one.R;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BooheeChart {

    /**
     * Each entry becomes one curve; null leaves the dataset empty and skips setting axis ranges
     * and pan limits.
     */
    private List<IChartData> datas;
    private XYMultipleSeriesDataset mutipleDataset;

    /**
     * A single renderer serves all series, so axis text labels added for every entry accumulate on
     * it.
     */
    private XYMultipleSeriesRenderer mutipleRender;
    private String chartTitle;
    private String xTitle = "";
    private String yTitle = "";

    /**
     * @param datas          图表数据
     * @param chartTitle     图表标题
     * @param xTitle         x轴标题
     * @param yTitle         y轴标题
     */
    public BooheeChart(List<IChartData> datas, String chartTitle, String xTitle, String yTitle) {
        super();
        this.datas = datas;
        this.chartTitle = chartTitle;
        this.xTitle = xTitle;
        this.yTitle = yTitle;
        init();
    }

    /**
     * 创建视图
     */
    public View createChart(Context context) {
        return ChartFactory.getLineChartView(context, mutipleDataset, mutipleRender);
    }

    /**
     * 初始化渲染器和数据集合
     */
    private void init() {
        // Order matters: initDataset calls into mutipleRender, which only initRender creates.
        initRender();
        initDataset();
    }

    private void initRender() {
        mutipleRender = new XYMultipleSeriesRenderer();
        mutipleRender.setAxisTitleTextSize(16);
        // 设置图表标题文字大小,下面的一些语句也是如此
        mutipleRender.setChartTitleTextSize(20);
        mutipleRender.setLabelsTextSize(20);
        mutipleRender.setLegendTextSize(15);
        mutipleRender.setShowGridX(true);
        mutipleRender.setGridColor(Color.LTGRAY);
        // 线上坐标点大小
        mutipleRender.setPointSize(5f);
        // AChartEngine reads margins as top, left, bottom, right; the wide left margin leaves room
        // for the right-aligned y labels.
        mutipleRender.setMargins(new int[]{30, 67, 0, 5});
        // 设置柱间距
        mutipleRender.setBarSpacing(10D);
        // 设置是否允许拖动，设置false 为不允许拖动x,y轴
        mutipleRender.setPanEnabled(true, false);
        mutipleRender.setBackgroundColor(Color.WHITE);
        mutipleRender.setApplyBackgroundColor(true);
        mutipleRender.setChartTitle(chartTitle);
        mutipleRender.setXTitle(xTitle);
        mutipleRender.setYTitle(yTitle);
        // Colors come from the application context's resources, so MyApplication must have a
        // context before a chart is built.
        mutipleRender.setXLabelsColor(MyApplication.getContext().getResources().getColor(
                R.color.main_font_color));
        mutipleRender.setXLabelsAlign(Paint.Align.CENTER);
        mutipleRender.setXLabelsPadding(5f);
        mutipleRender.setYLabelsColor(0, MyApplication.getContext().getResources().getColor(
                R.color.main_font_color));
        mutipleRender.setYLabelsPadding(5f);
        mutipleRender.setYLabelsAlign(Paint.Align.RIGHT);
        mutipleRender.setAxesColor(Color.GRAY);
        mutipleRender.setMarginsColor(MyApplication.getContext().getResources()
                .getColor(R.color.uchoice_main_background));
        mutipleRender.setLabelsColor(Color.GRAY);
        // With zoom off on both axes and only x panning on, users see a fixed-scale window and
        // drag it sideways.
        mutipleRender.setZoomEnabled(false, false);
        mutipleRender.setShowLegend(true);
        // Overrides the legend size of 15 set above, since the last call wins.
        mutipleRender.setLegendTextSize(18);
    }

    /**
     * 设置y轴刻度
     */
    private void setYLableText(IChartData data) {
        // Text labels are placed at the y values of the same index, so getYValues must be at least
        // as long as getYLabelValue; a null or empty label array leaves the numeric labels.
        String[] yLabelValues = data.getYLabelValue();
        double[] doubles = data.getYValues();
        if (yLabelValues != null && yLabelValues.length > 0) {
            // The label count is taken from the value array length, not the label array length.
            mutipleRender.setYLabels(doubles.length);
            for (int i = 0; i < yLabelValues.length; i++) {
                mutipleRender.addYTextLabel(doubles[i], yLabelValues[i]);
            }
        }

    }

    /**
     * 设置x轴刻度
     */
    private void setXLableText(IChartData data) {
        String[] yLabelValues = data.getXLabelValue();
        double[] doubles = data.getXValues();
        if (yLabelValues != null && yLabelValues.length > 0) {
            // Zero numeric x labels hides the default ticks so only the text labels added below
            // appear; entries without labels skip this.
            mutipleRender.setXLabels(0);
            for (int i = 0; i < yLabelValues.length; i++) {
                mutipleRender.addXTextLabel(doubles[i], yLabelValues[i]);
            }
        }
    }

    /**
     * 初始化数据集合
     */
    private void initDataset() {
        // 记录最大的x,y值
        double xX = 0d;
        // Both maxima start at 0, so all-negative data leaves them at 0.
        double xY = 0d;
        // 实例化曲线构建工厂
        mutipleDataset = new XYMultipleSeriesDataset();
        if (datas != null) {
            for (IChartData data : datas) {
                // 将数据转化为线的描述对象
                XYSeries mySeries = new XYSeries(data.getCurveDescribe(), 0);
                // xy轴刻度文字
                setXLableText(data);
                setYLableText(data);
                // yValues is read at every x index, so it must be at least as long as xValues.
                double[] xValues = data.getXValues();
                double[] yValues = data.getYValues();
                // 生成曲线
                for (int i = 0; i < xValues.length; i++) {
                    // 添加 x,y 值
                    mySeries.add(xValues[i], yValues[i]);
                    // Largest x and y across all series, used later for the pan limit and the
                    // y-axis top.
                    if (xValues[i] > xX) {
                        xX = xValues[i];
                    }
                    if (yValues[i] > xY) {
                        xY = yValues[i];
                    }
                }
                // 曲线描述对象，添加进这个曲线工厂
                mutipleDataset.addSeries(mySeries);
                // render对象，添加到显示视图类
                mutipleRender.addSeriesRenderer(data.getXYSeriesRenderer());
            }
            // 设置曲线的显示方位
            mutipleRender.setXAxisMin(-0.5d);
            // The visible x window is fixed at -0.5 to 50 whatever the data; points beyond it are
            // reached by panning.
            mutipleRender.setXAxisMax(50d);
            mutipleRender.setYAxisMin(-2);
            // The y top jumps to the next band of 500 plus 50 headroom, capped at 3500: a maximum
            // of 720 gives 1050, exactly 2000 gives 2550 because the tests are strict, and 4200
            // gives 3500.
            if (xY < 500) {
                xY = 550;
            } else if (xY < 1000) {
                xY = 1050;
            } else if (xY < 1500) {
                xY = 1550;
            } else if (xY < 2000) {
                xY = 2050;
            } else if (xY < 2500) {
                xY = 2550;
            } else if (xY < 3000) {
                xY = 3050;
            } else {
                xY = 3500;
            }
            mutipleRender.setYAxisMax(xY);
            // Limits are min x, max x, min y, max y; x pans from -1 to one past the largest x,
            // e.g. 30 gives 31, and the y pair is 0, 0 with y panning already off.
            double[] panLimits = {-1, xX + 1d, 0, 0};
            mutipleRender.setPanLimits(panLimits);
        }
    }

    /**
     * One curve's data: the x and y value arrays are parallel, and each label array pairs with its
     * value array by index.
     */
    public static interface IChartData {
        /**
         * 曲线说明
         */
        public abstract String getCurveDescribe();

        /**
         * x轴的刻度
         */
        public abstract double[] getXValues();

        /**
         * x轴显示的文字描述
         */
        public abstract String[] getXLabelValue();

        /**
         * y轴的刻度
         */
        public abstract double[] getYValues();

        /**
         * y轴显示的文字描述
         */
        public abstract String[] getYLabelValue();

        /**
         * XYSeriesRenderer,主要用来显示你线的类型、颜色等样式
         */
        public abstract XYSeriesRenderer getXYSeriesRenderer();
    }

}
