// Stand-in for barcodescanner core (me.dm7.barcodescanner.core), not on Maven Central: dims the view outside a centred frame and draws the frame's corners and a blinking laser line.
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ViewFinderView extends View implements IViewFinder {

    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
    private static final float SIZE_RATIO = 0.625f;
    private Rect mFramingRect;
    private int scannerAlpha;
    protected final Paint mLaserPaint = new Paint();
    protected final Paint mFinderMaskPaint = new Paint();
    protected final Paint mBorderPaint = new Paint();
    protected int mBorderLineLength;

    public ViewFinderView(Context context) {
        super(context);
        init();
    }

    public ViewFinderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mLaserPaint.setColor(0xffcc0000);
        mLaserPaint.setStyle(Paint.Style.FILL);
        mFinderMaskPaint.setColor(0x60000000);
        mBorderPaint.setColor(0xffafed44);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(4 * density);
        mBorderLineLength = (int) (24 * density);
    }

    public void setLaserColor(int laserColor) {
        mLaserPaint.setColor(laserColor);
    }

    public void setBorderColor(int borderColor) {
        mBorderPaint.setColor(borderColor);
    }

    @Override
    public void setupViewFinder() {
        updateFramingRect();
        invalidate();
    }

    @Override
    public Rect getFramingRect() {
        return mFramingRect;
    }

    /** A square of 5/8 of the smaller side, centred. */
    public synchronized void updateFramingRect() {
        // This stub always makes a square, while the library's frame follows the screen
        // orientation and is square only when that is asked for.
        int size = (int) (Math.min(getWidth(), getHeight()) * SIZE_RATIO);
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        mFramingRect = new Rect(left, top, left + size, top + size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateFramingRect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mFramingRect == null) {
            return;
        }
        drawViewFinderMask(canvas);
        drawViewFinderBorder(canvas);
        drawLaser(canvas);
    }

    public void drawViewFinderMask(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Rect f = mFramingRect;
        canvas.drawRect(0, 0, width, f.top, mFinderMaskPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom + 1, mFinderMaskPaint);
        canvas.drawRect(f.right + 1, f.top, width, f.bottom + 1, mFinderMaskPaint);
        canvas.drawRect(0, f.bottom + 1, width, height, mFinderMaskPaint);
    }

    public void drawViewFinderBorder(Canvas canvas) {
        Rect f = mFramingRect;
        int l = mBorderLineLength;
        canvas.drawLine(f.left, f.top, f.left, f.top + l, mBorderPaint);
        canvas.drawLine(f.left, f.top, f.left + l, f.top, mBorderPaint);
        canvas.drawLine(f.left, f.bottom, f.left, f.bottom - l, mBorderPaint);
        canvas.drawLine(f.left, f.bottom, f.left + l, f.bottom, mBorderPaint);
        canvas.drawLine(f.right, f.top, f.right, f.top + l, mBorderPaint);
        canvas.drawLine(f.right, f.top, f.right - l, f.top, mBorderPaint);
        canvas.drawLine(f.right, f.bottom, f.right, f.bottom - l, mBorderPaint);
        canvas.drawLine(f.right, f.bottom, f.right - l, f.bottom, mBorderPaint);
    }

    public void drawLaser(Canvas canvas) {
        Rect f = mFramingRect;
        mLaserPaint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
        scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
        int middle = f.height() / 2 + f.top;
        canvas.drawRect(f.left + 2, middle - 1, f.right - 1, middle + 2, mLaserPaint);
        postInvalidateDelayed(80, f.left - 10, f.top - 10, f.right + 10, f.bottom + 10);
    }
}
