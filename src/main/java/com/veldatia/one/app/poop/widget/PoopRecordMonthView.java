/*
 * Draws each day cell of a calendar month: the day number, a circle behind the selected day and,
 * for days of the shown month with scheme data, the first record's icon inside a rounded outline
 * under the number. The library calls onPreviewHook, then onDrawSelected or onDrawScheme, then
 * onDrawText; each drawing step subtracts diff to lift content.
 */
package com.veldatia.one.app.poop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.tools_library.poop_record.entity.Data;
import com.veldatia.tools_library.poop_record.util.PoopIconUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.List;

public class PoopRecordMonthView extends MonthView {
    private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBitmapSize = ViewUtils.dip2px(16);
    private int mRectSize = ViewUtils.dip2px(20);
    private int mRadius;
    private int diff = ViewUtils.dip2px(10);

    public PoopRecordMonthView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);
        // rectPaint already exists here since field initializers run before the constructor body
        // regardless of declaration order.
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(ViewUtils.dip2px(0.5f));
        rectPaint.setColor(Color.parseColor("#E7E8EE"));
    }

    @Override
    protected void onPreviewHook() {
        // mRadius stays 0 until this hook runs; the icon and outline offsets below depend on it.
        mRadius = ViewUtils.dip2px(15);
    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2 - diff;
        if (hasScheme) {
            drawScheme(x, y, calendar, canvas);
        }
        if (calendar.isCurrentMonth()) {
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        }
        // Returning false keeps the library from calling onDrawScheme for this selected cell,
        // which is why the icon is drawn above when hasScheme is set.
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
        List<Calendar.Scheme> schemeList = calendar.getSchemes();
        if (ListUtil.isEmpty(schemeList)) {
            return;
        }
        // Only the first scheme and its first record's icon are shown.
        Calendar.Scheme scheme = schemeList.get(0);
        if (scheme.getObj() instanceof Data) {
            Data data = (Data) scheme.getObj();
            if (ListUtil.isEmpty(data.getRecords())) {
                return;
            }
            // From the cell centre, the 16 dp icon spans -8..+8 across and +9..+25 down (15 + 4 -
            // 10); the 20 dp outline spans -10..+10 and +7..+27 (15 + 2 - 10), a 2 dp margin all
            // round.
            int cx = x + mItemWidth / 2 - mBitmapSize / 2;
            int cy = y + mItemHeight / 2 + mRadius + ViewUtils.dip2px(4) - diff;
            if (!ListUtil.isEmpty(data.getRecords()) && data.getRecords().get(0) != null && !TextUtils.isEmpty(data.getRecords().get(0).getShape().getIcon_url())) {
                Bitmap bitmap = PoopIconUtils.INSTANCE.getPoopBitmap(data.getRecords().get(0).getShape().getIcon_url());
                // A missing bitmap skips only the icon; the outline is still drawn.
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, cx, cy, mBitmapPaint);
                }
            }
            int rectX = x + mItemWidth / 2 - mRectSize / 2;
            int rectY = y + mItemHeight / 2 + mRadius + ViewUtils.dip2px(2) - diff;
            RectF mFaceRect = new RectF(rectX, rectY, rectX + mRectSize, rectY + mRectSize);
            canvas.drawRoundRect(mFaceRect, ViewUtils.dip2px(4), ViewUtils.dip2px(4), rectPaint);
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        float baseLine = mTextBaseLine + y - diff;

        // Days outside the shown month only get their number in the other-month paint.
        if (!calendar.isCurrentMonth()) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, mOtherMonthTextPaint);
            return;
        }

        boolean isInRange = isInRange(calendar);

        // Paint priority: selected, then scheme days other than today (scheme paint only when in
        // range), then today, then in-range days, and any remaining day falls back to the
        // other-month paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, mSelectTextPaint);
        } else if (hasScheme && !calendar.isCurrentDay()) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine,
                calendar.isCurrentMonth() && isInRange ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? mCurDayTextPaint :
                calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    protected Paint rectPaint = new Paint();
}
