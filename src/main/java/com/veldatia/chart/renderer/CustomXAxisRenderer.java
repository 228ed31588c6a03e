/*
 * Replaces MPAndroidChart's single-line x-axis label drawing, so a formatted label split at
 * newline characters is drawn as stacked lines.
 */
package com.veldatia.chart.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * X-axis labels that may hold line breaks: each line of a label is drawn under the one before.
 */
public class CustomXAxisRenderer extends XAxisRenderer {

    public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        // A null label draws nothing instead of failing in split.
        if (formattedLabel == null) {
            return;
        }
        String[] lines = formattedLabel.split("\n");
        // The line step is 1.2 times the paint's text size: with 30 px text the second line sits
        // 36 px below the first and the third sits 72 px below it.
        float lineHeight = mAxisLabelPaint.getTextSize() * 1.2f;
        for (int i = 0; i < lines.length; i++) {
            Utils.drawXAxisValue(c, lines[i], x, y + i * lineHeight, mAxisLabelPaint, anchor, angleDegrees);
        }
    }
}
