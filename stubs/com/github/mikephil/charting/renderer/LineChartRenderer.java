// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), published only on JitPack: draws each line data set as a path through its entries, with circles and values.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {
    protected LineChart mChart;

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        if (mChart.getData() == null) {
            return;
        }
        Transformer t = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        float phase = mAnimator.getPhaseY();
        for (LineDataSet set : mChart.getData().getDataSets()) {
            // One straight-segment path per set in its first colour, on the left axis; the library
            // also has cubic and stepped modes, fills, per-segment colours and per-set axes.
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = t.pixelX(e.getX());
                float y = t.pixelY(e.getY() * phase);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            mRenderPaint.setColor(set.getColor(0));
            c.drawPath(path, mRenderPaint);
            // Circles here are solid; the library gives them a hole by default.
            if (set.isDrawCirclesEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getCircleColor());
                for (Entry e : set.getValues()) {
                    c.drawCircle(t.pixelX(e.getX()), t.pixelY(e.getY() * phase), set.getCircleRadius(), mRenderPaint);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        if (mChart.getData() == null) {
            return;
        }
        Transformer t = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        for (LineDataSet set : mChart.getData().getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mValuePaint.setColor(set.getValueTextColor());
            for (Entry e : set.getValues()) {
                c.drawText(set.getValueFormatter().getFormattedValue(e.getY()), t.pixelX(e.getX()),
                        t.pixelY(e.getY()) - set.getCircleRadius() * 2, mValuePaint);
            }
        }
    }
}
