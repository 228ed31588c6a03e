/*
 * Draws each day cell of a month calendar: a filled circle behind the selected day, the day number
 * in a paint chosen by the day's state, and a small dot under days whose first scheme is an
 * EatNotesDay flagged true. onPreviewHook sizes the circle radius from the cell size, and the
 * dot's position depends on that radius.
 */
package com.veldatia.one.app.tools.dineDiary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesDay;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.List;

public class DineDiaryMonthView extends MonthView {

    private Paint mPointPaint = new Paint();
    private Paint mLine = new Paint();

    private int mRadius;

    public DineDiaryMonthView(Context context) {
        super(context);
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setStrokeWidth(2);

        mLine.setAntiAlias(true);
        mLine.setStrokeWidth(ViewUtils.dip2px(1));
        mLine.setStyle(Paint.Style.STROKE);
        mLine.setColor(ContextCompat.getColor(context, R.color.color_EEEFF3));
    }

    @Override
    protected void onPreviewHook() {
        // The radius is a fraction of the smaller cell side; for a 68 by 80 cell, 68 / 6.8 * 2
        // gives 20 pixels.
        mRadius = (int) (Math.min(this.mItemWidth, this.mItemHeight) / 6.8f * 2);
    }

    @Override
    protected boolean onDrawSelected(@NonNull Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // The circle is centred in the cell and uses the radius set in onPreviewHook.
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(@NonNull Canvas canvas, Calendar calendar, int x, int y) {
        if (calendar == null) {
            return;
        }
        int cx = x + mItemWidth / 2;
        List<Calendar.Scheme> schemes = calendar.getSchemes();
        // With no schemes, no dot is drawn; only the first scheme is checked, and the dot appears
        // only when its object is an EatNotesDay whose component1() is true.
        if (ListUtil.isEmpty(schemes)) {
            return;
        }
        if (schemes.get(0).getObj() instanceof EatNotesDay) {
            if (((EatNotesDay) schemes.get(0).getObj()).component1()) {
                mPointPaint.setColor(ContextCompat.getColor(getContext(), R.color.main_color));
            } else {
                return;
            }
        } else {
            return;
        }
        // The 3dp dot sits below the text baseline by the selection radius plus 2dp, which places
        // it just under the selected-day circle.
        canvas.drawCircle(cx, mTextBaseLine + y + mRadius + ViewUtils.dip2px(2), ViewUtils.dip2px(3), mPointPaint);
    }

    @Override
    protected void onDrawText(@NonNull Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // A selected day uses the select paint; other days use today's paint first, then the
        // scheme paint for scheme days in the current month, then the current-month or other-month
        // paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
