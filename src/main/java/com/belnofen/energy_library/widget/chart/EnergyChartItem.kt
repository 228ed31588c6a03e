/*
 * Draws one column of a line chart as a custom View: a dot for the current value, plus line
 * segments running out to the left and right edges. Callers set the max/min range, the neighbour
 * values and the edge flags, then call setCurrentValue, which triggers the redraw. The layout
 * callbacks work out the centre x and a vertical band inset 3dp from the top and bottom. onDraw
 * maps each value linearly into that band, with larger values drawn higher, and draws the lines
 * before the dot so the dot sits on top.
 */
package com.belnofen.energy_library.widget.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.dp2pxToDraw
import com.belnofen.energy_library.R
import kotlin.jvm.JvmOverloads

class EnergyChartItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The 3dp radius equals the band inset, so a dot at maxValue or minValue stays fully inside
     * the view.
     */
    private var mPointRadius: Float
    private var drawLeftLine = true
    private var drawRightLine = true

    private var maxValue = 0

    private var minValue = 0

    private var currentValue = 0

    private var lastValue = 0

    private var nextValue = 0

    private var pointY = 0

    private var pointX = 0

    private var viewHeight = 0
    private var viewWidth = 0
    /**
     * Pixel y for maxValue; pointBottomY is the pixel y for minValue.
     */
    private var pointTopY = 0

    private var pointBottomY = 0

    init {

        mPointRadius = dp2px(3f).toFloat()
        mPaint.style = Paint.Style.FILL
    }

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
        this.invalidate()
        return this
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewHeight = measuredHeight
        viewWidth = measuredWidth
        pointX = viewWidth / 2
        // onSizeChanged repeats this same geometry, so the band stays correct whenever the view is
        // resized.
        pointTopY = 0 + dp2px(3f)
        pointBottomY = viewHeight - dp2px(3f)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewHeight = measuredHeight
        viewWidth = measuredWidth
        pointX = viewWidth / 2
        pointTopY = 0 + dp2px(3f)
        pointBottomY = viewHeight - dp2px(3f)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Linear map from value to pixel y. For example, with a band from 3 to 97, max 100, min 0
        // and current 25: 94 / 100 * 75 + 3 = 73.5, which truncates to 73.
        this.pointY =
            ((pointBottomY - pointTopY) * 1f / (maxValue - minValue) * (maxValue - currentValue) + pointTopY).toInt()
        canvas?.let {
            //画线
            drawGraph(it)
            //画点
            drawPoint(it)
        }
    }

    /**
     * Unlike setCurrentValue, this does not invalidate, so set it first and let setCurrentValue
     * trigger the draw.
     */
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
            // Ends at the value halfway to the previous item's value, for example current 40 and
            // last 20 gives 30. An adjacent item that uses the same range and height ends its
            // right segment at that same height, so the two segments join.
            val middleYValue = currentValue - (currentValue - lastValue) / 2f
            canvas.drawLine(
                0f,
                ((pointBottomY - pointTopY) * 1f / (maxValue - minValue) * (maxValue - middleYValue) + pointTopY),
                pointX.toFloat(),
                pointY.toFloat(),
                mPaint
            )
        }
        // Mirrors the left segment, ending halfway toward nextValue at the right edge.
        if (drawRightLine) {
            val middleYValue = currentValue - (currentValue - nextValue) / 2f
            canvas.drawLine(
                pointX.toFloat(),
                pointY.toFloat(),
                viewWidth.toFloat(),
                ((pointBottomY - pointTopY) * 1f / (maxValue - minValue) * (maxValue - middleYValue) + pointTopY),
                mPaint
            )
        }
    }

    private fun drawPoint(canvas: Canvas) {
        // The paint is shared with drawGraph, so the colour has to be reset here; a FILL circle
        // ignores the stroke width.
        mPaint.color = ContextCompat.getColor(context, R.color.energy_main_color)
        canvas.drawCircle(pointX.toFloat(), pointY.toFloat(), mPointRadius, mPaint)
    }

    /**
     * This does not invalidate; the flag takes effect on the next draw.
     */
    fun setDrawLeftLine(drawLeftLine: Boolean) {
        this.drawLeftLine = drawLeftLine
    }

    fun setDrawRightLine(drawRightLine: Boolean) {
        this.drawRightLine = drawRightLine
    }
}
