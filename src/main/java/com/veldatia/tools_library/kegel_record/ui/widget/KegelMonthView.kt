/*
 * Draws each day cell of a kegel-record month calendar: the day number, a selection circle, and
 * one or two small dots under the circle. The dots depend on the KegelCalenderDay held by the
 * day's first scheme. onPreviewHook sets the circle and dot radii in pixels, and drawing uses them
 * afterwards. onDrawSelected and onDrawScheme both pass through drawScheme, which chooses the dot
 * layout. The three dot helpers share mSchemePaint and set its color just before each circle. Days
 * outside the current month get only their number, in the other-month paint, with no circle and no
 * dots.
 */
package com.veldatia.tools_library.kegel_record.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.tools_library.R
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView
import com.belnofen.common_library.model.pregnancy.KegelCalenderDay
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils

class KegelMonthView(context: Context) : MonthView(context) {
    /**
     * Radius in px of the selection circle. The dot helpers also use it to place their dots just
     * below that circle.
     */
    private var mRadius: Int = 0

    /**
     * 将要绘制的点的半径值
     */
    private var mPointRadius: Int = 0

    /**
     * 初始化一些需要使用到的对象之类，之后onDraw的会调用,每次修改属性都会调用onPreviewHook刷新一次
     */
    override fun onPreviewHook() {
        // Converted once per hook call, so the drawing methods only ever read pixel values.
        mRadius = ViewUtils.dip2px(15f)
        mPointRadius = ViewUtils.dip2px(4f)
    }

    /**
     * 绘制日期
     * @param canvas canvas
     * @param calendar 日历日历calendar
     * @param x 日历Card x起点坐标
     * @param y 日历Card y起点坐标
     * @param hasScheme hasScheme 是否有标记
     * @param isSelected 选中的日期
     */
    override fun onDrawText(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean) {
        if (canvas == null || calendar == null) {
            return
        }
        // mTextBaseLine is an offset from the cell top. cx is the cell's horizontal centre.
        val baselineY = mTextBaseLine + y
        val cx = x + mItemWidth / 2
        if (!calendar.isCurrentMonth) {
            canvas.drawText(calendar.day.toString(), cx.toFloat(), baselineY.toFloat(), mOtherMonthTextPaint)
            return
        }
        // When this is false, a current-month day is drawn in the dimmed other-month paint, as if
        // it were outside the month.
        val inrange = isInRange(calendar)


        // Priority is selected, then scheme, then plain. Today with a scheme skips the middle
        // branch and so still gets mCurDayTextPaint.
        if (isSelected) {
            canvas.drawText(calendar.day.toString(), cx.toFloat(), baselineY.toFloat(), mSelectTextPaint)
        } else if (hasScheme && !calendar.isCurrentDay) {
            // isCurrentMonth is already true after the early return above, so only inrange picks
            // the paint here.
            canvas.drawText(calendar.day.toString(), cx.toFloat(), baselineY.toFloat(), if (calendar.isCurrentMonth && inrange) mSchemeTextPaint else mOtherMonthTextPaint)
        } else {
            canvas.drawText(calendar.day.toString(), cx.toFloat(), baselineY.toFloat(), if (calendar.isCurrentDay) mCurDayTextPaint else if (calendar.isCurrentMonth && inrange) mCurMonthTextPaint else mOtherMonthTextPaint)
        }
    }


    /**
     * 绘制选中的日期
     * @param canvas    canvas
     * @param calendar  日历calendar
     * @param x         日历Card x起点坐标
     * @param y         日历Card y起点坐标
     * @return 如果返回true, 标记和选中将重新绘制
     */
    override fun onDrawSelected(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int, hasScheme: Boolean): Boolean {
        // Centre of the cell, where the selection circle is drawn.
        val cx = x + mItemWidth / 2
        val cy = y + mItemHeight / 2
        // 选中按钮在最上面显示，需要画在标记的上面
        if (hasScheme) {
            // 若由标记的日期被选中时：标记原样绘制，并在原背景上多绘制一层选中背景
            // 绘制圆点标记
            if (calendar != null && canvas != null) {
                drawScheme(x, y, calendar, canvas)
            }
        }
        // Other-month days get no selection circle, even when selected.
        if (calendar != null && calendar.isCurrentMonth) {
            canvas?.drawCircle(cx.toFloat(), cy.toFloat(), mRadius.toFloat(), mSelectedPaint)
        }
        // 若不返回true, 标记将自动重新绘制(在标记层重新绘制)
        // 若返回true, 则重复绘制背景和标记,并且背景永远绘制在标志的底层
        return false
    }


