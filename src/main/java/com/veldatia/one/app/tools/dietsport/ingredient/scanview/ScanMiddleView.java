/*
 * Draws the middle ring: a dark dashed arc along the lower left and two thin white arcs, one at
 * the top and one on the right. Paints are made once in init, the rectangle is rebuilt on each
 * size change, and onDraw strokes the same three arcs every frame from fixed angle fields.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.scanview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.one.R;
import com.belnofen.common_library.utils.ViewUtils;

/**
 * 中部的两白色笔画
 */
public class ScanMiddleView extends View {

    private Paint circlePaint;
    private Paint externalPaint;

    private int strokeWidth;
    private int dashWidth;

    private int width;
    private int height;

    private RectF externalCircle;

    /**
     * Fixed angles used by onDraw: the first white arc runs from 240 to 310 degrees and the second
     * from 0 to 50, and no code here changes them.
     */
    private float firstStartAngle = 240;
    private float firstSweepAngle = 70;
    private float secondStartAngle = 0;
    private float secondSweepAngle = 50;
    private float max = 100;

    public ScanMiddleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ScanMiddleView(Context context) {
        this(context, null);
    }

    public ScanMiddleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        int darkColor = context.getResources().getColor(R.color.scan_dash_color);
        // The 8dp stroke with a 1dp dash and a 3dp gap gives narrow radial ticks; the gap also
        // sets the dash phase.
        strokeWidth = ViewUtils.dip2px(context, 8.0f);
        dashWidth = ViewUtils.dip2px(context, 1.0f);
        int dashGap = ViewUtils.dip2px(context, 3.0f);
        externalPaint = new Paint();
        externalPaint.setAntiAlias(true);
        externalPaint.setStrokeWidth(strokeWidth);
        externalPaint.setColor(darkColor);
        externalPaint.setStyle(Paint.Style.STROKE);
        externalPaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashGap}, dashGap));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(dashWidth);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        initExternalCircle();
    }

    private void initExternalCircle() {
        externalCircle = new RectF();
        // With the 8dp stroke the inset is 13.6dp, using the same 1.7 factor the outer ring uses
        // for its dashed arc.
        float pad = strokeWidth * 1.7f;
        externalCircle.set(pad, pad, width - pad, height - pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dashed arc spans 55 to 230 degrees, which leaves small gaps at 230 to 240, 50 to 55
        // and 310 to 360 between it and the white arcs.
        canvas.drawArc(externalCircle, 55, 175, false, externalPaint);
        circlePaint.setStrokeWidth(dashWidth);
        canvas.drawArc(externalCircle, firstStartAngle, firstSweepAngle, false, circlePaint);
        canvas.drawArc(externalCircle, secondStartAngle, secondSweepAngle, false, circlePaint);
    }

}
