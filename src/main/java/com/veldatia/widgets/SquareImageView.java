package com.veldatia.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square image (as high as it is wide) that can be checked: a checked one is covered with a teal tint and
 * framed, so a chosen cover stands apart from the others.
 */
public class SquareImageView extends ImageView {

    private final Paint tint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tint.setColor(Color.argb(96, 0, 196, 179));
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        frame.setColor(Color.parseColor("#00C4B3"));
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    /** Turns the check over. */
    public void setChecked() {
        setChecked(!checked);
    }

    public boolean getChecked() {
        return checked;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), tint);
            canvas.drawRect(0, 0, getWidth(), getHeight(), frame);
        }
    }
}
