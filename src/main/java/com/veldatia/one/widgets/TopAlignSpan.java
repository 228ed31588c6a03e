package com.veldatia.one.widgets;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text smaller by the given share (0.35 draws it at 65 %) and raised so that it lines
 * up with the top of the surrounding text, like a unit after a number.
 */
public class TopAlignSpan extends MetricAffectingSpan {

    private final float shrink;

    public TopAlignSpan(float shrink) {
        this.shrink = shrink;
    }

    private void apply(TextPaint paint) {
        float ascent = paint.ascent();
        paint.setTextSize(paint.getTextSize() * (1 - shrink));
        paint.baselineShift += (int) (ascent - paint.ascent());
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }
}
