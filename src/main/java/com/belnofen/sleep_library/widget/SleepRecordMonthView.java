/*
 * Draws each day cell of a month calendar and puts small icons under the day number when the day's
 * first scheme holds a SleepData. A sleep icon shows when total duration is above zero, and a rest
 * icon shows when the nap list is not empty; when both hold, the two icons sit side by side,
 * otherwise one is centred. Selected days of the shown month get a circle, and the day number's
 * paint depends on selection, scheme, today and range. The three drawing hooks all route icon
 * drawing through drawScheme, and mRadius, set in onPreviewHook, places both the circle and the
 * icons.
 */
package com.belnofen.sleep_library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.belnofen.common_library.model.sleep.SleepData;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.sleep_library.R;

import java.util.List;

public class SleepRecordMonthView extends MonthView {
    private Bitmap mSleepBitmap;
    private Bitmap mRestBitmap;
    private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both icons are scaled to this square, and drawCenter and drawLeft use it to offset them
     * horizontally.
     */
    private int mBitmapSize = ViewUtils.dip2px(16);
    protected Paint rectPaint = new Paint();
    /**
     * Raises the circle centre, the text baseline and the icons by 8dp, so all three stay aligned.
     */
    private int diff = ViewUtils.dip2px(8);
    private int mRadius;
    
    public SleepRecordMonthView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initBitmap();
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(ViewUtils.dip2px(0.5f));
        rectPaint.setColor(Color.parseColor("#E7E8EE"));
    }
    
    private void initBitmap() {
        // The cast requires both logos to be bitmap resources; any other drawable type throws
        // ClassCastException here.
        Bitmap bitmap = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.ic_sleep_calendar_logo)).getBitmap();
        mSleepBitmap = VIewExKt.getNewBitmap(bitmap, mBitmapSize, mBitmapSize);
        bitmap = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.ic_rest_calendar_logo)).getBitmap();
        mRestBitmap = VIewExKt.getNewBitmap(bitmap, mBitmapSize, mBitmapSize);
    }
    
    @Override
    protected void onPreviewHook() {
        // Radius of the selection circle; the icons are also placed this far below the circle
        // centre. It stays 0 until this hook runs.
        mRadius = ViewUtils.dip2px(15);
    }
    
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2 - diff;
        
        if (hasScheme) {
            // Icons are drawn here as well, so a selected day that has data keeps its icons next
            // to the circle.
            drawScheme(x, y, calendar, canvas);
        }
        //选中绘制圈
        if (calendar.isCurrentMonth()) {
            // Only days of the displayed month get the selection circle.
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        }
        return false;
    }
    
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        if (calendar == null) {
            return;
        }
        drawScheme(x, y, calendar, canvas);
    }
    
    private void drawScheme(int x, int y, Calendar calendar, Canvas canvas) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2 - diff;
        // Days from neighbouring months never get icons.
        if (!calendar.isCurrentMonth()) {
            return;
        }
        List<Calendar.Scheme> schemes = calendar.getSchemes();
        if (ListUtil.isEmpty(schemes)) {
            return;
        }
        // Only the first scheme is read, and it must carry a SleepData, or nothing is drawn.
        Object obj = schemes.get(0).getObj();
        if (!(obj instanceof SleepData)) {
            return;
        }
        
        SleepData sleepData = (SleepData) obj;
        // Example: duration 420 with a non-empty nap list draws both icons; 420 with no naps draws
        // the sleep icon centred; 0 with naps draws the rest icon centred; 0 with no naps draws
        // nothing.
        if (!ListUtil.isEmpty(sleepData.getShow_nap()) && sleepData.getTotal_duration() > 0) {
            drawLeft(canvas, cx, cy, mSleepBitmap);
            drawRight(canvas, cx, cy, mRestBitmap);
        } else if (sleepData.getTotal_duration() > 0) {
            drawCenter(canvas, cx, cy, mSleepBitmap);
        } else if (!ListUtil.isEmpty(sleepData.getShow_nap())) {
            drawCenter(canvas, cx, cy, mRestBitmap);
        }
    }
    
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        if (calendar.isCurrentDay()) {
            // Today's icons are drawn in the text pass, so they appear even when no scheme or
            // selection hook draws them.
            drawScheme(x, y, calendar, canvas);
        }
        // The baseline is moved up by diff to match the raised circle centre.
        final float baselineY = mTextBaseLine + y - diff;
        int cx = x + mItemWidth / 2;
        
        if (!calendar.isCurrentMonth()) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mOtherMonthTextPaint);
            return;
        }
        
        boolean isInRange = isInRange(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme && !calendar.isCurrentDay()) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentMonth() && isInRange ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
    
    private void drawCenter(Canvas canvas, int cx, int cy, Bitmap bitmap) {
        // Icon top = cy + mRadius + 7dp - diff. With radius 15dp and diff 8dp, cy is 8dp above the
        // cell centre, so the top lands 6dp below the centre; subtracting half the size centres it
        // horizontally.
        canvas.drawBitmap(bitmap, cx - mBitmapSize / 2, cy + mRadius + ViewUtils.dip2px(7) - diff, mBitmapPaint);
    }
    
    private void drawLeft(Canvas canvas, int cx, int cy, Bitmap bitmap) {
        // The left icon ends at cx and the right icon starts at cx, so the pair meets at the cell
        // centre.
        canvas.drawBitmap(bitmap, cx - mBitmapSize, cy + mRadius + ViewUtils.dip2px(7) - diff, mBitmapPaint);
    }
    
    private void drawRight(Canvas canvas, int cx, int cy, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, cx, cy + mRadius + ViewUtils.dip2px(7) - diff, mBitmapPaint);
    }
}
