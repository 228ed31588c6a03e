// Stand-in for ViewPagerIndicator (com.viewpagerindicator), published only as an apklib: a row of short lines, the current page's highlighted.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class LinePageIndicator extends DotsIndicator {
    private final Paint unselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private final float gap;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    /**
     * The layout's attributes are ignored in this stub: line width, gap, stroke and colors stay
     * fixed, while the library's LinePageIndicator reads them from XML.
     */
    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        lineWidth = 12 * d;
        gap = 4 * d;
        unselected.setColor(0xFFBBBBBB);
        selected.setColor(0xFF33B5E5);
        unselected.setStrokeWidth(d);
        selected.setStrokeWidth(d);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        int w = (int) (getPaddingLeft() + getPaddingRight() + count * lineWidth + (count - 1) * gap + 1);
        int h = (int) (selected.getStrokeWidth() + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float left = (getWidth() - (count * lineWidth + (count - 1) * gap)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + i * (lineWidth + gap);
            canvas.drawLine(x, y, x + lineWidth, y, i == currentPage ? selected : unselected);
        }
    }
}
