/*
 * A custom view that fills a solid triangle spanning its whole bounds, pointing left, right, down
 * or up. Direction and colour come from ArrowView XML attributes when present; otherwise it uses
 * LEFT and the built-in default colour. Each draw rebuilds one reused Path from the current width
 * and height.
 */
package com.veldatia.one.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.veldatia.one.R

/**
 * 箭头View
 */
class ArrowView @JvmOverloads constructor(context: Context,
                                          val attrs: AttributeSet? = null,
                                          defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private val path: Path
    private val paint by lazy { Paint().apply { this.isAntiAlias = true } }

    /**
     * Any value other than the four companion constants falls to the empty branch, so nothing is
     * drawn.
     */
    private var direction: Int? = 0
    private var mBgColor = Color.parseColor("#FFFEC407")

    init {
        path = Path()
        // Without attrs, for example when the view is created in code, direction stays 0 (LEFT)
        // and the default colour is kept.
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.ArrowView)
            direction = ta.getInt(R.styleable.ArrowView_direction, LEFT)
            mBgColor = ta.getColor(R.styleable.ArrowView_arrowColor, mBgColor)
            // Both values are already copied out, so the TypedArray can be recycled here.
            ta.recycle()
        }
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint.color = mBgColor
        val height = height.toFloat()
        val width = width.toFloat()
        // Resetting clears the previous draw's points, so triangles do not pile up on the shared
        // Path.
        path.reset()
        when (direction) {
            LEFT -> {
                // For a 20×10 view this puts the tip at (0,5) and the base from (20,10) to (20,0).
                path.moveTo(0f, height / 2)
                path.lineTo(width, height)
                path.lineTo(width, 0f)
            }
            RIGHT -> {
                path.moveTo(width, height / 2)
                path.lineTo(0f, 0f)
                path.lineTo(0f, height)
            }
            BOTTOM -> {
                path.moveTo(width / 2, height)
                path.lineTo(width, 0f)
                path.lineTo(0f, 0f)
            }
            TOP -> {
                path.moveTo(width / 2, 0f)
                path.lineTo(0f, height)
                path.lineTo(width, height)
            }
            else -> {
            }
        }
        // Closing joins the last corner back to the tip, making a filled triangle.
        path.close()
        canvas?.drawPath(path, paint)
    }

    companion object {
        const val LEFT = 0
        const val RIGHT = 1
        const val BOTTOM = 2
        const val TOP = 3
    }
}
