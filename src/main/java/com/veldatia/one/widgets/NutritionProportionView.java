/*
 * Draws a ring split into three colored arcs for the carbohydrate, fat and protein shares,
 * starting at 12 o'clock and running clockwise. setNutritionPercent turns percentages into sweep
 * angles but does not redraw. setProgress stores how many degrees of the ring to show and
 * invalidates, so stepping progress from 0 to 360 fills the ring one segment after another.
 * Nothing is drawn until a percentage set that is not all zero arrives.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.one.MyApplication;
import com.belnofen.common_library.utils.ViewUtils;

/**
 * 营养成分比例图
 */

public class NutritionProportionView extends View {

    /**
     * 圆弧Bounds
     */
    private RectF rectF = new RectF();

    /**
     * 圆弧宽度,默认：6dp
     */
    private int mStrokeWidth = ViewUtils.dip2px(MyApplication.getContext(), 6);

    /**
     * Sweep angles in degrees. Carbohydrate is not taken from its argument but is whatever remains
     * of 360.
     */
    private float mProteinSweepAngle       = 0;
    private float mFatSweepAngle           = 0;
    private float mCarbohydrateSweepAngle  = 0;
    /**
     * Degrees of the ring drawn so far, counted from the top.
     */
    private float progress                 = 0;

    private Paint mPaint;

    public NutritionProportionView(Context context) {
        this(context, null);
    }

    public NutritionProportionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NutritionProportionView(
            Context context, @Nullable AttributeSet attrs, int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Stroke style with the configured width draws arcs as ring segments rather than filled
        // wedges.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    /**
     * 设置营养成分占比(单位:%)
     *
     * @param protein      蛋白质
     * @param fat          脂肪
     * @param carbohydrate 碳水化合物
     */
    public void setNutritionPercent(int protein, int fat, int carbohydrate) {
        // All-zero input keeps the previous angles.
        if (protein == 0 && fat == 0 && carbohydrate == 0) {
            return;
        }
        // Protein 20 and fat 30 give 72 and 108 degrees, leaving 180 for carbohydrate. The
        // carbohydrate argument itself is never read.
        mProteinSweepAngle = (protein / 100.0f) * 360.0f;
        mFatSweepAngle = (fat / 100.0f) * 360.0f;
        mCarbohydrateSweepAngle = 360.0f - mProteinSweepAngle - mFatSweepAngle;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProteinSweepAngle==0&&mFatSweepAngle==0&&mCarbohydrateSweepAngle==0) {
            return;
        }
        // 计算圆弧Bounds
        int width = getWidth();
        int height = getHeight();

        // Insetting by half the stroke width keeps the whole stroke inside the view; a 6dp stroke
        // at 3x density is 18px, so the inset is 9px.
        rectF.set(mStrokeWidth / 2, mStrokeWidth / 2, width - mStrokeWidth / 2,
                height - mStrokeWidth / 2);

        // Segments are drawn in the order carbohydrate, fat, protein, starting at -90 degrees.
        // With 180/108/72 and progress 200, carbohydrate is drawn in full and fat shows 20
        // degrees.
        if (progress < mCarbohydrateSweepAngle) {
            mPaint.setColor(Color.parseColor("#AAACFF"));
            canvas.drawArc(rectF, -90, progress, false, mPaint);
        } else if (progress < (mCarbohydrateSweepAngle + mFatSweepAngle)) {
            mPaint.setColor(Color.parseColor("#AAACFF"));
            canvas.drawArc(rectF, -90, mCarbohydrateSweepAngle, false, mPaint);

            mPaint.setColor(Color.parseColor("#FD938E"));
            canvas.drawArc(rectF, -90 + mCarbohydrateSweepAngle,
                    progress - mCarbohydrateSweepAngle, false, mPaint);
        } else if (progress <= 360F) {
            mPaint.setColor(Color.parseColor("#AAACFF"));
            canvas.drawArc(rectF, -90, mCarbohydrateSweepAngle, false, mPaint);

            mPaint.setColor(Color.parseColor("#FD938E"));
            canvas.drawArc(rectF, -90 + mCarbohydrateSweepAngle, mFatSweepAngle, false, mPaint);

            // The protein arc starts where fat ends and shows whatever progress remains past the
            // first two segments.
            mPaint.setColor(Color.parseColor("#FFCF9F"));
            canvas.drawArc(rectF, -90 + mCarbohydrateSweepAngle + mFatSweepAngle,
                    progress - mCarbohydrateSweepAngle - mFatSweepAngle, false, mPaint);
        }

    }
}
