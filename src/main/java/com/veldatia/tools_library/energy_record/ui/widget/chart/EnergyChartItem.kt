/*
 * Draws one column of a line chart: a dot for the current value plus two segments that run to the
 * left and right edges. Each segment ends at the height of the midpoint toward the previous or
 * next value, so neighbouring items of equal size and scale meet at their shared border. onMeasure
 * and onSizeChanged compute the geometry, and onDraw maps the values to heights. Set the range,
 * the neighbours and the flags first, then call setCurrentValue, which is the only setter that
 * requests a redraw.
 */
package com.veldatia.tools_library.energy_record.ui.widget.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.dp2pxToDraw
import com.veldatia.tools_library.R

class EnergyChartItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private var viewHeight: Int = 0
    private var viewWidth: Int = 0
    private var pointX: Int = 0
    private var pointBottomY: Int = 0
    private var pointTopY: Int = 0
    /**
     * One paint is shared by the segments and the dot, and each draw step sets its own colour
     * first.
     */
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var maxValue: Int = 0
    private var minValue: Int = 0
    private var currentValue: Int = 0
    private var pointY: Int = 0
    private var lastValue: Int = 0
    private var nextValue: Int = 0

    private var drawLeftLine: Boolean = true
    private var drawRightLine: Boolean = true
    private var mPointRadius: Float = 0f


    init {
        // The radius matches the 3dp inset used for pointTopY and pointBottomY, so a dot at either
        // extreme stays inside the view.
        mPointRadius = 3f.dp2px().toFloat()
        mPaint.style = Paint.Style.FILL
    }

    /**
     * These setters do not invalidate, so their values take effect on the next redraw.
     */
    fun setMaxValue(maxValue: Int): EnergyChartItem {
        this.maxValue = maxValue
        return this
    }

    fun setMinValue(minValue: Int): EnergyChartItem {
        this.minValue = minValue
        return this
    }

    fun setCurrentValue(currentValue: Int): EnergyChartItem {
        this.currentValue = currentValue
        invalidate()
        return this
    }

    /**
     * Both this method and onSizeChanged compute the same geometry, so it is current whether a
     * measure pass or a resize happens.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewHeight = measuredHeight
        viewWidth = measuredWidth
        pointX = viewWidth / 2
        pointTopY = 0 + 3f.dp2px()
        pointBottomY = viewHeight - 3f.dp2px()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewHeight = measuredHeight
        viewWidth = measuredWidth
        pointX = viewWidth / 2
        pointTopY = 0 + 3f.dp2px()
        pointBottomY = viewHeight - 3f.dp2px()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // maxValue must differ from minValue, because the float division by zero gives infinity or
        // NaN. Example with bottom 100, top 10, max 200, min 0 and current 50: 90/200*150+10 =
        // 77.5, which truncates to 77.
        pointY = (1f * (pointBottomY - pointTopY) / (maxValue - minValue) *
                (maxValue - currentValue + minValue) + pointTopY).toInt()
        // Drawing is skipped when no canvas is supplied.
        canvas?.let {
            drawGraph(canvas)
            drawPoint(canvas)
        }
    }

    fun setlastValue(lastValue: Int) {
        this.lastValue = lastValue
    }

    fun setNextValue(nextValue: Int) {
        this.nextValue = nextValue
    }

    private fun drawGraph(canvas: Canvas) {
        mPaint.color = ContextCompat.getColor(context, R.color.color_D6F1E0)
        mPaint.strokeWidth = dp2pxToDraw(1f)
        if (drawLeftLine) {
            // This is the midpoint of the current and previous values. For example, current 50 and
            // last 150 give 100, and the neighbour's right segment ends at the same value.
            val otherValue = currentValue - ((currentValue - lastValue) / 2f)
            val otherY: Float = 1f * (pointBottomY - pointTopY) / (maxValue - minValue) * (maxValue - otherValue + minValue) + pointTopY

            canvas.drawLine(0f, otherY, pointX.toFloat(), pointY.toFloat(), mPaint)
        }

        if (drawRightLine) {
            // This is the same midpoint, taken toward the next value, so the segment meets the
            // next item's left segment at the right edge.
            val otherValue = currentValue - ((currentValue - nextValue) / 2f)
            val otherY: Float = 1f * (pointBottomY - pointTopY) / (maxValue - minValue) * (maxValue - otherValue + minValue) + pointTopY

            canvas.drawLine(pointX.toFloat(), pointY.toFloat(), viewWidth.toFloat(), otherY, mPaint)
        }
    }

    private fun drawPoint(canvas: Canvas) {
        mPaint.color = ContextCompat.getColor(context, R.color.energy_main_color)
        canvas.drawCircle(pointX.toFloat(), pointY.toFloat(), mPointRadius, mPaint)
    }

    fun setDrawLeftLine(drawLeftLine: Boolean) {
        this.drawLeftLine = drawLeftLine
    }

    fun setDrawRightLine(drawRightLine: Boolean) {
        this.drawRightLine = drawRightLine
    }
}
