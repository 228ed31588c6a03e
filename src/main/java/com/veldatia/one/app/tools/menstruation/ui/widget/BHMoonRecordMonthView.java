/*
 * Draws one month of a period calendar for the haibin CalendarView library, marking period days,
 * predicted period days and ovulation days. The library calls the hooks here for each day cell:
 * drawScheme paints a band or icon, onDrawSelected adds the selection circle, and onDrawText draws
 * the day number in a color picked from the day's first scheme. Bands are built from three cell
 * shapes, a left cap, a full middle and a right cap, so consecutive days join into one strip
 * rounded at both ends. onPreviewHook fixes the radii, and the constructor prepares the paints and
 * ovulation icon once.
 */
package com.veldatia.one.app.tools.menstruation.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.veldatia.one.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.tools_library.period_record.entity.OvulationScheme;
import com.veldatia.tools_library.period_record.entity.PeriodScheme;
import com.veldatia.tools_library.period_record.entity.PredictionScheme;

import java.util.List;

public class BHMoonRecordMonthView extends MonthView {

    private Paint mPeriodPaint = new Paint();
    private Paint mCurrentBgPaint = new Paint();
    /**
     * Pale fill used for predicted period bands in place of mPeriodPaint.
     */
    private Paint mPredictionPaint = new Paint();
    private Paint mOvulationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Set in onPreviewHook to mRadius plus dip2px(2), so today's background circle is slightly
     * larger than bands and the selection circle.
     */
    private int mCurrentRadius;
    /**
     * Half-height of every band and radius of its caps and of the selection circle.
     */
    private int mRadius;

    private Bitmap mOvulationBitmap;

    /**
     * Used only to center the ovulation icon; drawBitmap draws the bitmap at its own size.
     */
    private int mBitmapSize = ViewUtils.dip2px(8);

    private int ovulationTextColor = Color.parseColor("#BB78EC");
    private int predictionTextColor = Color.parseColor("#99F66DA2");

    public BHMoonRecordMonthView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Loaded once here; drawScheme reuses this bitmap for every ovulation cell.
        initBitmap();
        mPeriodPaint.setAntiAlias(true);
        mPeriodPaint.setStyle(Paint.Style.FILL);
        mPeriodPaint.setColor(ContextCompat.getColor(getContext(), R.color.common_color_F66DA2));
        mPeriodPaint.setStrokeWidth(2);
        mCurrentBgPaint.setAntiAlias(true);
        mCurrentBgPaint.setStyle(Paint.Style.FILL);
        mCurrentBgPaint.setColor(Color.parseColor("#f66da2"));
        mCurrentBgPaint.setStrokeWidth(2);
        mPredictionPaint.setAntiAlias(true);
        mPredictionPaint.setStyle(Paint.Style.FILL);
        mPredictionPaint.setColor(Color.parseColor("#FFF3F9"));
        mPredictionPaint.setStrokeWidth(2);

