/*
 * Changes only where PieChartRendererV2 puts the text at the leader line's end; the line drawing
 * and the value formatting stay as inherited.
 */
package com.veldatia.chart.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Like PieChartRendererV2, but the label sits above the leader line's end and the value below it.
 */
public class PieChartRendererV3 extends PieChartRendererV2 {

    public PieChartRendererV3(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawLabel(Canvas c, String label, String value, float x, float y) {
        if (label != null && !label.isEmpty()) {
            // Subtracting descent puts the label's lowest pixels just above y, and subtracting
            // ascent puts the value's top just below it, each with 2 px of extra gap.
            c.drawText(label, x, y - mValuePaint.descent() - 2, mValuePaint);
        }
        c.drawText(value, x, y - mValuePaint.ascent() + 2, mValuePaint);
    }
}
