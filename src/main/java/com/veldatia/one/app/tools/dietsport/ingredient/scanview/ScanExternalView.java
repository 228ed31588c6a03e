/*
 * Draws a static ring of two dashed arcs, white across the top and a darker colour underneath,
 * plus a thin solid dark arc just inside the white part. Paints are set up once in init, the
 * bounding rectangles are rebuilt on every size change, and onDraw only strokes arcs into them.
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
 * 最外面的躺平的"独轮车"图形
 */
public class ScanExternalView extends View {

    private int width;
    private int height;

    private RectF externalCircle;
    private RectF strokeCircle;
    private int darkColor;
    private int brightColor;
    private int strokeWidth;
    private Paint circlePaint;
    private Paint externalPaint;

    public ScanExternalView(Context context) {
        this(context, null);
    }

    public ScanExternalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanExternalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        darkColor = context.getResources().getColor(R.color.scan_dash_color);
        brightColor = Color.WHITE;
        strokeWidth = ViewUtils.dip2px(context, 10.0f);
        int dash = ViewUtils.dip2px(context, 1.0f);
        int dashGap = ViewUtils.dip2px(context, 2.5f);
        externalPaint = new Paint();
        externalPaint.setAntiAlias(true);
        externalPaint.setStrokeWidth(strokeWidth);
        externalPaint.setColor(brightColor);
        externalPaint.setStyle(Paint.Style.STROKE);
        // Each dash is 1dp long with a 2.5dp gap, and the 10dp stroke width turns each dash into a
        // short radial tick rather than a dot.
        externalPaint.setPathEffect(new DashPathEffect(new float[]{dash, dashGap}, dashGap));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(dash * 1.5f);
        circlePaint.setColor(darkColor);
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
        strokeCircle = new RectF();
        // These insets keep the wide stroke inside the view: with a 10dp stroke the dashed ring
        // sits 17dp in and the thin ring 25.5dp in.
        float pad = strokeWidth * 1.7f;
        externalCircle.set(pad, pad, width - pad, height - pad);
        strokeCircle.set(pad * 1.5f, pad * 1.5f,
                width - pad * 1.5f, height - pad * 1.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One paint serves both dashed arcs, so its colour is reset before each. Angles run
        // clockwise from three o'clock: the white arc covers 235 to 405, which is 45, and the dark
        // arc covers 45 to 235, so together they close the circle.
        externalPaint.setColor(brightColor);
        canvas.drawArc(externalCircle, 235, 170, false, externalPaint);
        externalPaint.setColor(darkColor);
        canvas.drawArc(externalCircle, 45, 190, false, externalPaint);

        canvas.drawArc(strokeCircle, 235, 170, false, circlePaint);
    }
}