    /***
     * 主要是绘制标记点的日期样式
     *
     * @param canvas  canvas
     * @param calendar 日历日历calendar
     * @param x  日历Card x起点坐标
     * @param y  日历Card y起点坐标
     */

    override fun onDrawScheme(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int) {
        // Null canvas or calendar draws nothing.
        if (canvas == null || calendar == null) return
        drawScheme(x, y, calendar, canvas)
    }

    /**
     * 绘制自定义样式的标记点
     * @param x      x
     * @param y      y
     * @param calendar 日历日历calendar
     * @param canvas   canvas
     */
    private fun drawScheme(x: Int, y: Int, calendar: Calendar, canvas: Canvas) {

        val cx = x + mItemWidth / 2
        val cy = y + mItemHeight / 2




        // Other-month days never get dots, whichever path calls this.
        if (!calendar.isCurrentMonth) return
        val schemes = calendar.schemes

        if (ListUtil.isEmpty(schemes)) return
        // Only the first scheme is read. A scheme whose obj is not a KegelCalenderDay draws
        // nothing.
        val scheme = schemes[0]
        val `object` = scheme.obj

        if (`object` is KegelCalenderDay) {
            val kegelCalenderDay = `object`

            // With both flags set, two dots sit side by side: 7CC4FF on the left and FFBD4F on the
            // right. One flag gives a single centred dot in that flag's color. With neither flag
            // set, no dot is drawn.
            if (kegelCalenderDay.follow && kegelCalenderDay.manual) {
                drawLeft(canvas, cx, cy, R.color.common_color_7CC4FF)
                drawRight(canvas, cx, cy, R.color.common_color_FFBD4F)
            } else if (kegelCalenderDay.follow) {
                drawCenterPoint(canvas, cx, cy, R.color.common_color_7CC4FF)

            } else if (kegelCalenderDay.manual) {
                drawCenterPoint(canvas, cx, cy, R.color.common_color_FFBD4F)
            }

        }


    }

    private fun drawCenterPoint(canvas: Canvas?, cx: Int, cy: Int, @ColorRes color: Int) {
        // Dot centre is cy + circle radius + 3dp gap + dot radius. With the hook values that is
        // roughly 15dp + 3dp + 4dp = 22dp below the cell centre, so the dot starts about 3dp under
        // the circle's edge.
        val pointCY = cy + mRadius + dp2px(3f) + mPointRadius
        // mSchemePaint is shared by all dot helpers, so its color must be set right before each
        // draw.
        mSchemePaint.setColor(ContextCompat.getColor(context, color))
        canvas?.drawCircle(cx.toFloat(), pointCY.toFloat(), mPointRadius.toFloat(), mSchemePaint)
    }

    private fun drawLeft(canvas: Canvas?, cx: Int, cy: Int, @ColorRes color: Int) {
        // Offset from cx is 1.5 dot radii. With a 4dp dot each centre is 6dp from cx, 12dp apart,
        // leaving a 4dp gap between the two 8dp dots.
        val circleMargin: Float = (mPointRadius * 1.5).toFloat()
        val pointCY = cy + mRadius + dp2px(3f) + mPointRadius
        mSchemePaint.setColor(ContextCompat.getColor(context, color))
        canvas?.drawCircle(cx - circleMargin, pointCY.toFloat(), mPointRadius.toFloat(), mSchemePaint)
    }

    /**
     * Mirror of drawLeft, offset to the right by the same margin.
     */
    private fun drawRight(canvas: Canvas?, cx: Int, cy: Int, @ColorRes color: Int) {
        val circleMargin: Float = (mPointRadius * 1.5).toFloat()
        val pointCY = cy + mRadius + dp2px(3f) + mPointRadius
        mSchemePaint.setColor(ContextCompat.getColor(context, color))
        canvas?.drawCircle(cx + circleMargin, pointCY.toFloat(), mPointRadius.toFloat(), mSchemePaint)
    }


}
