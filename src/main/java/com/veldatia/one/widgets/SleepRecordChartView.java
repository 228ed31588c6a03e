/*
 * A View that draws one sleep record as a stepped bar chart with an hour axis below it. The
 * record's segment string is split into equal-width slices across the view. Each slice is a bar
 * whose height shows its stage: awake tallest, then light, then deep, all sharing the bottom line
 * at awakeHeight. The band at the bottom labels each whole hour between start_on and end_on, with
 * the first label at the first whole hour's offset and the rest spaced evenly. setValue stores the
 * record and requests a redraw, and nothing is drawn without a record.
 */
package com.veldatia.one.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.one.R;
import com.veldatia.one.model.sleep.RecentlySleepRecord;
import com.belnofen.common_library.utils.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 睡眠数据的图表
 */
public class SleepRecordChartView extends View {

    /**
     * One hour in milliseconds, used to find how far a timestamp lies past a whole hour.
     */
    public static final long HOUR_MILLISECOND = 60 * 60 * 1000;
    /**
     * Stage characters expected in segment; any other character leaves its slice blank but still
     * uses up its width.
     */
    public static final char KEY_AWAKE = 'a';
    public static final char KEY_LIGHT = 'b';
    public static final char KEY_DEEP = 'c';

    private RecentlySleepRecord mSleepRecord;

    private Paint mPaint;
    /**
     * 睡眠指示器的高度
     */
    private int indicatorHeight;
    /**
     * 清醒时间的高度
     */
    private int awakeHeight;
    /**
     * 浅度睡眠的高度
     */
    private int lightHeight;
    /**
     * 深度睡眠的高度
     */
    private int deepHeight;
    private int mAwakeColor;
    private int mLightColor;
    private int mDeepColor;
    private int mIndicatorBgColor;
    private int mIndicatorColor;

    public SleepRecordChartView(Context context) {
        this(context, null);
    }

