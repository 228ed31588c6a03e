/*
 * Draws a horizontally scrollable row of dots, each with a text label on the bottom edge, from a
 * list of y positions seeded once at construction. Both constructors set the dot spacing and then
 * call initLevelLinePaint, which builds the two paints, fills the seed list, makes a reversed
 * working copy and wires a GestureDetector in as the view's touch listener. Horizontal drags
 * change the shared offset toX, from both the detector's onScroll and the overridden onTouchEvent,
 * and each change calls invalidate. onDraw then places each dot at width minus its index times the
 * spacing minus toX, so the first item of the reversed copy sits at the right edge.
 */
package com.belnofen.common_library.widgets.dot_plot

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import com.belnofen.common_library.utils.ViewUtils

import kotlin.properties.Delegates

/**
 * Both constructors run the same two steps in the same order; any added constructor must do the
 * same, since interval is read on every draw and the paints and detector are lateinit.
 */
class DotPlotView : View {
    private var startY = ViewUtils.dip2px(40f)
    /**
     * Delegates.notNull makes any read before a constructor assigns it throw
     * IllegalStateException; it is the horizontal gap between neighbouring dots, set from
     * ViewUtils.dip2px(40f).
     */
    private var interval by Delegates.notNull<Float>()
    private var min = 20f
    private var max = 80f
    private lateinit var levelLinePaint: Paint
    private lateinit var datePaint: Paint
    /**
     * Seed list in insertion order; it is filled once in initLevelLinePaint, and nothing in the
     * class reads it after the reversed copy is taken.
     */
    private val dotDatList = mutableListOf<DotData>()
    /**
     * Working copy read by drawLevelLine; its order is the reverse of dotDatList, so index 0 is
     * the last value added and is drawn at the right edge.
     */
    private var currentDotDatList = mutableListOf<DotData>()
    /**
     * Created in initLevelLinePaint and fed every event by the OnTouchListener set there; it must
     * exist before the first touch reaches the view.
     */
    private lateinit var gestureDetector: GestureDetector

    /**
     * Code-only constructor: assigns the spacing, then builds paints, data and touch handling.
     */
    constructor(context: Context) : super(context) {
        interval = ViewUtils.dip2px(40f)

        initLevelLinePaint()
    }

    /**
     * Constructor used for layout inflation; attrs go to View, but no custom attributes are read
     * here.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        interval = ViewUtils.dip2px(40f)

        initLevelLinePaint()
    }

    /**
     * Does all setup beyond the spacing: paints, the seed data, the reversed draw list, the
     * gesture detector and the touch listener. It must run once per instance, because a second
     * call would append another copy of every seed value.
     */
    private fun initLevelLinePaint() {
        // With a round cap, Canvas.drawPoint renders each dot as a filled circle whose diameter
        // equals strokeWidth.
        levelLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeCap = Paint.Cap.ROUND
            strokeWidth = ViewUtils.dip2px(10f)
            color = Color.BLACK
        }

