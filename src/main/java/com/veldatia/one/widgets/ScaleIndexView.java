package com.veldatia.one.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.core.widgets.BaseViewUtil;
import com.veldatia.one.model.scale.ScaleIndex;

/**
 * A scale index's ranges as a bar of equal segments, one per range of its division: the range the
 * value falls in takes the index's colour, the inner boundaries are written under the bar, and a
 * marker with the level name stands over the value.
 */
public class ScaleIndexView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScaleIndex index;

    public ScaleIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(BaseViewUtil.dip2px(context, 11));
        setMinimumHeight(BaseViewUtil.dip2px(context, 56));
    }

    public void setIndex(ScaleIndex index) {
        this.index = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] division = index == null ? null : index.getDivision();
        if (division == null || division.length < 2) {
            return;
        }
        int count = division.length - 1;
        float left = getPaddingLeft();
        float segment = (getWidth() - getPaddingRight() - left) / count;
        float barTop = getHeight() / 2f - BaseViewUtil.dip2px(getContext(), 3);
        float barBottom = barTop + BaseViewUtil.dip2px(getContext(), 6);
        int level = index.getLevel();
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            paint.setColor(i == level ? index.getColor() : Color.LTGRAY);
            canvas.drawRect(left + i * segment, barTop, left + (i + 1) * segment - 2, barBottom, paint);
            if (i > 0) {
                paint.setColor(Color.GRAY);
                canvas.drawText(String.valueOf(division[i]), left + i * segment, barBottom - paint.ascent() + 4, paint);
            }
        }
        // The marker stands over the value, placed within its range in proportion and kept on the bar.
        float low = division[level];
        float high = division[level + 1];
        float part = high > low ? (index.getValue() - low) / (high - low) : 0;
        float x = left + (level + Math.max(0, Math.min(1, part))) * segment;
        paint.setColor(index.getColor());
        canvas.drawCircle(x, (barTop + barBottom) / 2, barBottom - barTop, paint);
        canvas.drawText(index.getLevelName(), x, barTop - paint.descent() - 4, paint);
    }
}
