/*
 * Draws a month grid of period-tracking day cells on top of the calendar library's MonthView. For
 * days of the shown month, the first scheme attached to a day decides the background: PeriodScheme
 * and PredictionScheme types become start, middle or end pieces of one band running across
 * neighbouring cells, and an OvulationScheme of type 12 puts a small icon under the number.
 * onDrawText then colours the day number by selection, today, scheme kind and range, and fills a
 * slightly larger circle behind today's number when today is not selected.
 */
package com.veldatia.tools_library.period_record.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.veldatia.tools_library.R;
import com.veldatia.tools_library.period_record.entity.OvulationScheme;
import com.veldatia.tools_library.period_record.entity.PeriodScheme;
import com.veldatia.tools_library.period_record.entity.PredictionScheme;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.List;

public class BHMoonRecordMonthView extends MonthView {

    private Paint mPeriodPaint = new Paint();
    private Paint mCurrentBgPaint = new Paint();
    private Paint mPredictionPaint = new Paint();
    private Paint mOvulationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mRadius;
    private int mCurrentRadius;
    /**
     * Used only to centre the ovulation icon; drawBitmap draws the bitmap at its own pixel size,
     * so the centring is exact only when that size equals 8dp.
     */
    private int mBitmapSize = ViewUtils.dip2px(8);

    private int ovulationTextColor = Color.parseColor("#BB78EC");
    private int predictionTextColor = Color.parseColor("#99F66DA2");

    private Bitmap mOvulationBitmap;

    public BHMoonRecordMonthView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initBitmap();
        /*经期背景*/
        mPeriodPaint.setAntiAlias(true);
        mPeriodPaint.setStyle(Paint.Style.FILL);
        mPeriodPaint.setColor(ContextCompat.getColor(getContext(), R.color.common_color_F66DA2));
        mPeriodPaint.setStrokeWidth(2);
        /*当前日期背景*/
        mCurrentBgPaint.setAntiAlias(true);
        mCurrentBgPaint.setStyle(Paint.Style.FILL);
        mCurrentBgPaint.setColor(Color.parseColor("#f66da2"));
        mCurrentBgPaint.setStrokeWidth(2);
        /*预测日期背景*/
        mPredictionPaint.setAntiAlias(true);
        mPredictionPaint.setStyle(Paint.Style.FILL);
        mPredictionPaint.setColor(Color.parseColor("#FFF3F9"));
        mPredictionPaint.setStrokeWidth(2);

