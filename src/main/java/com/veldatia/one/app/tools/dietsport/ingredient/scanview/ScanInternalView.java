/*
 * Draws the innermost ring as a thicker white arc on top, a thinner dark arc underneath, and a
 * round dot at each of the two points where they meet. The rectangle comes from onSizeChanged, and
 * onDraw reuses the same two paints every frame.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.scanview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.one.R;
import com.belnofen.common_library.utils.ViewUtils;

public class ScanInternalView extends View {

    private int width;
    private int height;

    private RectF externalCircle;
    private int darkColor;
    private int brightColor;
    private int dashWidth;
    private Paint externalPaint;
    private Paint roundPaint;

    public ScanInternalView(Context context) {
        this(context, null);
    }

    public ScanInternalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanInternalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        darkColor = context.getResources().getColor(R.color.scan_dash_color);
        brightColor = Color.WHITE;
        dashWidth = ViewUtils.dip2px(context, 1.0f);
        externalPaint = new Paint();
        externalPaint.setAntiAlias(true);
        externalPaint.setStrokeWidth(dashWidth);
        externalPaint.setColor(brightColor);
        externalPaint.setStyle(Paint.Style.STROKE);

        roundPaint = new Paint();
        roundPaint.setAntiAlias(true);
        // Six times the 1dp base with round caps, so a near-zero sweep drawn with this paint shows
        // as a 6dp dot.
        roundPaint.setStrokeWidth(dashWidth * 6);
        roundPaint.setColor(brightColor);
        roundPaint.setStyle(Paint.Style.STROKE);
        roundPaint.setStrokeJoin(Paint.Join.ROUND);
        roundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        initExternalCircle();
    }

    private void initExternalCircle() {
        externalCircle = new RectF();
        // An inset of twice the base width, 2dp at 1dp, keeps the 2dp white stroke from being
        // clipped at the view edge.
        float strokeWidth = dashWidth * 2;
        externalCircle.set(strokeWidth, strokeWidth, width -
                strokeWidth, height - strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width and colour are set before each arc because the paint is shared: white at 2dp from
        // 235 through 405, which is 45, then dark at 1dp from 45 back round to 235.
        externalPaint.setStrokeWidth(dashWidth * 2);
        externalPaint.setColor(brightColor);
        canvas.drawArc(externalCircle, 235, 170, false, externalPaint);
        externalPaint.setStrokeWidth(dashWidth);
        externalPaint.setColor(darkColor);
        canvas.drawArc(externalCircle, 45, 190, false, externalPaint);


        // A 0.1 degree sweep draws almost no arc, so only the round caps show, as dots at the 235
        // and 45 degree joins.
        canvas.drawArc(externalCircle, 235, 0.1f, false, roundPaint);
        canvas.drawArc(externalCircle, 45, 0.1f, false, roundPaint);

    }

}
