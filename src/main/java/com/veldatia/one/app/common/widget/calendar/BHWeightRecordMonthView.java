/*
 * Draws each month-grid cell for a weight log. The day number sits 6dp above the text baseline,
 * with the first scheme's weight, converted by WeightUnitManager, 6dp below it. Today and the
 * selected day get a filled disc of 18dp radius behind white text. onDrawText routes all text
 * through setSchemesData, whose flag picks white or normal paints in setDayText and setWeightText.
 * onDrawScheme adds up to two small dots under the text, read only from a first scheme object that
 * is a WeightRecord.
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

public class BHWeightRecordMonthView extends MonthView {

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
    /**
     * Disc radius for today and the selected day, set in onPreviewHook before cells are drawn.
     */
    private int     mRadius;
    private int     mPointRadius = ViewUtils.dip2px(2.5f);
    /**
     * Horizontal offset of each dot's centre from the cell centre when two dots are shown: 1.5
     * times 3dp in pixels.
     */
    private float   mPointMargin = ViewUtils.dip2px(3) * 1.5f;

    public BHWeightRecordMonthView(Context context) {
        super(context);
        mGreenPointPaint.setAntiAlias(true);
        mGreenPointPaint.setStyle(Paint.Style.FILL);
        mGreenPointPaint.setColor(ContextCompat.getColor(getContext(), R.color.common_color_00C4B3));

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
        mRadius = ViewUtils.dip2px(18);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Returns true without drawing, so the library still calls onDrawScheme and the selected
        // day keeps its dots. Its yellow disc is drawn in onDrawText instead.
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        if (calendar == null) return;
        // Passes the cell's horizontal centre as x, which drawPoint uses as the dot centre.
        drawPoint(canvas, calendar, y, x + mItemWidth / 2);
    }

    private void drawPoint(Canvas canvas, Calendar calendar, int y, int x) {
        List<Calendar.Scheme> scheme = calendar.getSchemes();
        if (ListUtil.isEmpty(scheme)) return;
        if (scheme.get(0).getObj() instanceof WeightRecord) {
            // Dots sit mRadius minus 2.5dp below the text baseline. With the 18dp radius that is
            // 15.5dp, below the weight text drawn at +6dp.
            float cy = mTextBaseLine + y + mRadius - ViewUtils.dip2px(2.5f);
            WeightRecord record = (WeightRecord) scheme.get(0).getObj();
            // A record not entered by hand that has at least one photo gets a green dot left of
            // centre and a yellow one right. Other records get one centred dot, and a by-hand
            // record without photos gets none.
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
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Order matters here. Today's green disc is drawn first, so if today is also selected the
        // yellow disc covers it and the text is drawn again on top.
        if (calendar.isCurrentDay()) {
            // 今天绿底白字
            canvas.drawCircle(cx, cy, mRadius, mGreenPointPaint);
            setSchemesData(canvas, calendar, y, cx, true);
        }
        //选中则黄底白字
        if (isSelected) {
            canvas.drawCircle(cx, cy, mRadius, mYellowPointPaint);
            setSchemesData(canvas, calendar, y, cx, true);
        } else { //没有选中控制文字颜色
            // For an unselected today this pass repeats the white text, because setDayText and
            // setWeightText already pick white paints for the current day.
            setSchemesData(canvas, calendar, y, cx, false);
        }
    }

    /**
     * isSelected here means the text sits on a disc, and it switches both texts to white paints.
     */
    private void setSchemesData(Canvas canvas, Calendar calendar, int y, int cx, boolean isSelected) {
        int textAbsMargin = ViewUtils.dip2px(6);
        // The day number goes 6dp above the library's baseline and the weight 6dp below, stacking
        // the two lines around it.
        setDayText(canvas, calendar, cx, mTextBaseLine + y - textAbsMargin, isSelected);
        try {
            List<Calendar.Scheme> scheme = calendar.getSchemes();
            // With no scheme, only the day number is drawn.
            if (ListUtil.isEmpty(scheme)) return;
            if (scheme.get(0).getObj() instanceof WeightRecord) {
                if (((WeightRecord) scheme.get(0).getObj()).weight != null) {
                    // weight is parsed with Float.valueOf, converted by WeightUnitManager for this
                    // context and formatted by NumberUtils.formatFloatWithOneDot. A value that
                    // fails to parse throws into the catch, so the weight is skipped while the day
                    // number stays drawn.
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
            // Unselected cells: today still uses white, current-month days use the library's month
            // paint, and adjacent-month days use its other-month paint.
            canvas.drawText(String.valueOf(calendar.getDay()), baseX,
                    baseY,
                    calendar.isCurrentDay() ? mCurrentPaint :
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
            // Today keeps white weight text because onDrawText always puts it on the green disc.
            canvas.drawText(str, baseX,
                    baseY,
                    calendar.isCurrentDay() ? mWeightWhiteTvPaint : mWeightTvPaint);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
