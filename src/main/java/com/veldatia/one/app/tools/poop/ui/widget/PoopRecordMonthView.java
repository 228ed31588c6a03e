/*
 * Draws each day cell of a month calendar for poop records. The day number and the selection
 * circle are shifted up by diff. Current-month days whose first scheme holds a Data with records
 * get a framed icon, from the first record's shape, below the circle. onDrawSelected and
 * onDrawScheme both go through drawScheme, so the icon shows whether or not the day is selected.
 * onDrawText picks the paint by month, selection, scheme, today and range.
 */
package com.veldatia.one.app.tools.poop.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.tools_library.poop_record.entity.Data;
import com.veldatia.one.app.tools.poop.utils.PoopIconUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.List;

public class PoopRecordMonthView extends MonthView {

    private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The icon is 16dp and its outline frame is 20dp, and drawScheme offsets them by 2dp, so the
     * icon sits centred in the frame with 2dp of space on each side.
     */
    private int mBitmapSize = ViewUtils.dip2px(16);
    private int mRectSize = ViewUtils.dip2px(20);

    private int mRadius;
    protected Paint rectPaint = new Paint();

    /**
     * A 10dp upward shift applied to the circle, the text baseline and the icon, which leaves room
     * under the number for the icon.
     */
    private int diff = ViewUtils.dip2px(10);

    public PoopRecordMonthView(Context context) {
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
        // mRadius stays 0 until this hook runs, and both the selection circle and the icon's
        // position below it depend on it.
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
        if (calendar.isCurrentMonth())
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        // Returning false keeps MonthView from also calling onDrawScheme for this day, which is
        // why drawScheme is called directly above.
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
            if (o instanceof Data) {
                Data data = (Data) o;
                if (!ListUtil.isEmpty(data.getRecords())) {
                    int cx = x + mItemWidth / 2 - mBitmapSize / 2;
                    // The icon's top sits 4dp below the circle's bottom edge: cell centre plus
                    // mRadius plus 4dp, minus diff.
                    int cy = y + mItemHeight / 2 + mRadius + ViewUtils.dip2px(4) - diff;
                    if (!ListUtil.isEmpty(data.getRecords()) && data.getRecords().get(0) != null
                        && !TextUtils.isEmpty(data.getRecords().get(0).getShape().getIcon_url())) {

                        Bitmap bitmap = PoopIconUtils.INSTANCE.getPoopBitmap(
                            data.getRecords().get(0).getShape().getIcon_url());
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, cx, cy, mBitmapPaint);
                        }
                    }

                    // The frame is drawn whenever records exist, even when the first record has no
                    // icon URL or the bitmap comes back null.
                    cx = x + mItemWidth / 2 - mRectSize / 2;
                    cy = y + mItemHeight / 2 + mRadius + ViewUtils.dip2px(2) - diff;
                    canvas.drawRoundRect(new RectF(cx, cy, cx + mRectSize, cy + mRectSize),
                        ViewUtils.dip2px(4), ViewUtils.dip2px(4), rectPaint);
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

        // Selection outranks everything. A scheme day that is today skips the scheme branch, so it
        // keeps mCurDayTextPaint. Days outside isInRange fall back to the other-month paint.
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
