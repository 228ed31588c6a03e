/*
 * Draws each day cell of a month grid for the haibin calendar library. The selected day gets a
 * filled circle in mSelectedPaint, and current-month days that carry a scheme get a light filled
 * circle. Every cell gets its day number and a 1dp bottom divider. onPreviewHook sizes the circle
 * radius from the cell size before the cell callbacks use it, and each circle is centred on the
 * cell centre with that radius.
 */
package com.veldatia.one.app.common.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

import com.veldatia.one.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.belnofen.common_library.utils.ViewUtils;

public class BHBabyMonthView extends MonthView {

    /**
     * Fill paint for the circle behind current-month days that have a scheme.
     */
    private Paint mPointPaint = new Paint();
    private Paint mLine       = new Paint();
    private int mRadius;

    public BHBabyMonthView(Context context) {
        super(context);
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setStrokeWidth(2);
        mPointPaint.setColor(ContextCompat.getColor(getContext(), R.color.common_color_F5F6FA));

        mLine.setAntiAlias(true);
        mLine.setStrokeWidth(ViewUtils.dip2px(1));
        mLine.setStyle(Paint.Style.STROKE);
        mLine.setColor(ContextCompat.getColor(context, R.color.color_EEEFF3));
    }

    @Override
    protected void onPreviewHook() {
        // Radius is two 6.8ths of the shorter cell side, truncated. For an 80x100px cell that is
        // 80 / 6.8 * 2 = 23.5, so 23px.
        mRadius = (int) (Math.min(mItemWidth, mItemHeight) / 6.8f * 2);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        // Returning false tells the library not to also call onDrawScheme for the selected cell,
        // so the light scheme circle never covers the selected circle.
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        if (calendar == null) return;
        // Days from adjacent months shown in the grid get no scheme circle, even when they carry a
        // scheme.
        if (calendar.isCurrentMonth()) {

            drawCircle(x, y, canvas, mPointPaint);
        }
    }

    private void drawCircle(int x, int y, Canvas canvas, Paint paint) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadius, paint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;

        // The day number is centred on cx. Its paint is chosen in this order: selected first, then
        // today, then scheme or plain current-month day, then adjacent-month day.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + y,
                    mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + y,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    mTextBaseLine + y,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
        // 每个日期格子底部的分隔线
        canvas.drawLine(x, mItemHeight + y, x + mItemWidth, y + mItemHeight, mLine);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
