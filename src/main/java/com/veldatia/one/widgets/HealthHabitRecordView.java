/*
 * Draws a row of bars, one for each entry of the data array, with seven fixed Chinese weekday
 * labels above them. onSizeChanged stores the width and works out the item width and gap from it.
 * onDraw uses those values to place the bars and the labels. setData swaps the array and triggers
 * a redraw, and onMeasure falls back to 100 px for any wrap-content dimension.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.one.R;

/**
 * 描述：健康习惯详情 >> record
 */
public class HealthHabitRecordView extends View {
    /**
     * item 背景颜色
     */
    private int mItemBackgroundColor = 0xffeeeeee;
    /**
     * item 填充颜色
     */
    private int mItemFillColor = 0xff7ec2f3;
    /**
     * text color
     */
    private int mTextColor = 0xff999999;
    /**
     * 数据
     */
    private int[] mData = {0, 0, 0, 0, 0, 0, 0};

    /**
     * Full view width from onSizeChanged; padding is removed later, in
     * calculateItemWidthAndMargin.
     */
    private int mWidth;
    /**
     * Both slot sizes stay 0 until the first onSizeChanged, so a draw before layout collapses
     * everything to the left edge.
     */
    private float mItemWidth;
    private float mItemMargin;

    private Paint mPaint;

    public HealthHabitRecordView(Context context) {
        this(context, null);
    }

    public HealthHabitRecordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthHabitRecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by position 0, 1 and 2, so this depends on the declared order inside
        // the styleable; the field initialisers act as defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HealthHabitRecordView);
        mItemBackgroundColor = typedArray.getColor(0, mItemBackgroundColor);
        mItemFillColor = typedArray.getColor(1, mItemFillColor);
        mTextColor = typedArray.getColor(2, mTextColor);
        typedArray.recycle();

        mPaint = new Paint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        calculateItemWidthAndMargin();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A null or empty array skips the labels as well as the bars.
        if (mData == null || mData.length == 0) {
            return;
        }
        int size = mData.length;
        mPaint.setStyle(Paint.Style.STROKE);
        for (int index = 0; index < size; ++index) {
            // Only a value of exactly 1 draws as filled; 0, 2, negative or any other value uses
            // the background colour.
            if (mData[index] == 1) {
                mPaint.setColor(mItemFillColor);
            } else {
                mPaint.setColor(mItemBackgroundColor);
            }
            mPaint.setStrokeWidth(10);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setAntiAlias(true);
            // Bars sit at y = 2 × item width, one item width below the label baseline.
            float lineY = mItemWidth * 2;
            // The 5 px inset on each side matches the round caps of a 10 px stroke, which reach 5
            // px past each end, so each bar visually fills its slot.
            canvas.drawLine(index * (mItemWidth + mItemMargin) + 5,
                    lineY,
                    index * (mItemWidth + mItemMargin) + mItemWidth - 5,
                    lineY, mPaint);
        }

        // reset drops the STROKE style and cap, so the labels are drawn as filled text.
        mPaint.reset();
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mItemWidth - 10);
        mPaint.setAntiAlias(true);
        canvas.drawText("一", 5, mItemWidth, mPaint);
        canvas.drawText("二", mItemWidth + mItemMargin + 5, mItemWidth, mPaint);
        canvas.drawText("三", 2 * (mItemWidth + mItemMargin) + 5, mItemWidth, mPaint);
        canvas.drawText("四", 3 * (mItemWidth + mItemMargin) + 5, mItemWidth, mPaint);
        canvas.drawText("五", 4 * (mItemWidth + mItemMargin) + 5, mItemWidth, mPaint);
        canvas.drawText("六", 5 * (mItemWidth + mItemMargin) + 5, mItemWidth, mPaint);
        canvas.drawText("日", 6 * (mItemWidth + mItemMargin) + 5, mItemWidth, mPaint);
    }

    public void setData(int[] data) {
        mData = data;
        invalidate();
    }

    /**
     * Reserves 20 px plus padding. Example: w 290 with no padding gives 270, item 3×270/27 = 30
     * and gap 10, so seven items fill 7×30 + 6×10 = 270 exactly.
     */
    private void calculateItemWidthAndMargin() {
        int width = mWidth - 20 - (getPaddingLeft() + getPaddingRight());
        mItemWidth = 3.0f * width / 27.0f;
        mItemMargin = mItemWidth / 3.0f;
    }

    /**
     * Each AT_MOST axis gets 100 px. An EXACTLY or UNSPECIFIED axis keeps the size that super
     * chose.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(100, 100);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(100, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, 100);
        }
    }
}
