/*
 * Base for custom chart views. The constructor calls the subclass's init, and onSizeChanged keeps
 * rectChart as the view area minus its padding. onDraw calls drawChart only once setLoading(false)
 * has cleared the flag, which starts true.
 */
package com.veldatia.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The older charts' base view: the paints, the chart's area inside the padding, and drawing
 * (nothing while loading).
 */
public abstract class BaseChart extends View {

    protected String TAG = getClass().getSimpleName();
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected RectF rectChart = new RectF();
    private boolean loading = true;

    public BaseChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs from this constructor, before the subclass's own field initializers, so it
        // should not rely on those fields being set.
        init(context, attrs, defStyleAttr);
    }

    public abstract void init(Context context, AttributeSet attrs, int defStyleAttr);

    public abstract void drawChart(Canvas canvas);

    public void setLoading(boolean loading) {
        this.loading = loading;
        // invalidate schedules a redraw so the change shows.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rectChart.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loading) {
            drawChart(canvas);
        }
    }
}
