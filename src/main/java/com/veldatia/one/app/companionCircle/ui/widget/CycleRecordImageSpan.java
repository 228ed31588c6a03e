/*
 * ImageSpan whose getSize sets the line's metrics from the paint's font height, and whose draw
 * places the drawable measured from the line's top.
 */
package com.veldatia.one.app.companionCircle.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CycleRecordImageSpan extends ImageSpan {
    public CycleRecordImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    // Centers the image vertically around the text line.
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Rect bounds = getDrawable().getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt paintMetrics = paint.getFontMetricsInt();
            int textHeight = paintMetrics.bottom - paintMetrics.top;
            int halfImageHeight = (bounds.bottom - bounds.top) / 2;
            int quarterTextHeight = textHeight / 4;
            // With an image 40 high and text 48 high, half the image is 20 and a quarter of the
            // text is 12, so ascent is -32 and descent is 8: a 40-pixel span raised 12 above the
            // baseline.
            int descent = halfImageHeight - quarterTextHeight;
            int ascent = -(quarterTextHeight + halfImageHeight);
            fontMetricsInt.top = ascent;
            fontMetricsInt.ascent = ascent;
            fontMetricsInt.bottom = descent;
            fontMetricsInt.descent = descent;
        }
        return bounds.right;
    }

    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // For top 0, bottom 60 and image bottom 40 this gives (60-0-40)/2+0+3 = 13; save and
        // restore keep this translate from affecting later drawing.
        canvas.translate(x, (float) (((((bottom - top) - drawable.getBounds().bottom) / 2) + top) + 3));
        drawable.draw(canvas);
        canvas.restore();
    }
}
