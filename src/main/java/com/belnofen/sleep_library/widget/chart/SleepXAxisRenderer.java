/*
 * X-axis renderer that splits each label on newlines and draws the parts as stacked lines, 10dp
 * below the default label position, using a label paint recoloured in the constructor.
 */
package com.belnofen.sleep_library.widget.chart;

import android.graphics.Canvas;
import android.graphics.Color;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.belnofen.common_library.utils.ViewUtils;

public class SleepXAxisRenderer extends XAxisRenderer {
    
    public SleepXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        mAxisLabelPaint.setColor(Color.parseColor("#697387"));
        mAxisLabelPaint.setTextSize(10);
    }
    
    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        String[] lines = formattedLabel.split("\n");
        for (int i = 0; i < lines.length; i++) {
            float vOffset = i * mAxisLabelPaint.getTextSize();
            Utils.drawXAxisValue(c, lines[i], x, y + vOffset + ViewUtils.dip2px(10), mAxisLabelPaint, anchor, angleDegrees);
        }
    }
}