        // Paint.textSize is in raw pixels, so 25f is not passed through ViewUtils.dip2px the way
        // the dot sizes are.
        datePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 25f
            color = Color.BLACK
        }

        // Each value becomes a dot's y coordinate measured from the top of the view, so larger
        // values sit lower. The same 22-value sequence is appended ten times, giving 220 dots, and
        // only this order, reversed, decides each x position.
        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(60f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(110f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(200f)))

        dotDatList.add(DotData(ViewUtils.dip2px(180f)))

        dotDatList.add(DotData(ViewUtils.dip2px(220f)))

        dotDatList.add(DotData(ViewUtils.dip2px(70f)))

        dotDatList.add(DotData(ViewUtils.dip2px(230f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(100f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))


        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(60f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(110f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(200f)))

        dotDatList.add(DotData(ViewUtils.dip2px(180f)))

        dotDatList.add(DotData(ViewUtils.dip2px(220f)))

        dotDatList.add(DotData(ViewUtils.dip2px(70f)))

        dotDatList.add(DotData(ViewUtils.dip2px(230f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(100f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))


        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(60f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(110f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(200f)))

        dotDatList.add(DotData(ViewUtils.dip2px(180f)))

        dotDatList.add(DotData(ViewUtils.dip2px(220f)))

        dotDatList.add(DotData(ViewUtils.dip2px(70f)))

        dotDatList.add(DotData(ViewUtils.dip2px(230f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(100f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(60f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(110f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(200f)))

        dotDatList.add(DotData(ViewUtils.dip2px(180f)))

        dotDatList.add(DotData(ViewUtils.dip2px(220f)))

        dotDatList.add(DotData(ViewUtils.dip2px(70f)))

        dotDatList.add(DotData(ViewUtils.dip2px(230f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(100f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))


        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(60f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(110f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(200f)))

        dotDatList.add(DotData(ViewUtils.dip2px(180f)))

        dotDatList.add(DotData(ViewUtils.dip2px(220f)))

        dotDatList.add(DotData(ViewUtils.dip2px(70f)))

        dotDatList.add(DotData(ViewUtils.dip2px(230f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(100f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))


        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(60f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(110f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(200f)))

        dotDatList.add(DotData(ViewUtils.dip2px(180f)))

        dotDatList.add(DotData(ViewUtils.dip2px(220f)))

        dotDatList.add(DotData(ViewUtils.dip2px(70f)))

        dotDatList.add(DotData(ViewUtils.dip2px(230f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(100f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(60f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(110f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(200f)))

        dotDatList.add(DotData(ViewUtils.dip2px(180f)))

        dotDatList.add(DotData(ViewUtils.dip2px(220f)))

        dotDatList.add(DotData(ViewUtils.dip2px(70f)))

        dotDatList.add(DotData(ViewUtils.dip2px(230f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(100f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))


        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(60f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(110f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(200f)))

        dotDatList.add(DotData(ViewUtils.dip2px(180f)))

        dotDatList.add(DotData(ViewUtils.dip2px(220f)))

        dotDatList.add(DotData(ViewUtils.dip2px(70f)))

        dotDatList.add(DotData(ViewUtils.dip2px(230f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(100f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(60f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(110f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(200f)))

        dotDatList.add(DotData(ViewUtils.dip2px(180f)))

        dotDatList.add(DotData(ViewUtils.dip2px(220f)))

        dotDatList.add(DotData(ViewUtils.dip2px(70f)))

        dotDatList.add(DotData(ViewUtils.dip2px(230f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(100f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))


        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(60f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(40f)))

        dotDatList.add(DotData(ViewUtils.dip2px(110f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(200f)))

        dotDatList.add(DotData(ViewUtils.dip2px(180f)))

        dotDatList.add(DotData(ViewUtils.dip2px(220f)))

        dotDatList.add(DotData(ViewUtils.dip2px(70f)))

        dotDatList.add(DotData(ViewUtils.dip2px(230f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(170f)))

        dotDatList.add(DotData(ViewUtils.dip2px(90f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        dotDatList.add(DotData(ViewUtils.dip2px(140f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(100f)))

        dotDatList.add(DotData(ViewUtils.dip2px(80f)))

        dotDatList.add(DotData(ViewUtils.dip2px(150f)))

        // reversed() and toMutableList() each build new lists, so later changes to
        // currentDotDatList leave dotDatList as it is.
        currentDotDatList = dotDatList.reversed().toMutableList()
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Only e2, the current move event, is used: its raw screen x is compared with lastX,
            // which this callback shares with onTouchEvent.
            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent?,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // Without a current event there is no position to compare, so the drag is consumed
                // and nothing changes.
                if (e2 == null) {
                    return true
                }
                // rawX is relative to the screen, so the delta does not depend on where the view
                // sits; it is truncated to whole pixels.
                val x = e2.rawX.toInt()
                val y = e2.rawY.toInt()
                val action = e2.action
                var deltaX: Int
                // Only ACTION_MOVE changes toX; any other action falls through to recording the
                // position.
                when (action) {
                    MotionEvent.ACTION_MOVE -> {
                        deltaX = x - lastX
                        Log.e("DotPlotView", "deltaX-----> $deltaX")
                        // A leftward drag, meaning a negative delta, is refused once toX is
                        // already positive, since width - toX < width holds exactly when toX > 0.
                        // Example: with toX at 0, a move from 500 to 480 gives a delta of -20, the
                        // check is false and toX becomes 20; a further move to 470 gives -10 with
                        // toX at 20, so the method returns here.
                        if (deltaX < 0) {
                            if (width - toX < width) {
                                // Returning here skips the lastX update below, so the next delta
                                // is still measured from the last accepted position, 480 in that
                                // example and not 470.
                                return true
                            }
                        }
                        // Subtracting the delta means a rightward drag lowers toX, even below
                        // zero, which shifts every dot right by the same amount; rightward drags
                        // have no limit.
                        toX -= deltaX
                        invalidate()
                    }
                }
                // Stored on every event that reaches this point, so the next delta covers only the
                // movement since this one.
                lastX = x
                lastY = y
                return true
            }

            // Logs the horizontal velocity and returns the superclass result; toX is not changed
            // here.
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                Log.e("DotPlotView", "velocityX-----> $velocityX")
                return super.onFling(e1, e2, velocityX, velocityY)
            }
        })
        // The listener sees each event before onTouchEvent: when it returns true the view's own
        // onTouchEvent is skipped, and when it returns false Android passes the event on to
        // onTouchEvent.
        setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                return gestureDetector?.onTouchEvent(event) ?: throw NullPointerException()
            }
        })
    }

    /**
     * Last raw x seen by either touch path; it starts at 0, so a delta computed before any event
     * has set it is measured from the screen's left edge.
     */
    private var lastX: Int = 0
    private var lastY: Int = 0
    /**
     * Horizontal scroll offset in pixels, subtracted from every dot's x: positive values move dots
     * left, negative values move them right.
     */
    private var toX = 0f
    /**
     * Runs the same move logic as onScroll directly on raw events, but also records lastX on
     * ACTION_DOWN and any other action, so a new drag measures from the touch-down point. It
     * always returns true, which keeps the rest of the gesture coming to this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()

        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val deltaX = x - lastX
                Log.e("DotPlotView", "deltaX-----> $deltaX")
                if (deltaX < 0) {
                    if (width - toX < width) {
                        return true
                    }
                }
                // Same update as in onScroll: toX falls by the delta, and invalidate schedules a
                // redraw with the new offset.
                toX -= deltaX
                invalidate()
            }
        }

        lastX = x
        lastY = y

        return true
    }

    /**
     * canvas is nullable in this signature, so every drawing call below goes through a safe call.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawLevelLine(canvas)
    }

    /**
     * For each dot in the reversed list, computes x = width - index * interval - toX, draws the
     * dot at (x, y) and a centred label along the bottom. Example: with width 1000 and interval
     * 120, toX 0 puts index 0 at 1000 and index 2 at 760; after toX becomes -240, both move right
     * to 1240 and 1000. All 220 dots are processed on every call, including those off screen.
     */
    private fun drawLevelLine(canvas: Canvas?) {
        Log.e("DotPlotView", "toX-----> $toX")
        // Points are laid out from the right edge leftwards, shifted by the scroll offset
        currentDotDatList.forEachIndexed { index, data ->
            levelLinePaint?.let {
                // The dot is centred on x, so at the right edge with toX at 0 only its left half
                // lies inside the view.
                canvas?.drawPoint(
                    width - index * interval - toX,
                    data.y, levelLinePaint
                )
            }
            datePaint?.let {
                // The label is a fixed prefix followed by the y value; subtracting half its
                // measured width centres it under the dot, and height serves as the text baseline,
                // so the label sits on the view's bottom edge.
                canvas?.drawText(
                    "得分${data.y}", width - index * interval - toX - datePaint.measureText(
                        "得分${data.y}"
                    ) / 2, height.toFloat(), datePaint
                )
            }

            // Logs dots whose x lies between 0 and 20 pixels from the left edge, both ends
            // included; the result is only logged and does not change the drawing.
            if (width - index * interval - toX >= 0 && width - index * interval - toX <= 20) {
                Log.e("DotPlotView", "检测到临界值-----> ${data.y}")
            }
        }
    }
}
