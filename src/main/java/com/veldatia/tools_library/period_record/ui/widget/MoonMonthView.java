/*
 * Draws each day cell of a month calendar on top of the library's MonthView hooks. For
 * current-month days, the first scheme attached to a day sets the background: solid bands for
 * period types, dashed outlined bands with a light fill for prediction types, a filled circle for
 * one ovulation type, and a small dot under the cell when a pregnancy log is present.
 * onPreviewHook sets the radii every drawing helper reads, so it must run before any drawing hook.
 * onDrawSelected and onDrawScheme share drawScheme, and onDrawText picks the day-number color from
 * the same first scheme.
 */
package com.veldatia.tools_library.period_record.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.tools_library.R;
import com.veldatia.tools_library.period_record.entity.OvulationScheme;
import com.veldatia.tools_library.period_record.entity.PeriodScheme;
import com.veldatia.tools_library.period_record.entity.PredictionScheme;
import com.veldatia.tools_library.period_record.entity.PregnancyLog;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.List;

/**
 * Draws only the current month's days with scheme backgrounds; other-month days get just their
 * number in the other-month text paint.
 */
public class MoonMonthView extends MonthView {

    private final Paint mPeriodPaint = new Paint();
    private final Paint mPredictionPaint = new Paint();
    /**
     * Fills the inside of a dashed prediction outline; the dashed stroke itself uses
     * mPredictionPaint.
     */
    private final Paint mPredictionFillingPaint = new Paint();
    /**
     * Recolored twice on each drawCurrentDay call, so its color at any other moment is whatever
     * the last call left.
     */
    private final Paint mCurrentBgPaint = new Paint();
    private final Paint mOvulationPaint = new Paint();
    /**
     * Inset applied to prediction fills. The dashed stroke is 1.5dp wide and centered on its path,
     * so it reaches 0.75dp inward. A 1dp inset keeps the fill just inside the dashes.
     */
    private final int dashStrokeWidth = ViewUtils.dip2px(1);
    private final int ovulationTextColor;
    /**
     * Half the height of every band and the radius of every day circle; it stays 0 until
     * onPreviewHook runs.
     */
    private int mRadius;
    private int mPointRadius;

