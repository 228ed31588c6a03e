/*
 * Draws a bar chart of an int array. Heights are scaled so the largest value fills the content
 * height, and widths are set so bars and gaps in a 2:3 ratio span the content width, with a grey
 * baseline underneath. setDatas and onSizeChanged both recompute the cached sizes, since either
 * may run first. onDraw flips the canvas so bars grow upward from the bottom padding.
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

public class HistogramView extends View {
    /**
     * item 背景颜色
     */
    private int mItemBackgroundColor = 0xffff0000;
    /**
     * 底部线条颜色
     */
    private int mUnderlineColor = 0xff888888;
    /**
     * 数据
     */
    private int[] mDatas;
    /**
     * item 高度（随数据变化）
     */
    private float[] mItemsHeight;

    private Paint mPaint;

    /**
     * Content size with padding removed; mHeight stays 0 until the first size change, and the
     * guards use that to detect an unsized view.
     */
    private int mWidth;
    private int mHeight;
    private float mItemWidth;
    private float mItemMargin;

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistogramView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.HistogramView);
        // Attributes are read by position 0 and 1 within the styleable, so they depend on its
        // declared order.
        mItemBackgroundColor = typedArray.getColor(0,
                                                   mItemBackgroundColor);
        mUnderlineColor = typedArray.getColor(1,
                                              mUnderlineColor);
        typedArray.recycle();

        mPaint = new Paint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w - (getPaddingLeft() + getPaddingRight());
        mHeight = h - (getPaddingTop() + getPaddingBottom());
        calculateItemsHeight();
        calculateItemWidthAndMargin();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mItemsHeight is still null if data arrives before the view is sized, until onSizeChanged
        // fills it.
        if (mDatas == null || mDatas.length == 0 || mHeight == 0 || mItemsHeight == null) {
            return;
        }

        // Flipping about the centre maps y to height − y. Translating by the bottom padding then
        // puts y = 0 on the bottom edge of the content, with positive y going up.
        canvas.scale(1, -1, getWidth() / 2, getHeight() / 2);
        canvas.translate(getPaddingLeft(), getPaddingBottom());

        // 使用大 stroke 填充 item
        mPaint.setColor(mItemBackgroundColor);
        // The stroke is as wide as one item, so each vertical line paints a full bar; the default
        // butt cap keeps bars from overshooting their height.
        mPaint.setStrokeWidth(mItemWidth);
        int size = mDatas.length;
        for (int index = 0; index < size; ++index) {
            // x is the bar's centre line. Example: item 50 and gap 75 give bar 2 a centre of 2×125
            // + 25 = 275.
            canvas.drawLine(index * (mItemWidth + mItemMargin) + mItemWidth / 2.0f,
                    0,
                    index * (mItemWidth + mItemMargin) + mItemWidth / 2.0f,
                    // 切换 y 轴方向后，原点在左下角，所以当高度为0时，应该显示一个相对大点的高度
                    mItemsHeight[index] > 4 ? mItemsHeight[index] : 4,
                    mPaint);
        }

        // 绘制底部 line
        mPaint.reset();
        // reset restored the default stroke width, so the 4 px baseline width is set again here.
        mPaint.setColor(mUnderlineColor);
        mPaint.setStrokeWidth(4);
        canvas.drawLine(0, 0, mWidth, 0, mPaint);
    }

    /**
     * Scales linearly to the tallest value. Example: data {2, 5, 10} with height 200 gives 40, 100
     * and 200. A negative value gives a negative height, which onDraw raises to 4.
     */
    private void calculateItemsHeight() {
        if (mDatas == null || mDatas.length == 0 || mHeight == 0) {
            return;
        }
        int size = mDatas.length;
        mItemsHeight = new float[size];
        int maxValue = findMaxValue(mDatas);
        for (int index = 0; index < size; ++index) {
            // 全部为 0 时高度保持为 0
            mItemsHeight[index] = maxValue == 0 ? 0 : (float) mDatas[index] * mHeight / maxValue;
        }
    }

    /**
     * Solves n·w + (n−1)·1.5w = width. Example: 5 items over 550 px give 550/11 = 50 wide with
     * gaps of 75.
     */
    private void calculateItemWidthAndMargin() {
        if (mDatas == null || mDatas.length == 0) {
            return;
        }
        // 默认 item_width:item_margin = 2:3
        mItemWidth = mWidth / (mDatas.length + 1.5f *(mDatas.length - 1));
        mItemMargin = 1.5f * mItemWidth;
    }

    /**
     * Starts from 0, so an array of only zero or negative values returns 0 and every height
     * becomes 0.
     */
    private int findMaxValue(int[] data) {
        int maxValue = 0;
        for (int value : data) {
            if (value >= maxValue) {
                maxValue = value;
            }
        }
        return maxValue;
    }

    /**
     * Before the first size change, calculateItemsHeight returns early and the widths come out 0.
     * onSizeChanged later recomputes both.
     */
    public void setDatas(int[] datas) {
        mDatas = datas;
        calculateItemsHeight();
        calculateItemWidthAndMargin();
        invalidate();
    }

    /**
     * Each AT_MOST axis gets 100 px; other modes keep super's measurement.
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