        mOvulationPaint.setFilterBitmap(true);
        mOvulationPaint.setDither(true);

    }

    /**
     * Requires ic_period_ovulation_day to be a bitmap resource; any other drawable type fails this
     * cast with ClassCastException.
     */
    private void initBitmap() {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_period_ovulation_day);
        BitmapDrawable bd = (BitmapDrawable) drawable;
        mOvulationBitmap = bd.getBitmap();
    }

    @Override
    protected void onPreviewHook() {
        // Example: if dip2px(18) gives 36 px, bands are 72 px tall and today's circle radius is 36
        // plus dip2px(2).
        mRadius = ViewUtils.dip2px(18);
        mCurrentRadius = mRadius + ViewUtils.dip2px(2);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y,
            boolean hasScheme) {
        // (x, y) is the cell's top-left corner, as in every draw helper here.
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Band first, then circle, so the selection circle covers the band's middle.
        if (hasScheme) {
            drawScheme(x, y, calendar, canvas);
        }
        if (calendar.isCurrentMonth()) {
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        }
        return false;
    }

    private void drawCurrentDay(int cx, int cy, Canvas canvas) {
        canvas.drawCircle(cx, cy, mCurrentRadius, mCurrentBgPaint);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        if (calendar == null) return;
        drawScheme(x, y, calendar, canvas);
    }

    private void drawScheme(int x, int y, Calendar calendar, Canvas canvas) {
        // Days outside the shown month get no band or icon.
        if (!calendar.isCurrentMonth()) return;
        List<Calendar.Scheme> schemes = calendar.getSchemes();
        if (!ListUtil.isEmpty(schemes)) {
            // Only the first scheme is read, so the order in which schemes are added decides which
            // marking shows.
            if (schemes.get(0).getObj() instanceof PeriodScheme) {
                PeriodScheme scheme = (PeriodScheme) schemes.get(0).getObj();
                // Types 1, 2, 3 pick left cap, middle, right cap: a three-day run typed 1, 2, 3
                // becomes one strip rounded at both ends; other values draw nothing.
                if (scheme.getType() == 1) {
                    drawLeftCircleRect(x, y, canvas, mPeriodPaint);
                } else if (scheme.getType() == 2) {
                    drawRect(x, y, canvas, mPeriodPaint);
                } else if (scheme.getType() == 3) {
                    drawRightCircleRect(x, y, canvas, mPeriodPaint);
                }
            } else if (schemes.get(0).getObj() instanceof PredictionScheme) {
                PredictionScheme psc = (PredictionScheme) schemes.get(0).getObj();
                // Same cap, middle, cap pattern with codes 11, 12, 13 and the pale paint.
                if (psc.getType() == 11) {
                    drawLeftCircleRect(x, y, canvas, mPredictionPaint);
                } else if (psc.getType() == 12) {
                    drawRect(x, y, canvas, mPredictionPaint);
                } else if (psc.getType() == 13) {
                    drawRightCircleRect(x, y, canvas, mPredictionPaint);
                }
            } else if (schemes.get(0).getObj() instanceof OvulationScheme) {
                OvulationScheme scheme = (OvulationScheme) schemes.get(0).getObj();
                if (scheme.getType() == 12) {
                    // Centers the icon horizontally and puts its center dip2px(12) below the text
                    // baseline; with width 100 and a 16 px icon, x becomes x + 42.
                    x = x + mItemWidth / 2 - mBitmapSize / 2;
                    y = (int) (mTextBaseLine + y + ViewUtils.dip2px(12) - mBitmapSize / 2);
                    canvas.drawBitmap(mOvulationBitmap, x, y, mOvulationPaint);
                }
            }
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
            boolean isSelected) {
        float baseLineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        // Other-month days return early with plain text, so they never get today's circle or
        // scheme colors.
        if (!calendar.isCurrentMonth()) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLineY, mOtherMonthTextPaint);
            return;
        }
        // Drawn before the number so the text lands on top; a selected today shows
        // onDrawSelected's circle instead.
        if (calendar.isCurrentDay() && !isSelected) {
            drawCurrentDay(x + mItemWidth / 2, y + mItemHeight / 2, canvas);
        }
        boolean isInRange = isInRange(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLineY, mSelectTextPaint);
        } else if (hasScheme && !calendar.isCurrentDay()) {
            // mSchemeTextPaint is shared by all cells; if the list is empty or holds none of the
            // three types, the previous cell's color remains.
            List<Calendar.Scheme> schemes = calendar.getSchemes();
            if (!ListUtil.isEmpty(schemes)) {
                if (schemes.get(0).getObj() instanceof PeriodScheme) {
                    mSchemeTextPaint.setColor(Color.WHITE);
                } else if (schemes.get(0).getObj() instanceof PredictionScheme) {
                    mSchemeTextPaint.setColor(predictionTextColor);
                } else if (schemes.get(0).getObj() instanceof OvulationScheme) {
                    mSchemeTextPaint.setColor(ovulationTextColor);
                }

            }
            // Out-of-range days use the other-month paint even when they carry a scheme.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLineY, calendar.isCurrentMonth() && isInRange ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    /**
     * Band start: a circle at the cell center plus a rectangle to the right edge that meets the
     * next cell; with x 200 and width 100 it covers 250 to 300.
     */
    private void drawLeftCircleRect(int x, int y, Canvas canvas, Paint paint) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        RectF rectF = new RectF(cx, cy + mRadius, x + mItemWidth, cy - mRadius);
        canvas.drawCircle(cx, cy, mRadius, paint);
        canvas.drawRect(rectF, paint);
    }

    /**
     * Band middle: spans the cell's full width, 2 × mRadius tall around its vertical center.
     */
    private void drawRect(int x, int y, Canvas canvas, Paint paint) {
        int cy = y + mItemHeight / 2;
        RectF rectF = new RectF(x, cy + mRadius, x + mItemWidth, cy - mRadius);
        canvas.drawRect(rectF, paint);
    }

    /**
     * Band end: a rectangle from the left edge to the center, 200 to 250 in the same example, then
     * the circle that rounds it.
     */
    private void drawRightCircleRect(int x, int y, Canvas canvas, Paint paint) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        RectF rectF = new RectF(x, cy + mRadius, cx, cy - mRadius);
        canvas.drawRect(rectF, paint);
        canvas.drawCircle(cx, cy, mRadius, paint);
    }

}
