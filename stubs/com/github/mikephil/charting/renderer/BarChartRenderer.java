// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), published only on JitPack: draws each bar from zero to its value, with its value above it.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Unlike the library, which uses each data set's own axis dependency and skips hidden sets, every
 * set here is drawn against the left axis transformer, visible or not, with no shadows or borders.
 */
public class BarChartRenderer extends DataRenderer {
    protected BarChart mChart;

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        if (mChart.getData() == null) {
            return;
        }
        Transformer t = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        float half = mChart.getData().getBarWidth() / 2f;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : mChart.getData().getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                mRenderPaint.setColor(set.getColor(i));
                c.drawRect(t.pixelX(e.getX() - half), t.pixelY(e.getY() * mAnimator.getPhaseY()),
                        t.pixelX(e.getX() + half), t.pixelY(0), mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        if (mChart.getData() == null) {
            return;
        }
        Transformer t = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        for (BarDataSet set : mChart.getData().getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mValuePaint.setColor(set.getValueTextColor());
            for (BarEntry e : set.getValues()) {
                c.drawText(set.getValueFormatter().getFormattedValue(e.getY()), t.pixelX(e.getX()),
                        t.pixelY(e.getY()) - 4, mValuePaint);
            }
        }
    }
}
