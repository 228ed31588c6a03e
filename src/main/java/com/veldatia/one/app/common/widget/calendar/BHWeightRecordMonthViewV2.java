/*
 * Draws each month-grid cell for a weight log in the same layout as BHWeightRecordMonthView, but
 * only the selected day gets a disc: a yellow one sized from the cell, under white day and weight
 * text. No dots are drawn, since onDrawScheme does nothing. onDrawText picks one of three branches
 * per cell and hands the text to setSchemesData. setSchemesData stacks the day number 6dp above
 * the baseline and the first scheme's weight 6dp below it.
 */
package com.veldatia.one.app.common.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

import com.veldatia.one.R;
import com.veldatia.one.model.mine.WeightRecord;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.utils.WeightUnitManager;

import java.util.List;

public class BHWeightRecordMonthViewV2 extends MonthView {

    private Paint mGreenPointPaint  = new Paint();
    private Paint mYellowPointPaint = new Paint();
    private Paint mWeightTvPaint    = new Paint();
    /**
     * 白色画笔，用于有背景色时的体重文字
     */
    private Paint mWeightWhiteTvPaint = new Paint();
    /**
     * 白色画笔，用于选中或今天的日期数字
     */
    private Paint mCurrentPaint = new Paint();
    private int     mRadius;
    private int     mPointRadius = ViewUtils.dip2px(2.5f);
    private float   mPointMargin = ViewUtils.dip2px(3) * 1.5f;

    public BHWeightRecordMonthViewV2(Context context) {
        super(context);
        mGreenPointPaint.setAntiAlias(true);
        mGreenPointPaint.setStyle(Paint.Style.FILL);
        mGreenPointPaint.setColor(ContextCompat.getColor(getContext(), R.color.main_color));

        mYellowPointPaint.setAntiAlias(true);
        mYellowPointPaint.setStyle(Paint.Style.FILL);
        mYellowPointPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_FFA219));

        mWeightTvPaint.setAntiAlias(true);
        mWeightTvPaint.setTextSize(ViewUtils.dip2px(11));
        mWeightTvPaint.setTextAlign(Paint.Align.CENTER);
        mWeightTvPaint.setColor(ContextCompat.getColor(getContext(), R.color.common_color_A8ACBC));

        mWeightWhiteTvPaint.setAntiAlias(true);
        mWeightWhiteTvPaint.setTextSize(ViewUtils.dip2px(11));
        mWeightWhiteTvPaint.setTextAlign(Paint.Align.CENTER);
        mWeightWhiteTvPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));

        mCurrentPaint.setAntiAlias(true);
        mCurrentPaint.setTextSize(ViewUtils.dip2px(14));
        mCurrentPaint.setTextAlign(Paint.Align.CENTER);
        mCurrentPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    @Override
    protected void onPreviewHook() {
        // Radius is two fifths of the shorter cell side, truncated, minus 2dp in pixels. A
        // 100x120px cell gives 40px minus the pixel value of 2dp.
        mRadius = (int) (Math.min(mItemWidth, mItemHeight) / 5f * 2) - ViewUtils.dip2px(2);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Returns true without drawing. The yellow disc for the selected day is drawn in
        // onDrawText.
        return true;
    }

    /**
     * Left empty, so cells with a scheme get no dots. The weight text from onDrawText is the only
     * mark of a record.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    }

    private void drawPoint(Canvas canvas, Calendar calendar, int y, int x) {
        List<Calendar.Scheme> scheme = calendar.getSchemes();
        if (ListUtil.isEmpty(scheme)) return;
        if (scheme.get(0).getObj() instanceof WeightRecord) {
            float cy = mTextBaseLine + y + mRadius - ViewUtils.dip2px(2.5f);
            WeightRecord record = (WeightRecord) scheme.get(0).getObj();
            if (!record.isByHand() && record.photos != null && record.photos.size() > 0) {
                // 即记录了体重又放了图片
                canvas.drawCircle(x - mPointMargin, cy, mPointRadius, mGreenPointPaint);
                canvas.drawCircle(x + mPointMargin, cy, mPointRadius, mYellowPointPaint);
            } else if (!record.isByHand()) {
                // 只记录了体重
                canvas.drawCircle(x, cy, mPointRadius, mGreenPointPaint);
            } else if (record.photos != null && record.photos.size() > 0) {
                // 只放了图片
                canvas.drawCircle(x, cy, mPointRadius, mYellowPointPaint);
            }
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx= x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Today, when not selected, is drawn with the white selected-style paints and no disc.
        if (calendar.isCurrentDay() && !isSelected) {
            setSchemesData(canvas, calendar, y, cx, true);
        } else if (isSelected) { //选中则黄底白字
            // The disc is centred on the cell centre, not on the baseline used for the text.
            canvas.drawCircle(cx, cy, mRadius, mYellowPointPaint);
            setSchemesData(canvas, calendar, y, cx, true);
        } else { //没有选中控制文字颜色
            // Plain days, including adjacent-month ones, use the library's month paints for the
            // day number and grey for the weight.
            setSchemesData(canvas, calendar, y, cx, false);
        }
    }

    /**
     * isSelected switches both texts to white paints. onDrawText passes true for the selected day
     * and for an unselected today.
     */
    private void setSchemesData(Canvas canvas, Calendar calendar, int y, int cx, boolean isSelected) {
        int textAbsMargin = ViewUtils.dip2px(6);
        // The day number goes 6dp above the baseline and the weight 6dp below.
        setDayText(canvas, calendar, cx, mTextBaseLine + y - textAbsMargin, isSelected);
        try {
            List<Calendar.Scheme> scheme = calendar.getSchemes();
            // With no scheme, only the day number is drawn.
            if (ListUtil.isEmpty(scheme))return;
            if (scheme.get(0).getObj() instanceof WeightRecord) {
                if (((WeightRecord) scheme.get(0).getObj()).weight != null) {
                    // weight is parsed with Float.valueOf, converted by WeightUnitManager and
                    // formatted by NumberUtils.formatFloatWithOneDot. A value that fails to parse
                    // throws into the catch, skipping the weight while the day number stays drawn.
                    setWeightText(canvas, calendar, NumberUtils.formatFloatWithOneDot(WeightUnitManager.INSTANCE.getWeight(getContext(),
                            Float.valueOf(((WeightRecord) scheme.get(0).getObj()).weight))), cx, mTextBaseLine + y + textAbsMargin, isSelected);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDayText(Canvas canvas, Calendar calendar, int baseX, float baseY, boolean isSelected) {
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    baseX,
                    baseY,
                    mCurrentPaint);
        } else {
            // Today has no special case here, because onDrawText always passes true for it and it
            // never reaches this branch.
            canvas.drawText(String.valueOf(calendar.getDay()), baseX,
                    baseY,
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    private void setWeightText(Canvas canvas, Calendar calendar, String str, int baseX, float baseY, boolean isSelected) {
        if (isSelected) {
            canvas.drawText(str,
                    baseX,
                    baseY,
                    mWeightWhiteTvPaint);
        } else {
            // Unselected weight always uses the grey paint; today is drawn with the white one.
            canvas.drawText(str, baseX,
                    baseY,
                    mWeightTvPaint);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
