/*
 * Horizontal slider with ticks 0 to 10 and a round thumb the user drags; it reports the chosen
 * tick through OnIndexChangeListener. onSizeChanged builds all paints and geometry from the view
 * width, and onDraw draws the bar, ticks, labels and thumb from those fields. onTouchEvent starts
 * a drag only if the down event lands near the thumb, and moves the thumb while the finger stays
 * within the bar. On release it snaps the thumb to the nearest tick and calls the listener only
 * when that index differs from the last one reported.
 */
package com.veldatia.one.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veldatia.one.R;
import com.belnofen.common_library.utils.ViewUtils;

public class SlideRatingBar extends View {
    private float mBarLeftX;
    private float mBarRightX;
    /**
     * Ten segments give eleven ticks, indexed 0 to 10.
     */
    private int SEGMENT_NUMBER = 10;
    private Paint mThumbPaint;
    private Paint mBarPaint;
    private Paint mTextPaint;
    private float mThumbRadius;
    private float mThumbCenterX;
    private float mThumbCenterY;
    private float mTickTopY;
    private float mTickBottomY;
    private float mTickDistance;
    private float mTouchZone;
    private boolean mIsThumbPressed;
    /**
     * Stays true until the first drag move; while true, label 0 is gray even when selected.
     */
    private boolean mIsInitialState = true;
    private Context mContext;
    /**
     * Last index sent to the listener; compared on release so dropping on the same tick again
     * sends no callback.
     */
    private int mCurrentIndex = 0;

    /**
     * 计算最近的一段序号
     */
    private int mNearestTickIndex = 0;

    private OnIndexChangeListener mOnIndexChangeListener;

    public SlideRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public SlideRatingBar(Context context) {
        this(context, null);
    }

    public SlideRatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All geometry depends on getWidth(), so it is rebuilt on every size change. The thumb is
        // then placed back on the selected tick.
        initParams();
        mThumbCenterX = mBarLeftX + mNearestTickIndex * mTickDistance;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBar(canvas);
        drawThumb(canvas);
    }

    private void initParams() {
        mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mThumbPaint.setColor(ContextCompat.getColor(mContext, R.color.color_00CDA2));
        mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarPaint.setColor(ContextCompat.getColor(mContext, R.color.color_DFE0E5));
        mBarPaint.setStrokeWidth(2);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(ViewUtils.dip2px(mContext, 11));

        mThumbRadius = ViewUtils.dip2px(mContext, 6);
        mThumbCenterX = mThumbRadius;
        mThumbCenterY = mThumbRadius;

        mBarLeftX = mThumbRadius;
        // The bar ends and the initial thumb center are inset by the radius, so a thumb at either
        // end stays inside the view.
        mBarRightX = getWidth() - mThumbRadius;

        // Ticks are 6 px tall, centered on the bar line.
        mTickTopY = mThumbCenterY - 3;
        mTickBottomY = mThumbCenterY + 3;

        // Example: width 320 and radius 12 give (320 - 24) / 10 = 29.6 px between ticks.
        mTickDistance = (getWidth() - 2 * mThumbRadius) / SEGMENT_NUMBER;

        // The grab area reaches at least 50 px from the thumb center on each axis, even for a
        // small thumb.
        mTouchZone = Math.max(50, mThumbRadius);
    }

    private void drawThumb(Canvas canvas) {
        canvas.drawCircle(mThumbCenterX, mThumbCenterY, mThumbRadius, mThumbPaint);
    }

    private void drawBar(Canvas canvas) {
        canvas.drawLine(mBarLeftX, mThumbCenterY, mBarRightX, mThumbCenterY, mBarPaint);
        for (int i = 0; i <= SEGMENT_NUMBER; i++) {
            // draw tick
            float tickX = mBarLeftX + i * mTickDistance;
            canvas.drawLine(tickX, mTickTopY, tickX, mTickBottomY, mBarPaint);
            String indexText = "" + i;
            // Label 0 turns green only when selected after a drag; before any drag it stays gray.
            if (i == 0) {
                if (i == mNearestTickIndex) {
                    if (mIsInitialState) {
                        mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.light_gray));
                    } else {
                        mTextPaint.setColor(
                                ContextCompat.getColor(mContext, R.color.color_00CDA2));
                    }
                } else {
                    mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.light_gray));
                }
                // The label is centered under its tick by subtracting half its measured width,
                // with the baseline four radii down.
                canvas.drawText(indexText, tickX - getTextWidth(indexText) / 2, 4 * mThumbRadius,
                        mTextPaint);
            } else if (i == 10) {
                if (i == mNearestTickIndex) {
                    mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color_00CDA2));
                } else {
                    mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.light_gray));
                }
                canvas.drawText(indexText, tickX - getTextWidth(indexText) / 2, 4 * mThumbRadius,
                        mTextPaint);
            } else {
                // draw text only for the nearest tick
                mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color_00CDA2));
                if (i == mNearestTickIndex) {
                    canvas.drawText(indexText, tickX - getTextWidth(indexText) / 2,
                            4 * mThumbRadius, mTextPaint);
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // When disabled the view declines the event, so the rest of the gesture is not
            // delivered here.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                final float x = event.getX();
                final float y = event.getY();
                // Only a down near the thumb starts a drag; elsewhere the event is still consumed,
                // but the thumb does not move.
                if (!mIsThumbPressed && isInTargetZone(x, y)) {
                    mIsThumbPressed = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Stops parent views, such as scroll containers, from taking over the gesture
                // while the finger moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mIsThumbPressed) {
                    // Positions beyond the bar ends are ignored rather than clamped, so the thumb
                    // stays at its last in-range spot.
                    if (event.getX() >= mBarLeftX && event.getX() <= mBarRightX) {
                        mThumbCenterX = event.getX();
                        mNearestTickIndex = getNearestTickIndex();
                        mIsInitialState = false;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mIsThumbPressed) {
                    // draw the thumb in the center of the most nearest tick
                    mNearestTickIndex = getNearestTickIndex();
                    if (mNearestTickIndex != mCurrentIndex) {
                        mCurrentIndex = mNearestTickIndex;
                        if (mOnIndexChangeListener != null) {
                            mOnIndexChangeListener.onIndexChanged(mCurrentIndex);
                        }
                    }
                    mThumbCenterX = mBarLeftX + mNearestTickIndex * mTickDistance;
                    invalidate();

                    mIsThumbPressed = false;
                }
                break;
            default:
                break;
        }
        // Returns true for every action while enabled, so this view keeps receiving the whole
        // gesture.
        return true;
    }

    /**
     * Square hit test around the thumb center, reaching mTouchZone in each axis.
     */
    public boolean isInTargetZone(float x, float y) {
        return Math.abs(x - mThumbCenterX) <= mTouchZone && Math.abs(y - mThumbCenterY)
                <= mTouchZone;
    }

    /**
     * 获取最近的一段序号
     */
    private int getNearestTickIndex() {
        // Adding half a spacing before truncating rounds to the nearest tick. With 29.6 px
        // spacing, a thumb 45 px from the left end gives (45 + 14.8) / 29.6 = 2.02, which is tick
        // 2, and 44 px gives 1.99, which is tick 1.
        return (int) ((mThumbCenterX - mBarLeftX + mTickDistance / 2) / mTickDistance);
    }

    float getTextWidth(String text) {
        return mTextPaint.measureText(text);
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        mOnIndexChangeListener = listener;
    }

    /**
     * Called on release with the new index from 0 to 10, only when it differs from the previously
     * reported one.
     */
    public interface OnIndexChangeListener {
        void onIndexChanged(int index);
    }
}
