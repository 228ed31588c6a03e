/*
 * Draws one month for the com.haibin calendar view: each day's number, a circle behind the
 * selected day, and coloured dots for days whose first scheme carries an EnergyModel.
 * onPreviewHook sets the pixel radii that the drawing methods read, and the base class then calls
 * onDrawSelected or onDrawScheme for a cell's marks and onDrawText for its number. drawScheme
 * picks the dot layout: when both morning and noon are recorded, one dot per meal sits side by
 * side, and when only one is recorded, a single centred dot is drawn. Days outside the shown month
 * get no dots and no selection circle.
 */
package com.veldatia.tools_library.energy_record.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat

import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.tools_library.R
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView
import com.belnofen.common_library.model.energy.EnergyModel
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils

class EnergyMonthView(context: Context) : MonthView(context) {

    /**
     * 圆形半径
     */
    private var mRadius: Int = 0

    /**
     * Radius of the energy dots in pixels; it stays zero until onPreviewHook runs.
     */
    private var mPointRadius: Int = 0

    override fun onPreviewHook() {
        // The 15dp circle radius is also the offset that places the dots below the circle.
        mRadius = ViewUtils.dip2px(15f)
        mPointRadius = ViewUtils.dip2px(4f)
    }

    override fun onDrawText(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean) {
        if (canvas == null || null == calendar) {
            return
        }
        // The number is centred in the cell: with x = 100 and mItemWidth = 60, cx is 130.
        val baselineY = mTextBaseLine + y
        val cx = x + mItemWidth / 2

        //不可见日期
        if (!calendar.isCurrentMonth) {
            canvas.drawText(calendar.day.toString(), cx.toFloat(), baselineY.toFloat(), mOtherMonthTextPaint)
            return
        }
        // inRange decides between the in-month and other-month paints below.
        val inRange = isInRange(calendar)
        //选中的日期
        if (isSelected) {
            // A selected day always uses the select paint, whatever its scheme or range.
            canvas.drawText(calendar.day.toString(), cx.toFloat(), baselineY.toFloat(), mSelectTextPaint)
            return
        }

        // Paint priority is current day first, then in-range days of this month, then the
        // other-month paint; a scheme day that is not today uses the scheme paint only when it is
        // in range.
        if (hasScheme && !calendar.isCurrentDay) {
            canvas.drawText(calendar.day.toString(), cx.toFloat(), baselineY.toFloat(),
                    if (calendar.isCurrentMonth && inRange) mSchemeTextPaint else mOtherMonthTextPaint)
        } else {
            canvas.drawText(calendar.day.toString(), cx.toFloat(), baselineY.toFloat(),
                    if (calendar.isCurrentDay) mCurDayTextPaint else if (calendar.isCurrentMonth && inRange) mCurMonthTextPaint else mOtherMonthTextPaint)
        }
    }

    override fun onDrawSelected(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int, hasScheme: Boolean): Boolean {
        val cx = x + mItemWidth / 2
        val cy = y + mItemHeight / 2
        // The dots are drawn before the selection circle here, so a selected day keeps its
        // markers.
        if (hasScheme && calendar != null && canvas != null) {
            drawScheme(x, y, calendar, canvas)
        }
        if (calendar?.isCurrentMonth == true && canvas != null) {
            // The circle is drawn only for days of the shown month.
            canvas.drawCircle(cx.toFloat(), cy.toFloat(), mRadius.toFloat(), mSelectedPaint)
        }
        return false
    }

    override fun onDrawScheme(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int) {
        if (calendar == null || canvas == null) {
            return
        }
        drawScheme(x, y, calendar, canvas)
    }

    private fun drawScheme(cx: Int, cy: Int, calendar: Calendar, canvas: Canvas) {
        // mX and mY are the cell centre; the cx and cy parameters hold the cell's top-left corner.
        val mX = cx + mItemWidth / 2
        val mY = cy + mItemHeight / 2
        if (!calendar.isCurrentMonth) return
        val schemeList = calendar.schemes
        if (ListUtil.isEmpty(schemeList)) {
            return
        }
        // Only the first scheme is read, and nothing is drawn unless its obj is an EnergyModel.
        val scheme = schemeList[0]
        if (scheme.obj !is EnergyModel) {
            return
        }
        val energyModel = scheme.obj as EnergyModel
        // The since_morning and since_noon statuses choose each dot's colour through
        // getEnergyColorRes.
        if (energyModel.isRecordMorning() && energyModel.isRecordNoon()) {
            drawLeftPoint(canvas, mX, mY, getEnergyColorRes(energyModel.since_morning))
            drawRightPoint(canvas, mX, mY, getEnergyColorRes(energyModel.since_noon))
        } else if (energyModel.isRecordMorning()) {
            drawCenterPoint(canvas, mX, mY, getEnergyColorRes(energyModel.since_morning))
        } else if (energyModel.isRecordNoon()) {
            drawCenterPoint(canvas, mX, mY, getEnergyColorRes(energyModel.since_noon))
        }
    }

    private fun drawCenterPoint(canvas: Canvas?, cx: Int, cy: Int, @ColorRes colorRes: Int) {
        val pointX = cx
        // The dot centre sits mRadius + 3dp + mPointRadius below the cell centre, which is 15 + 3
        // + 4 = 22dp, so the dot clears the selection circle by 3dp.
        val pointY = cy + mRadius + dp2px(3f) + mPointRadius
        // mSchemePaint is shared by every dot, so its colour must be set right before each draw.
        mSchemePaint.color = ContextCompat.getColor(context, colorRes)
        canvas?.drawCircle(pointX.toFloat(), pointY.toFloat(), mPointRadius.toFloat(), mSchemePaint)
    }

    private fun drawLeftPoint(canvas: Canvas?, cx: Int, cy: Int, @ColorRes colorRes: Int) {
        // The centres sit 2dp + mPointRadius either side of the middle, at -6dp and +6dp, which
        // leaves a 4dp gap between the two 4dp-radius dots.
        val pointX = cx - dp2px(2f) - mPointRadius
        val pointY = cy + mRadius + dp2px(3f) + mPointRadius
        mSchemePaint.color = ContextCompat.getColor(context, colorRes)
        canvas?.drawCircle(pointX.toFloat(), pointY.toFloat(), mPointRadius.toFloat(), mSchemePaint)
    }

    private fun drawRightPoint(canvas: Canvas?, cx: Int, cy: Int, @ColorRes colorRes: Int) {
        val pointX = cx + dp2px(2f) + mPointRadius
        val pointY = cy + mRadius + dp2px(3f) + mPointRadius
        mSchemePaint.color = ContextCompat.getColor(context, colorRes)
        canvas?.drawCircle(pointX.toFloat(), pointY.toFloat(), mPointRadius.toFloat(), mSchemePaint)
    }

    @ColorRes
    private fun getEnergyColorRes(status: Int?): Int {
        // Status 1 and 2 get their own colours; 3, any other number and null all fall back to
        // energy_main_color.
        return when (status) {
            3 -> R.color.energy_main_color
            1 -> R.color.color_B1C0D5
            2 -> R.color.color_FFCA54
            else -> R.color.energy_main_color
        }
    }
}
