/*
 * Custom view that fills a triangle in mBgColor, pointing in the direction read from the
 * arrowDirection attribute. The tip sits at the middle of the edge it points to and the base spans
 * the opposite edge, so the shape stretches with the view's size.
 */
package com.belnofen.common_library.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.belnofen.common_library.R

class ArrowView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Defaults to LEFT (0); any value other than the four constants leaves the path empty, and
     * nothing is drawn.
     */
    private var direction: Int? = 0

    private var mBgColor: Int = Color.parseColor("#FFFEC407")

    private val paint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
        }
    }
    private val path: Path = Path()

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.ArrowView)
            direction = typedArray.getInt(R.styleable.ArrowView_arrowDirection, LEFT)
            mBgColor = typedArray.getColor(R.styleable.ArrowView_arrowColor, mBgColor)
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        paint.color = mBgColor
        path.apply {
            // The path is rebuilt from the current size on every draw, so resizing needs no extra
            // handling.
            val h = height.toFloat()
            val w = width.toFloat()

            reset()
            when (direction) {
                // For a 100×40 view this gives tip (0,20) and base from (100,40) to (100,0).
                LEFT -> {
                    moveTo(0f, h / 2)
                    lineTo(w, h)
                    lineTo(w, 0f)
                }
                RIGHT -> {
                    moveTo(w, h / 2)
                    lineTo(0f, 0f)
                    lineTo(0f, h)
                }
                BOTTOM -> {
                    moveTo(w / 2, h)
                    lineTo(w, 0f)
                    lineTo(0f, 0f)
                }
                TOP -> {
                    moveTo(w / 2, 0f)
                    lineTo(0f, h)
                    lineTo(w, h)
                }
            }
            close()
        }
        canvas?.drawPath(path, paint)
    }

    companion object {
        const val LEFT = 0
        const val RIGHT = 1
        const val BOTTOM = 2
        const val TOP = 3
    }
}
