package com.belnofen.common_library.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler the user drags to pick a value. init(min, max, value, perValue, divisions)
 * sets the range and the starting value: a long mark every perValue, split into divisions steps,
 * so (25, 200, 60, 1, 10) picks kilograms to one decimal. The value under the centre indicator
 * goes to the listener each time a drag moves it to another step; init itself reports nothing.
 */
public class BooheeRulerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float stepWidth;

    private float minValue = 0f;
    private float maxValue = 100f;
    private float perValue = 1f;
    private int divisions = 10;
    /** The value in steps from minValue. */
    private int step;
    private float lastX;
    private float dragRemainder;
    private OnValueChangeListener listener;

    public BooheeRulerView(Context context) {
        this(context, null);
    }

    public BooheeRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        stepWidth = 8 * density;
        linePaint.setColor(Color.parseColor("#C5C9D6"));
        linePaint.setStrokeWidth(density);
        indicatorPaint.setColor(Color.parseColor("#00C4B3"));
        indicatorPaint.setStrokeWidth(3 * density);
    }

    public void init(float minValue, float maxValue, float value, float perValue, int divisions,
                     OnValueChangeListener listener) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.perValue = perValue;
        this.divisions = divisions;
        this.listener = listener;
        this.step = clampStep(Math.round((value - minValue) / stepValue()));
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /** The value under the indicator. */
    public float getValue() {
        return valueOf(step);
    }

    private float stepValue() {
        return perValue / divisions;
    }

    private int maxStep() {
        return Math.round((maxValue - minValue) / stepValue());
    }

    private int clampStep(int s) {
        return Math.max(0, Math.min(maxStep(), s));
    }

    private float valueOf(int s) {
        // Rounded to the step's decimals, so 10 steps of 0.1 from 25 give 26.0, not 25.999998.
        float scale = divisions / perValue;
        return Math.round((minValue + s * stepValue()) * scale) / scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragRemainder = 0f;
                disallowParentIntercept(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging the ruler left brings larger values under the indicator.
                dragRemainder += lastX - event.getX();
                lastX = event.getX();
                int steps = (int) (dragRemainder / stepWidth);
                if (steps != 0) {
                    dragRemainder -= steps * stepWidth;
                    moveBy(steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                disallowParentIntercept(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void disallowParentIntercept(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void moveBy(int steps) {
        int newStep = clampStep(step + steps);
        if (newStep == step) {
            return;
        }
        step = newStep;
        invalidate();
        if (listener != null) {
            listener.onValueChange(getValue());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight();
        int visible = (int) (centerX / stepWidth) + 1;
        for (int s = step - visible; s <= step + visible; s++) {
            if (s < 0 || s > maxStep()) {
                continue;
            }
            float x = centerX + (s - step) * stepWidth;
            float length = s % divisions == 0 ? height / 2f : height / 4f;
            canvas.drawLine(x, 0, x, length, linePaint);
        }
        canvas.drawLine(centerX, 0, centerX, height * 0.6f, indicatorPaint);
    }
}
