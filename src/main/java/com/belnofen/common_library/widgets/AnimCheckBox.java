/*
 * The checked flag is written only in setChecked, which ignores a repeat of the current value and
 * otherwise redraws and then calls the listener. performClick routes taps through setChecked, and
 * onDraw reads the flag to choose a filled or an outlined circle.
 */
package com.belnofen.common_library.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check box. A tap flips it before any click listener runs; every change of state, by tap
 * or by setChecked, goes to the OnCheckedChangeListener.
 */
public class AnimCheckBox extends View {

    public interface OnCheckedChangeListener {
        void onChange(boolean checked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener listener;

    public AnimCheckBox(Context context) {
        this(context, null);
    }

    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is made clickable so that a touch reaches performClick even when no
        // OnClickListener is set.
        setClickable(true);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again neither redraws nor notifies, so a listener that calls
        // setChecked with the same value does not recurse.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onChange(checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke width is subtracted from half the shorter side so the outline stays inside
        // the view. For example, a 48-pixel view at density 2 has a stroke of 4 and a radius of
        // 20.
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(checked ? Color.parseColor("#00C4B3") : Color.parseColor("#C5C9D6"));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
