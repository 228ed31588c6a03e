/*
 * Circular progress ring: a full circle in a configurable background colour, with a two-colour
 * sweep-gradient arc drawn clockwise from the top over it. onSizeChanged fixes the square drawing
 * area from the smaller side and builds both paints, which onDraw then uses. setProgress stores a
 * 0-1 fraction and asks for a redraw, which sweeps 360 times that many degrees.
 */
package com.belnofen.sleep_library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.sleep_library.R;

public class GradientProgressView extends View {

    private RectF rectF;
    private int minWidthOrHeight; //view的宽高的最小值

    private int startAngle = 270;  //弧形开始角度
    private float progress = 0; //进度百分比 0-1
    private int backgroundColor;

    private Paint paintProgress;
    private Paint paintBackground;
    private int strokeWidth;

    public GradientProgressView(Context context) {
        this(context, null);
    }

    public GradientProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The background colour comes from the gradient_background_color attribute, with a fixed
        // default when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientProgressView);

        backgroundColor = typedArray.getColor(R.styleable.GradientProgressView_gradient_background_color, Color.parseColor("#3E445B"));
        typedArray.recycle();
        paintProgress = new Paint();
        strokeWidth = ViewUtils.dip2px(context, 5.5f);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        minWidthOrHeight = Math.min(w, h);
        // The rect is inset by half the stroke so the stroke's outer edge touches the square's
        // sides and is not clipped. The ring uses the smaller side and is anchored at the
        // top-left.
        rectF = new RectF(strokeWidth / 2, strokeWidth / 2, minWidthOrHeight - strokeWidth / 2, minWidthOrHeight - strokeWidth / 2);
        initProgressPaint();
        initPathPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paintProgress == null) {
            paintProgress = new Paint();
            initProgressPaint();
        }
        if (paintBackground == null) {
            initPathPaint();
        }
        // Angle 270 is the top and arcs run clockwise, so progress 0.25 draws a 90-degree arc from
        // 12 to 3 o'clock.
        canvas.drawArc(rectF, startAngle, 360, false, paintBackground);
        canvas.drawArc(rectF, startAngle, 360 * progress, false, paintProgress);
    }

    private void initProgressPaint() {
        paintProgress.setAntiAlias(true);
        paintProgress.setStrokeWidth(strokeWidth);
        paintProgress.setStrokeCap(Paint.Cap.ROUND);
        paintProgress.setStyle(Paint.Style.STROKE);
        setGradient();
    }

    private void setGradient() {
        int[] mColors = {Color.parseColor("#AE78FF"), Color.parseColor("#FB95B7")};
        paintProgress.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        SweepGradient mGradient = new SweepGradient(minWidthOrHeight / 2, minWidthOrHeight / 2, mColors, null);
        Matrix mMatrix = new Matrix();
        // Rotating by startAngle - 10 puts the gradient's seam 10 degrees counter-clockwise of the
        // arc's start, so the first colour begins just before the arc does.
        mMatrix.setRotate(startAngle - 10, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        mGradient.setLocalMatrix(mMatrix);
        paintProgress.setShader(mGradient);
    }

    private void initPathPaint() {
        paintBackground = new Paint();
        paintBackground.setAntiAlias(true);
        paintBackground.setStrokeWidth(strokeWidth);
        paintBackground.setStyle(Paint.Style.STROKE);
        // A colour of 0 falls back to the same default the constructor uses.
        paintBackground.setColor(backgroundColor == 0 ? Color.parseColor("#3E445B") : backgroundColor);
    }

    /**
     * The expected range is 0-1; postInvalidate lets this be called from threads other than the UI
     * thread.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

}
