// Stand-in for MaterialLoadingProgressBar (com.lsjwzh.widget.materialloadingprogressbar), not on Maven Central: a turning arc that cycles through the scheme's colours.
package com.lsjwzh.widget.materialloadingprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleProgressBar extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = {0xFF000000};
    private long startTime = -1;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] c = new int[colorResIds.length];
        for (int i = 0; i < c.length; i++) {
            c[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        setColorSchemeColors(c);
    }

    public void setColorSchemeColors(int... colors) {
        if (colors.length > 0) {
            this.colors = colors;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getVisibility() != VISIBLE) {
            return;
        }
        long now = System.currentTimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        long elapsed = now - startTime;
        paint.setColor(colors[(int) (elapsed / 1333 % colors.length)]);
        float inset = paint.getStrokeWidth();
        RectF box = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(box, (elapsed % 1333) * 360f / 1333, 270, false, paint);
        postInvalidateOnAnimation();
    }
}