        mOvulationPaint.setFilterBitmap(true);
        mOvulationPaint.setDither(true);
    }

    private void initBitmap() {
        // The cast needs the resource to be a bitmap image; a vector or other drawable type would
        // throw ClassCastException here.
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_period_ovulation_day);
        mOvulationBitmap = drawable.getBitmap();
    }

    @Override
    protected void onPreviewHook() {
        // At density 3, mRadius is 54px and mCurrentRadius 60px, so today's circle reaches 6px
        // past the selection circle and the band ends.
        mRadius = ViewUtils.dip2px(18);
        mCurrentRadius = mRadius+ViewUtils.dip2px(2);
    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // The scheme shape is drawn first so the selection circle is painted over it rather than
        // hidden under it.
        if (hasScheme) {
            drawScheme(x, y, calendar, canvas);
        }
        if (calendar.isCurrentMonth()) {
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        }
        return false;
    }

    private void drawCurrentDay(int x, int y, Canvas canvas) {
        canvas.drawCircle(x, y, mCurrentRadius, mCurrentBgPaint);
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
            return;/*当前月以外日期不绘制圈圈*/
        }
        List<Calendar.Scheme> schemes = calendar.getSchemes();
        // Only the first scheme is read; later schemes on the same day are ignored, and unknown
        // type codes draw nothing.
        if (!ListUtil.isEmpty(schemes)) {
            if (schemes.get(0).getObj() instanceof PeriodScheme) {
                PeriodScheme scheme = (PeriodScheme) schemes.get(0).getObj();
                // Types 1, 2 and 3 mark the first, middle and last day of a run; drawn side by
                // side they join into one pill-shaped band.
                if (scheme.getType() == 1) {
                    drawLeftCircleRect(x, y, canvas, mPeriodPaint);
                } else if (scheme.getType() == 2) {
                    drawRect(x, y, canvas, mPeriodPaint);
                } else if (scheme.getType() == 3) {
                    drawRightCircleRect(x, y, canvas, mPeriodPaint);
                }
            } else if (schemes.get(0).getObj() instanceof PredictionScheme) {
                PredictionScheme scheme = (PredictionScheme) schemes.get(0).getObj();
                // Same start, middle and end pattern, with codes raised by 10, in the pale
                // prediction fill.
                if (scheme.getType() == 11) {
                    drawLeftCircleRect(x, y, canvas, mPredictionPaint);
                } else if (scheme.getType() == 12) {
                    drawRect(x, y, canvas, mPredictionPaint);
                } else if (scheme.getType() == 13) {
                    drawRightCircleRect(x, y, canvas, mPredictionPaint);
                }
            } else if (schemes.get(0).getObj() instanceof OvulationScheme) {
                OvulationScheme scheme = (OvulationScheme) schemes.get(0).getObj();
                if (scheme.getType() == 12) {/*排卵日标记*/
                    // Centres the icon horizontally and puts its centre 12dp below the text
                    // baseline; with x=200, cell width 100px and a 24px icon, the left edge is
                    // 238.
                    int bitmapX = x + mItemWidth / 2 - mBitmapSize / 2;
                    int bitmapY = (int) (y + mTextBaseLine + ViewUtils.dip2px(12) - mBitmapSize / 2);
                    canvas.drawBitmap(mOvulationBitmap, bitmapX, bitmapY, mOvulationPaint);
                }
            }
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final float baseLine = y + mTextBaseLine;
        int cx = x + mItemWidth / 2;
        if (!calendar.isCurrentMonth()) { /*当前月以外的日期*/
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, mOtherMonthTextPaint);
            return;
        }
        // The circle is drawn before the number so the text stays on top; a selected today gets
        // the selection circle from onDrawSelected instead.
        if (calendar.isCurrentDay() && !isSelected) {
            drawCurrentDay(x + mItemWidth / 2, y + mItemHeight / 2, canvas);
        }
        boolean isInRange = isInRange(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, mSelectTextPaint);
        } else if (hasScheme && !calendar.isCurrentDay()) {
            List<Calendar.Scheme> schemes = calendar.getSchemes();
            if (!ListUtil.isEmpty(schemes)) {
                // mSchemeTextPaint is shared by all cells; if the first scheme matches none of
                // these kinds, its colour stays whatever the previous cell set.
                if (schemes.get(0).getObj() instanceof PeriodScheme) {
                    mSchemeTextPaint.setColor(Color.WHITE);
                } else if (schemes.get(0).getObj() instanceof PredictionScheme) {
                    mSchemeTextPaint.setColor(predictionTextColor);
                } else if (schemes.get(0).getObj() instanceof OvulationScheme) {
                    mSchemeTextPaint.setColor(ovulationTextColor);
                }
            }
            // isCurrentMonth() is always true at this point, so only isInRange picks between the
            // scheme paint and the other-month paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, (calendar.isCurrentMonth() && isInRange) ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {

            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }


    /**
     * Start of a run: a circle at the cell centre plus a rectangle from the centre to the right
     * edge, between cy - mRadius and cy + mRadius, giving a rounded left end; with x=200 and width
     * 100 the rectangle spans 250 to 300.
     */
    private void drawLeftCircleRect(int x, int y, Canvas canvas, Paint paint) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        RectF rectF = new RectF(cx, cy + mRadius, x + mItemWidth, cy - mRadius);
        canvas.drawCircle(cx, cy, mRadius, paint);
        canvas.drawRect(rectF, paint);
    }

    /**
     * Middle of a run: a band across the full cell width, as tall as the end caps so neighbouring
     * pieces line up.
     */
    private void drawRect(int x, int y, Canvas canvas, Paint paint) {
        int cy = y + mItemHeight / 2;
        RectF rectF = new RectF(x, cy + mRadius, x + mItemWidth, cy - mRadius);
        canvas.drawRect(rectF, paint);
    }

    /**
     * End of a run, mirroring drawLeftCircleRect: a rectangle from the left edge to the centre,
     * then a circle that rounds the right end.
     */
    private void drawRightCircleRect(int x, int y, Canvas canvas, Paint paint) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        RectF rectF = new RectF(x, cy + mRadius, cx, cy - mRadius);
        canvas.drawRect(rectF, paint);
        canvas.drawCircle(cx, cy, mRadius, paint);
    }

}
