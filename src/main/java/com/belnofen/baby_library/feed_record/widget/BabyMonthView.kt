/*
 * Draws each day cell of a month calendar grid: the day number, a filled circle behind the
 * selected day of the shown month, and a small dot under the centre when the day's first scheme
 * holds a BabyCalendarModel. onPreviewHook sets the two radii in pixels, and the drawing methods
 * read them. onDrawSelected and onDrawScheme both go through drawScheme, so a selected day keeps
 * its dot under the selection circle. onDrawText picks a text paint from month membership,
 * selection, scheme, today and isInRange.
 */
package com.belnofen.baby_library.feed_record.widget

import android.content.Context
import android.graphics.Canvas
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import com.veldatia.core.util.extensionfunc.dp2px
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView
import com.belnofen.baby_library.R
import com.belnofen.common_library.model.baby.BabyCalendarModel
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils

class BabyMonthView(context: Context) : MonthView(context) {
    /**
     * Radius of the selection circle, in pixels; it stays 0 until onPreviewHook runs.
     */
    private var mRadius = 0
    /**
     * Radius of the scheme dot, in pixels, also set in onPreviewHook.
     */
    private var mPointRadius = 0

    override fun onPreviewHook() {
        mRadius = ViewUtils.dip2px(15f)
        mPointRadius = ViewUtils.dip2px(4f)
    }

    override fun onDrawText(
        canvas: Canvas?,
        calendar: Calendar?,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelected: Boolean
    ) {
        // Null canvas or calendar draws nothing.
        if (canvas == null || calendar == null) return
        // mTextBaseLine is relative to the cell, so adding the cell top y gives the absolute
        // baseline.
        val baselineY = mTextBaseLine + y
        val cx = x + mItemWidth / 2
        // Days from the neighbouring months always use the other-month paint, whatever their
        // selection or scheme.
        if (!calendar.isCurrentMonth) {//非本月
            canvas.drawText(calendar.day.toString(), cx.toFloat(), baselineY, mOtherMonthTextPaint)
            return
        }
        val isInRange = isInRange(calendar)
        if (isSelected) {
            //选中日期
            canvas.drawText(calendar.day.toString(), cx.toFloat(), baselineY, mSelectTextPaint)
            return
        } else {
            // Today with a scheme falls to the else branch, so the today paint wins over the
            // scheme paint; scheme days outside isInRange are greyed like other-month days.
            if (hasScheme && !calendar.isCurrentDay) {
                //天数带事件
                canvas.drawText(
                    calendar.day.toString(),
                    cx.toFloat(),
                    baselineY,
                    if (calendar.isCurrentMonth && isInRange) mSchemeTextPaint else mOtherMonthTextPaint
                )
                return
            } else {
                //普通天数
                canvas.drawText(
                    calendar.day.toString(),
                    cx.toFloat(),
                    baselineY,
                    if (calendar.isCurrentDay) mCurDayTextPaint else if (calendar.isCurrentMonth && isInRange) mCurMonthTextPaint else mOtherMonthTextPaint
                )
                return
            }
        }
    }

    override fun onDrawSelected(
        canvas: Canvas?,
        calendar: Calendar?,
        x: Int,
        y: Int,
        hasScheme: Boolean
    ): Boolean {
        // Centre of the cell, e.g. x = 200 with mItemWidth = 100 gives cx = 250.
        val cx: Int = x + mItemWidth / 2
        val cy: Int = y + mItemHeight / 2
        if (hasScheme && calendar != null && canvas != null) {
            drawScheme(x, y, calendar, canvas)
        }
        // The selection circle is drawn only for days of the shown month.
        if (calendar != null && calendar.isCurrentMonth && canvas != null) {
            canvas.drawCircle(cx.toFloat(), cy.toFloat(), mRadius.toFloat(), mSelectedPaint)
        }
        return false
    }

    override fun onDrawScheme(
        canvas: Canvas?,
        calendar: Calendar?,
        x: Int,
        y: Int
    ) {
        if (calendar == null || canvas == null) return
        drawScheme(x, y, calendar, canvas)
    }

    private fun drawScheme(x: Int, y: Int, calendar: Calendar, canvas: Canvas) {
        val cx: Int = x + mItemWidth / 2
        val cy: Int = y + mItemHeight / 2
        if (calendar.isCurrentMonth) {
            val schemes = calendar.schemes
            if (ListUtil.isEmpty(schemes)) {
                return
            }
            // Only the first scheme of the day is checked; any others never add a dot.
            val c = schemes[0]
            if (c.obj is BabyCalendarModel) {
                drawCenterPoint(canvas, cx, cy, R.color.baby_main_color)
            }
        }
    }

    private fun drawCenterPoint(canvas: Canvas?, cx: Int, cy: Int, @ColorRes color: Int) {
        // Places the dot below the selection circle with a 3dp gap between them: with cy = 50,
        // mRadius = 45, a 3dp gap of 9 and mPointRadius = 12, the dot centre lands at 116.
        val cy1 = cy + mRadius + dp2px(3f) + mPointRadius
        // mSchemePaint is shared, so its colour is set again before each dot.
        mSchemePaint.color = ContextCompat.getColor(context, color)
        canvas?.drawCircle(
            cx.toFloat(),
            cy1.toFloat(),
            mPointRadius.toFloat(),
            mSchemePaint
        )
    }
}