    public MoonMonthView(Context context) {
        super(context);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.initBitmap();
        mPeriodPaint.setAntiAlias(true);
        mPeriodPaint.setStyle(Paint.Style.FILL);
        mPeriodPaint.setColor(ContextCompat.getColor(getContext(), R.color.moon_main_color));

        mPredictionFillingPaint.setAntiAlias(true);
        mPredictionFillingPaint.setStyle(Paint.Style.FILL);
        mPredictionFillingPaint.setColor(Color.parseColor("#33FF9B9C"));

        mPredictionPaint.setAntiAlias(true);
        mPredictionPaint.setStyle(Paint.Style.STROKE);
        mPredictionPaint.setColor(ContextCompat.getColor(getContext(), R.color.moon_main_color));
        // Dashes are 10px on and 10px off, starting at phase 0.
        mPredictionPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        mPredictionPaint.setStrokeWidth(ViewUtils.dip2px(1.5f));

        mCurrentBgPaint.setAntiAlias(true);
        mCurrentBgPaint.setStyle(Paint.Style.FILL);

        mOvulationPaint.setAntiAlias(true);
        mOvulationPaint.setStyle(Paint.Style.FILL);
        mOvulationPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_52B1FF));

        ovulationTextColor = ContextCompat.getColor(getContext(), R.color.color_8ECBFD);
    }

    @Override
    protected void onPreviewHook() {
        // Both radii are recomputed here, so any helper that runs before this hook draws with zero
        // size.
        mRadius = ViewUtils.dip2px(17);
        mPointRadius = ViewUtils.dip2px(3);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y,
                                     boolean hasScheme) {
        //绘制选中效果
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        // The scheme background is drawn first so the selection circle is painted over it.
        if (hasScheme) {
            drawScheme(x, y, cx, cy, calendar, canvas);
        }
        // Selected days from neighbouring months get no circle, which matches drawScheme skipping
        // them too.
        if (calendar.isCurrentMonth()) {
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        }
        // Returns false after drawing the scheme itself, so the scheme background is not left to a
        // separate pass for this cell.
        return false;
    }

    /**
     * Draws a 2dp ring: a full grey disc, then a white disc 2dp smaller over it. With mRadius at
     * 17dp the white disc has a 15dp radius.
     */
    private void drawCurrentDay(int cx, int cy, Canvas canvas) {
        mCurrentBgPaint.setColor(ContextCompat.getColor(getContext(), R.color.common_color_DFE0E5));
        canvas.drawCircle(cx, cy, mRadius, mCurrentBgPaint);
        mCurrentBgPaint.setColor(ContextCompat.getColor(getContext(), R.color.common_white_FFFFFFFF));
        canvas.drawCircle(cx, cy, mRadius - VIewExKt.dp2px(2f), mCurrentBgPaint);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // Guards against a null day before its coordinates and schemes are read.
        if (calendar == null) {
            return;
        }
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        drawScheme(x, y, cx, cy, calendar, canvas);
    }

    /**
     * Only schemes.get(0) is read. Any further schemes on the same day are ignored, and an empty
     * or missing list draws nothing.
     */
    private void drawScheme(int x, int y, int cx, int cy, Calendar calendar, Canvas canvas) {
        if (!calendar.isCurrentMonth()) {
            return;
        }
        List<Calendar.Scheme> schemes = calendar.getSchemes();
        if (ListUtil.isEmpty(schemes)) {
            return;
        }
        if (schemes.get(0).getObj() instanceof PeriodScheme) {
            PeriodScheme scheme = (PeriodScheme) schemes.get(0).getObj();
            // Type 1 starts a band with a round left end, 2 continues it across the whole cell
            // width, and 3 ends it with a round right end. Any other type draws no band but can
            // still get the dot.
            if (scheme.getType() == 1) {
                drawLeftCircleRect(x, y, canvas, mPeriodPaint);
            } else if (scheme.getType() == 2) {
                drawRect(x, y, canvas, mPeriodPaint);
            } else if (scheme.getType() == 3) {
                drawRightCircleRect(x, y, canvas, mPeriodPaint);
            }
            if (((PeriodScheme) schemes.get(0).getObj()).isHashPregnancyLog()) {
                drawCenterPoint(canvas, cx, cy);
            }
        } else if (schemes.get(0).getObj() instanceof PredictionScheme) {
            PredictionScheme scheme = (PredictionScheme) schemes.get(0).getObj();
            // Prediction types 11, 12 and 13 map to the same start, middle and end shapes as the
            // period types, drawn dashed instead of solid.
            if (scheme.getType() == 11) {
                drawLeftCircleDash(x, y, canvas);
            } else if (scheme.getType() == 12) {
                drawRectDash(x, y, canvas);
            } else if (scheme.getType() == 13) {
                drawRightCircleDash(x, y, canvas);
            }

            if (((PredictionScheme) schemes.get(0).getObj()).isHashPregnancyLog()) {
                drawCenterPoint(canvas, cx, cy);
            }
        } else if (schemes.get(0).getObj() instanceof OvulationScheme) {
            // Only ovulation type 12 gets a filled circle. Other ovulation types draw nothing
            // here, and onDrawText shows their number in ovulationTextColor.
            if (((OvulationScheme) schemes.get(0).getObj()).getType() == 12) {
                canvas.drawCircle(cx, cy, mRadius, mOvulationPaint);
            }
            if (((OvulationScheme) schemes.get(0).getObj()).isHashPregnancyLog()) {
                drawCenterPoint(canvas, cx, cy);
            }
        } else if (schemes.get(0).getObj() instanceof PregnancyLog) {
            drawCenterPoint(canvas, cx, cy);
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final float cy = y + mTextBaseLine;
        int cx = x + mItemWidth / 2;
        //当前月被标记和选中状态下的字体颜色不同
        if (!calendar.isCurrentMonth()) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy, mOtherMonthTextPaint);
            return;
        }

        // The today ring is drawn only when nothing else fills the cell. Scheme branches below
        // draw it again where their background leaves the cell empty.
        if (calendar.isCurrentDay() && !hasScheme && !isSelected) {
            drawCurrentDay(x + mItemWidth / 2, y + mItemHeight / 2, canvas);
        }
        boolean isInRange = isInRange(calendar);

        // The selected paint wins over any scheme color. The selection circle was already drawn by
        // onDrawSelected.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy, mSelectTextPaint);
        } else if (hasScheme) {
            List<Calendar.Scheme> schemes = calendar.getSchemes();
            if (!ListUtil.isEmpty(schemes)) {
                if (schemes.get(0).getObj() instanceof PeriodScheme) {
                    // mSchemeTextPaint is shared, so it is recolored on every call to match the
                    // first scheme's background: white on solid shapes and dark text on dashed or
                    // empty ones.
                    mSchemeTextPaint.setColor(Color.WHITE);
                } else if (schemes.get(0).getObj() instanceof PredictionScheme) {
                    mSchemeTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.common_color_373D52));
                } else if (schemes.get(0).getObj() instanceof OvulationScheme) {
                    if (((OvulationScheme) schemes.get(0).getObj()).getType() == 12) {
                        mSchemeTextPaint.setColor(Color.WHITE);
                    } else {
                        mSchemeTextPaint.setColor(ovulationTextColor);
                    }
                } else if (schemes.get(0).getObj() instanceof PregnancyLog) {
                    mSchemeTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.common_color_373D52));
                    if (calendar.isCurrentDay()) {
                        drawCurrentDay(x + mItemWidth / 2, y + mItemHeight / 2, canvas);
                    }
                } else if (calendar.isCurrentDay()) {
                    drawCurrentDay(x + mItemWidth / 2, y + mItemHeight / 2, canvas);
                }
            }
            // Falls back to the other-month paint when isInRange returned false. Because of the
            // early return, isCurrentMonth is always true here.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy,
                    calendar.isCurrentMonth() && isInRange ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            // Today's paint takes priority. Otherwise an out-of-range day is drawn like a
            // neighbouring-month day.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    private void drawCenterPoint(Canvas canvas, int cx, int cy) {
        // Places the dot so its top edge sits 4dp below the day circle. With mRadius 17dp and
        // mPointRadius 3dp, the dot's center is 24dp below the cell center.
        int realCy = cy + mRadius + VIewExKt.dp2px(4) + mPointRadius;
        // Recolors the library's shared scheme paint on every call before using it.
        mSchemePaint.setColor(Color.parseColor("#D0D2DE"));
        canvas.drawCircle(cx, realCy, mPointRadius, mSchemePaint);
    }

    private void initBitmap() {

    }

    /**
     * Starts a solid band: a full circle at the cell center plus a bar from the center to the
     * cell's right edge, 2*mRadius tall. The neighbouring cell's middle bar can then continue it
     * seamlessly.
     */
    private void drawLeftCircleRect(int x, int y, Canvas canvas, Paint mPeriodPaint) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        RectF leftHalfRect = new RectF(cx, cy + mRadius, x + mItemWidth, cy - mRadius);
        canvas.drawCircle(cx, cy, mRadius, mPeriodPaint);
        canvas.drawRect(leftHalfRect, mPeriodPaint);
    }

    private void drawLeftCircleDash(int x, int y, Canvas canvas) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        RectF leftCircleRect = new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
        // Starts at -90 (top) and sweeps 180 degrees counter-clockwise through the left side to
        // the bottom. Android measures angles clockwise from the right, so this outlines only the
        // left half.
        canvas.drawArc(leftCircleRect, -90, -180, false, mPredictionPaint);
        canvas.drawLine(cx, cy - mRadius, x + mItemWidth, cy - mRadius, mPredictionPaint);
        canvas.drawLine(cx, cy + mRadius, x + mItemWidth, cy + mRadius, mPredictionPaint);

        leftCircleRect = new RectF(cx - mRadius + dashStrokeWidth, cy - mRadius + dashStrokeWidth
                , cx + mRadius - dashStrokeWidth, cy + mRadius - dashStrokeWidth);
        // Passing useCenter as true fills a half-disc rather than a thin segment. The rect below
        // fills the rest of the band toward the right edge.
        canvas.drawArc(leftCircleRect, -90, -180, true, mPredictionFillingPaint);
        canvas.drawRect(new RectF(cx, cy - mRadius + dashStrokeWidth, x + mItemWidth,
                cy + mRadius - dashStrokeWidth), mPredictionFillingPaint);
    }

    /**
     * A full-width bar, 2*mRadius tall, used for days in the middle of a period band.
     */
    private void drawRect(int x, int y, Canvas canvas, Paint mPeriodPaint) {
        int cy = y + mItemHeight / 2;
        RectF halfRect = new RectF(x, cy + mRadius, x + mItemWidth, cy - mRadius);
        canvas.drawRect(halfRect, mPeriodPaint);
    }

    /**
     * Dashed top and bottom edges only, with no ends, so consecutive middle cells read as one open
     * band.
     */
    private void drawRectDash(int x, int y, Canvas canvas) {
        int cy = y + mItemHeight / 2;
        canvas.drawLine(x, cy - mRadius, x + mItemWidth, cy - mRadius, mPredictionPaint);
        canvas.drawLine(x, cy + mRadius, x + mItemWidth, cy + mRadius, mPredictionPaint);

        RectF halfRect = new RectF(x, cy - mRadius + dashStrokeWidth, x + mItemWidth,
                cy + mRadius - dashStrokeWidth);
        canvas.drawRect(halfRect, mPredictionFillingPaint);
    }

    /**
     * Ends a band: a bar from the cell's left edge to its center, then a circle at the center that
     * rounds off the right end.
     */
    private void drawRightCircleRect(int x, int y, Canvas canvas, Paint mPeriodPaint) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        RectF rightHalfRect = new RectF(x, cy + mRadius, cx, cy - mRadius);
        canvas.drawRect(rightHalfRect, mPeriodPaint);
        canvas.drawCircle(cx, cy, mRadius, mPeriodPaint);
    }

    private void drawRightCircleDash(int x, int y, Canvas canvas) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        RectF rightCircleRect = new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
        // -270 equals 90 (bottom). Sweeping 180 degrees counter-clockwise passes through 0 (right)
        // to the top, outlining the right half.
        canvas.drawArc(rightCircleRect, -270, -180, false, mPredictionPaint);
        canvas.drawLine(x, cy - mRadius, cx, cy - mRadius, mPredictionPaint);
        canvas.drawLine(x, cy + mRadius, cx, cy + mRadius, mPredictionPaint);

        rightCircleRect = new RectF(cx - mRadius + dashStrokeWidth, cy - mRadius + dashStrokeWidth
                , cx + mRadius - dashStrokeWidth, cy + mRadius - dashStrokeWidth);
        canvas.drawArc(rightCircleRect, -270, -180, true, mPredictionFillingPaint);
        // Fills from the left edge to the center, inset by dashStrokeWidth, to meet the half-disc
        // drawn just above.
        canvas.drawRect(new RectF(x, cy - mRadius + dashStrokeWidth, cx,
                cy + mRadius - dashStrokeWidth), mPredictionFillingPaint);
    }
}
