// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), published only on JitPack: draws the slices, the hole and centre text, and the slice values.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChartRenderer extends DataRenderer {
    protected PieChart mChart;
    protected Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHolePaint.setColor(0xFFFFFFFF);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Paint getPaintCenterText() {
        return mCenterTextPaint;
    }

    @Override
    public void drawData(Canvas c) {
        PieDataSet set = mChart.getData() == null ? null : mChart.getData().getDataSet();
        if (set == null) {
            return;
        }
        RectF box = mChart.getCircleBox();
        float total = mChart.getData().getYValueSum();
        float angle = mChart.getRotationAngle();
        Highlight h = mChart.getHighlighted();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = total == 0 ? 0 : set.getEntryForIndex(i).getY() / total * 360f * mAnimator.getPhaseY();
            mRenderPaint.setColor(set.getColor(i));
            RectF r = box;
            if (h != null && (int) h.getX() == i) {
                float shift = set.getSelectionShift();
                r = new RectF(box.left - shift, box.top - shift, box.right + shift, box.bottom + shift);
            }
            c.drawArc(r, angle, sweep, true, mRenderPaint);
            angle += sweep;
        }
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
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        // Only values are drawn; the library also draws each entry's label by default and joins
        // outside values to their slices with lines.
        for (PieEntry e : set.getValues()) {
            float sweep = total == 0 ? 0 : e.getY() / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float r = outside ? radius * (1 + set.getValueLinePart1Length()) : radius * 0.75f;
            float value = mChart.isUsePercentValuesEnabled() && total != 0 ? e.getY() / total * 100f : e.getY();
            // The library passes the percentage to the formatter and appends no percent sign
            // itself.
            String text = set.getValueFormatter().getFormattedValue(value) + (mChart.isUsePercentValuesEnabled() ? "%" : "");
            c.drawText(text, box.centerX() + (float) Math.cos(mid) * r, box.centerY() + (float) Math.sin(mid) * r, mValuePaint);
            angle += sweep;
        }
    }

    /** The hole, then the centre text over it. */
    public void drawExtras(Canvas c) {
        // No translucent ring is drawn round the hole, and the centre text breaks only at
        // newlines, unlike the library's wrapped centre text and ring.
        RectF box = mChart.getCircleBox();
        if (mChart.isDrawHoleEnabled()) {
            c.drawCircle(box.centerX(), box.centerY(), box.width() / 2f * mChart.getHoleRadius() / 100f, mHolePaint);
        }
        CharSequence text = mChart.getCenterText();
        if (!TextUtils.isEmpty(text)) {
            String[] lines = text.toString().split("\n");
            float lineHeight = mCenterTextPaint.getTextSize() * 1.2f;
            float y = box.centerY() - (lines.length - 1) * lineHeight / 2f - (mCenterTextPaint.descent() + mCenterTextPaint.ascent()) / 2f;
            for (String line : lines) {
                c.drawText(line, box.centerX(), y, mCenterTextPaint);
                y += lineHeight;
            }
        }
    }
}
