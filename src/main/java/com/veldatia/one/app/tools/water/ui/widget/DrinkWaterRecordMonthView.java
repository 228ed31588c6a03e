/*
 * Draws each day cell of a month calendar for water-drinking records. The day number and the
 * selection circle are lifted by diff. Current-month days whose first scheme holds a
 * WaterRecordCalendarData get a status icon below the circle. onDrawSelected and onDrawScheme both
 * call drawScheme, and onDrawText chooses the text paint by month, selection, scheme, today and
 * range.
 */
package com.veldatia.one.app.tools.water.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.water.entity.WaterRecordCalendarData;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.List;

public class DrinkWaterRecordMonthView extends MonthView {

    private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * mBitmapSize centres the icon horizontally: its left edge is half the cell width minus 8dp.
     */
    private int mBitmapSize = ViewUtils.dip2px(16);
    private int mRectSize = ViewUtils.dip2px(20);

    private int mRadius;
    protected Paint rectPaint = new Paint();

    /**
     * A 10dp shift that lifts the circle, the text baseline and the icon, leaving space below the
     * number.
     */
    private int diff = ViewUtils.dip2px(10);

    public DrinkWaterRecordMonthView(Context context) {
        super(context);

        //兼容硬件加速无效的代码
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(ViewUtils.dip2px(0.5f));
        rectPaint.setColor(Color.parseColor("#E7E8EE"));
    }

    @Override
    protected void onPreviewHook() {
        // mRadius is 0 until this hook runs, and both the circle and the icon's vertical offset
        // use it.
        mRadius = ViewUtils.dip2px(15);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2 - diff;

        if (hasScheme) {
            drawScheme(x, y, calendar, canvas);
        }

        //选中背景，仅当月绘制
        if (calendar.isCurrentMonth()) {
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        }
        // Returning false keeps MonthView from calling onDrawScheme afterwards, so a selected
        // day's icon comes only from the drawScheme call above.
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

        if (!calendar.isCurrentMonth()) {
            return;
        }

        List<Calendar.Scheme> schemes = calendar.getSchemes();
        if (!ListUtil.isEmpty(schemes)) {
            Object o = schemes.get(0).getObj();
            if (o instanceof WaterRecordCalendarData) {
                WaterRecordCalendarData data = (WaterRecordCalendarData) o;
                int cx = x + mItemWidth / 2 - mBitmapSize / 2;
                // The icon's top is the cell centre plus mRadius plus 4dp, minus diff, which puts
                // it 4dp under the selection circle.
                int cy = y + mItemHeight / 2 + mRadius + ViewUtils.dip2px(4) - diff;
                if (!TextUtils.isEmpty(data.getDrink_type())) {
                    Bitmap bitmap = null;
                    // Only "finished" and "processing" map to an icon, and any other non-empty
                    // type leaves bitmap null, so nothing is drawn. The drawable is fetched from
                    // the application context on every draw and cast to BitmapDrawable.
                    if (data.getDrink_type().equals("finished")) {
                        bitmap = ((BitmapDrawable) MyApplication.getContext().getResources()
                            .getDrawable(R.drawable.water_icon_finished)).getBitmap();
                    } else if (data.getDrink_type().equals("processing")) {
                        bitmap = ((BitmapDrawable) MyApplication.getContext().getResources()
                            .getDrawable(R.drawable.water_icon_prcessing)).getBitmap();

                    }
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, cx, cy, mBitmapPaint);
                    }
                }


            }
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final float baselineY = mTextBaseLine + y - diff;
        final int cx = x + mItemWidth / 2;
        if (!calendar.isCurrentMonth()) {  //非本月的日期
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mOtherMonthTextPaint);
            return;
        }

        // The paint choice works as follows: selection wins, today skips the scheme paint and
        // keeps mCurDayTextPaint, and days outside isInRange use the other-month paint.
        final boolean isInRange = isInRange(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme && !calendar.isCurrentDay()) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentMonth() && isInRange ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
