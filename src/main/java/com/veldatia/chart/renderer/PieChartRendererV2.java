/*
 * Replaces the pie renderer's value drawing. drawValues walks the entries in order with a running
 * start angle and finds where each slice's middle angle meets the rim. It draws the two leader
 * segments in the slice's colour and passes the text to drawLabel, the hook that subclasses
 * override to place it. valueText formats the number.
 */
package com.veldatia.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws each slice's label and value outside the pie at the end of a two-part leader line in the
 * slice's colour: out from the slice's middle, then sideways.
 */
public class PieChartRendererV2 extends PieChartRenderer {

    /**
     * Stroke paint for the leader lines; drawValues resets its colour and width on each draw from
     * the data set.
     */
    protected final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRendererV2(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void drawValues(Canvas c) {
        PieDataSet set = mChart.getData() == null ? null : mChart.getData().getDataSet();
        if (set == null || !set.isDrawValuesEnabled()) {
            return;
        }
        RectF box = mChart.getCircleBox();
        float radius = box.width() / 2f;
        float total = mChart.getData().getYValueSum();
        float angle = mChart.getRotationAngle();
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(set.getValueTextSize());
        mLinePaint.setStrokeWidth(set.getValueLineWidth());
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            // Each slice's angle is its share of 360 degrees, and a zero total gives zero sweep
            // rather than NaN. Example: values 1 and 3 give sweeps of 90 and 270 degrees, so with
            // rotation 0 the first mid-angle is 45 degrees.
            float sweep = total == 0 ? 0 : entry.getY() / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            float x1 = box.centerX() + cos * radius;
            float y1 = box.centerY() + sin * radius;
            // The first segment runs radius times part1Length beyond the rim, along the same
            // angle.
            float x2 = box.centerX() + cos * radius * (1 + set.getValueLinePart1Length());
            float y2 = box.centerY() + sin * radius * (1 + set.getValueLinePart1Length());
            // Slices on the right half (cos >= 0) turn their leader right with left-aligned text,
            // and the others turn left with right-aligned text, so the text grows away from the
            // pie.
            boolean right = cos >= 0;
            float x3 = x2 + (right ? 1 : -1) * radius * set.getValueLinePart2Length();
            mLinePaint.setColor(set.getColor(i));
            c.drawLine(x1, y1, x2, y2, mLinePaint);
            c.drawLine(x2, y2, x3, y2, mLinePaint);
            mValuePaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
            drawLabel(c, entry.getLabel(), valueText(set, entry.getY(), total), x3, y2);
            angle += sweep;
        }
    }

    /**
     * The value as the chart shows it: its share in percent when the chart uses percent values.
     */
    protected String valueText(PieDataSet set, float value, float total) {
        if (mChart.isUsePercentValuesEnabled()) {
            // Example: a value of 25 out of a total of 200 gives 12.5 before formatting, and then
            // "%" is appended.
            float percent = total == 0 ? 0 : value / total * 100f;
            return set.getValueFormatter().getFormattedValue(percent) + "%";
        }
        return set.getValueFormatter().getFormattedValue(value);
    }

    /**
     * "label value" on one line at the end of the leader line.
     */
    protected void drawLabel(Canvas c, String label, String value, float x, float y) {
        String text = label == null || label.isEmpty() ? value : label + " " + value;
        c.drawText(text, x, y, mValuePaint);
    }
}