    public SleepRecordChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepRecordChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);

        indicatorHeight = ViewUtils.dip2px(getContext(), 20);
        // Bar heights in dp: awake 150, light 100, deep 50.
        awakeHeight = ViewUtils.dip2px(getContext(), 150);
        lightHeight = ViewUtils.dip2px(getContext(), 100);
        deepHeight = ViewUtils.dip2px(getContext(), 50);
        mAwakeColor = getResources().getColor(R.color.sleep_record_awake);
        mLightColor = getResources().getColor(R.color.sleep_record_light);
        mDeepColor = getResources().getColor(R.color.sleep_record_deep);
        mIndicatorBgColor = getResources().getColor(R.color.window_background);
        mIndicatorColor = getResources().getColor(R.color.light_gray);
    }

    public void setValue(RecentlySleepRecord sleepRecord) {
        mSleepRecord = sleepRecord;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSleepRecord == null) {
            return;
        }
        drawBarChart(canvas);
        drawIndicator(canvas);
    }

    /**
     * 绘制条形图
     *
     * @param canvas
     */
    private void drawBarChart(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        int width = getWidth();
        float left = 0f;
        int len = mSleepRecord.segment.length();
        // A 600 px wide view with a 120-character segment gives 5 px per slice.
        float everyWidth = (float) width / len;
        for (int i = 0; i < len; i++) {
            float right = left + everyWidth;
            switch (mSleepRecord.segment.charAt(i)) {
                case KEY_AWAKE:
                    mPaint.setColor(mAwakeColor);
                    canvas.drawRect(left, 0, right, awakeHeight, mPaint);
                    break;
                case KEY_LIGHT:
                    mPaint.setColor(mLightColor);
                    // Light and deep bars are drawn upward from y = awakeHeight, so they sit
                    // bottom-aligned under the taller awake bars.
                    canvas.drawRect(left, awakeHeight - lightHeight, right, awakeHeight, mPaint);
                    break;
                case KEY_DEEP:
                    mPaint.setColor(mDeepColor);
                    canvas.drawRect(left, awakeHeight - deepHeight, right, awakeHeight, mPaint);
                    break;
            }
            left = right;
        }
    }

    private void drawIndicator(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        /* 绘制指示器 */
        // 绘制背景色
        mPaint.setColor(mIndicatorBgColor);
        // The axis band takes the bottom indicatorHeight pixels and overlaps the bars if the view
        // is shorter than awakeHeight plus indicatorHeight.
        canvas.drawRect(0, height - indicatorHeight, width, height, mPaint);
        // 开始绘制指示器上的内容
        mPaint.setColor(mIndicatorColor);
        mPaint.setTextSize(ViewUtils.dip2px(getContext(), 12f));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.LEFT);
        try {
            // firstHour and lastHour are the fractions of an hour before the first and after the
            // last whole hour. For example, 23:40 to 07:15 gives 0.33, 0.25 and 7 whole hours, so
            // the width is divided over 7.58 hours.
            float firstHour = getRatioOfHour(getFirstHourSleepTime(mSleepRecord.start_on));
            float lastHour = getRatioOfHour(getLastHourSleepTime(mSleepRecord.end_on));
            // Pixels per hour across the whole sleep span.
            float hourEveryWidth = width / (getIntervalHour(mSleepRecord.start_on,
                    mSleepRecord.end_on) + firstHour + lastHour);
            // 获取到指示器
            String[] indicators = getIndicator(mSleepRecord.start_on, mSleepRecord.end_on);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float top = fm.top;
            float bottom = fm.bottom;
            // 行走的x的位置
            float drawX = firstHour * hourEveryWidth;
            // Centres the text vertically in the band by shifting the baseline from the band's
            // middle by half the sum of the font's top (negative) and bottom.
            float drawY = height - indicatorHeight / 2 - top / 2 - bottom / 2;
            // Every label is treated as two digits wide; single-digit hours are padded with a
            // trailing space character in getIndicator.
            float textWidth = mPaint.measureText("11");
            // The gap makes the last label end at the last whole hour's x position. With only one
            // label the divisor is 0, but the gap is added only after that label is drawn, so it
            // never moves a label.
            float gap = (width - (firstHour + lastHour) * hourEveryWidth - indicators.length * textWidth) / (indicators.length - 1);
            for (String indicator : indicators) {
                canvas.drawText(indicator, drawX, drawY, mPaint);
                drawX += textWidth + gap;
            }
        } catch (ParseException e) {
            // If start_on or end_on fails to parse, only the axis labels are skipped; the bars and
            // band are already drawn.
            e.printStackTrace();
        }
    }

    /**
     * 获取到开始时间距下一个整点的毫秒数
     */
    private long getFirstHourSleepTime(String start) throws ParseException {
        // 23:40 is 40 minutes past the hour, so this returns 20 minutes in milliseconds; a time
        // exactly on the hour returns 0.
        long time = string2Time(start);
        long divide = time % HOUR_MILLISECOND;
        if (divide == 0) {
            return divide;
        } else {
            return HOUR_MILLISECOND - divide;
        }
    }

    /**
     * 获取到结束时间超出上一个整点的毫秒数
     */
    private long getLastHourSleepTime(String end) throws ParseException {
        long time = string2Time(end);
        long divide = time % HOUR_MILLISECOND;
        return divide;
    }

    /**
     * 获取有几个小时之间的间隔来显示指示器
     */
    private int getIntervalHour(String start, String end) throws ParseException {
        long startLong = string2Time(start);
        long endLong = string2Time(end);
        long firstHourTime = getFirstHourSleepTime(start);
        long lastHourTime = getLastHourSleepTime(end);
        long startDrawTime = startLong + firstHourTime;
        long endDrawTime = endLong - lastHourTime;
        long drawTime = endDrawTime - startDrawTime;
        // Whole hours between the first and last whole hour; both ends are already on the hour, so
        // the division leaves no remainder.
        return (int) (drawTime / HOUR_MILLISECOND);
    }

    /**
     * 获取到指示器指示的值
     *
     * @return 每个整点的小时文字
     */
    private String[] getIndicator(String start, String end) throws ParseException {
        int intervalHour = getIntervalHour(start, end);
        // One label per whole hour, counting both ends, so 7 hours gives 8 labels.
        int len = intervalHour + 1;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(string2Time(start) + getFirstHourSleepTime(start)));
        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
        String[] indicators = new String[len];
        for (int i = 0; i < len; i++) {
            // Wraps past midnight: starting at 22 with 4 labels gives 22, 23, 0, 1.
            int hour = (startHour + i) % 24;
            if (hour < 10) {
                indicators[i] = String.valueOf(hour + "　");
            } else {
                indicators[i] = String.valueOf(hour);
            }
        }
        return indicators;
    }

    @SuppressLint("SimpleDateFormat")
    private long string2Time(String time) throws ParseException {
        // The pattern expects milliseconds and a numeric zone offset such as +0800; anything else
        // throws ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ");
        return sdf.parse(time).getTime();
    }

    /**
     * 获取到时间在一个小时里面占据的百分比
     */
    private float getRatioOfHour(long time) {
        // Milliseconds to hours: 1,200,000 ms gives about 0.333.
        float hour = 1000f * 60 * 60;
        return time / hour;
    }
}
