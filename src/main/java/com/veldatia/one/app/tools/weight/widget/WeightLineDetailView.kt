/*
 * Draws a weight chart over weeks 0 to 40: a filled band between the lower and upper weight
 * limits, a dashed marker for today and a polyline of recorded points. setLineData turns a
 * WeightGraphRsp into pixel points and then invalidates. Each x is the week times half an
 * itemWidth. Each y is viewHeight minus the weight above begin, times itemHeight. onDraw only
 * reads those lists. Dragging sets touchPosition through getTouchX and turns on a marker that
 * shows the band's upper and lower values at that week, scaled by unitNum. Drags are ignored until
 * setLineData has filled xList.
 */
package com.veldatia.one.app.tools.weight.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.belnofen.common_library.model.WeightGraphRsp
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import java.math.BigDecimal

/*
 关于孕期體重检测 坐标轴等相关设置
 */
class WeightLineDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mGraphPaint = Paint()// 范围区域画笔
    private val mLinePaint = Paint()
    private val mLineCirclePaint = Paint()// 展示的折线上的点
    // 虚线
    private val mDashPaint = Paint()
    // 点击画笔
    private val mPaint2 = Paint()
    private val mCirclePaint = Paint()

    private val mTextPaint = Paint()

    /**
     * One x offset per week from 0 to 40, measured from leftWidth. getTouchX searches this list in
     * order.
     */
    private val xList: MutableList<Float> = mutableListOf() // 柱子位置

    /**
     * listTop and listBottom share their index with xList, so entry i holds the limit at week i.
     */
    private val listTop: MutableList<WeightPointBean> = mutableListOf() // 上面一条
    private val listBottom: MutableList<WeightPointBean> = mutableListOf() // 下面一条

    private var viewHeight = 0f // 控件的高度

    private var itemWidth = 0f // 宽度
    private var mBegin = 0f // 起始 点

    private var mRadius: Float = ViewUtils.dip2pxFloat(3f)
    private var todayWeek = -1// 今天的位置

    /**
     * The six corners of the closed range polygon built in setLineData.
     */
    private val mGraphList: MutableList<WeightPointBean> = mutableListOf()
    private val mLineList: MutableList<WeightPointBean> = mutableListOf()// 折线的数据
    /**
     * Only the marker's numbers are multiplied by this. The plotted geometry stays in the data's
     * own units.
     */
    var unitNum = 1 // 换算率

    private val top25 = ViewUtils.dip2pxFloat(25f)
    private val top20 = ViewUtils.dip2pxFloat(20f)
    private val top7 = ViewUtils.dip2pxFloat(7f)
    private val size12 = ViewUtils.dip2pxFloat(12f)
    private val mTodayPaint = Paint()
    private val mWeekPaint = Paint()

    private val leftWidth = ViewUtils.dip2pxFloat(14f)
    private val mTextSize = ViewUtils.dip2pxFloat(11f) // 字体的大小
    private val sizeGap20 = ViewUtils.dip2pxFloat(25f)
    private val sizeGap = ViewUtils.dip2pxFloat(15f)
    /**
     * Marker week index. It is set by getTouchX or backToDay, and onDraw only uses it when it lies
     * between 0 and 40.
     */
    private var touchPosition = 0
    // 是否绘制点击处的提示
    private var drawTouch = false

    init {
        // Screen width less 74 dp, split into 21 columns. WeightLineTvAdapter uses the same
        // formula, so its 21 labels line up with the plot. For example, 1080 px at density 3 gives
        // (1080 − 222) / 21 ≈ 40.9 px.
        itemWidth = (resources.displayMetrics.widthPixels - ViewUtils.dip2px(74f)) / 21F

        mGraphPaint.apply {
            color = Color.parseColor("#3300c4b3")
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        mTodayPaint.apply {
            color = Color.parseColor("#A8ACBC")
            style = Paint.Style.FILL
            isAntiAlias = true
            textSize = size12
        }

        mWeekPaint.apply {
            color = Color.parseColor("#697387")
            style = Paint.Style.FILL
            isAntiAlias = true
            textSize = size12
        }

        mDashPaint.apply {
            color = Color.parseColor("#DFE0E5")
            strokeWidth = ViewUtils.dip2pxFloat(1f)
            style = Paint.Style.STROKE
            isAntiAlias = true
            pathEffect = DashPathEffect(floatArrayOf(15f, 5f), 0f) // 参数一表示虚线的绘制长度，参数二表示虚线的间隔长度
        }

        mLinePaint.apply {
            color = Color.parseColor("#FFC0B0")
            strokeWidth = ViewUtils.dip2pxFloat(2f)
            style = Paint.Style.STROKE
            isAntiAlias = true
        }

        mLineCirclePaint.apply {
            color = Color.parseColor("#FF8066")
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        mPaint2.apply {
            color = Color.parseColor("#00C4B3")
            strokeWidth = ViewUtils.dip2pxFloat(2f)
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        mCirclePaint.apply {
            color = Color.parseColor("#00C4B3")
            strokeWidth = ViewUtils.dip2pxFloat(2f)
            style = Paint.Style.STROKE
            isAntiAlias = true
        }

        mTextPaint.apply {
            color = Color.parseColor("#00C4B3")
            isAntiAlias = true
            textSize = mTextSize
        }
    }

    fun setLineData(
        data: WeightGraphRsp?,
        count: Int,
        itemHeight: Float,
        begin: Float,
        num: Int
    ) {
        // Without a result the method returns early, so the lists from the previous call stay
        // drawn.
        if (data == null || data.result == null) {
            return
        }
        todayWeek = data.result.today_week.toInt()
        unitNum = num
        mBegin = begin
        // The height is count + 1 steps of 50 dp, minus heightGap truncated to an Int. heightGap
        // and point1 are declared further down, but they are initialised during construction,
        // before this method can run.
        viewHeight = ViewUtils.dip2pxFloat(50f) * (count + 1) - heightGap.toInt()
        // 孕前体重
        val before_pregnant_weight = data.result.before_pregnant_weight
        // 12周
        val min_at_12_week = data.result.min_at_12_week
        val max_at_12_week = data.result.max_at_12_week
        // 40周
        data.result.let {
            mGraphList.clear()// 范围区域
            // The polygon starts at week 0 at the pre-pregnancy weight and runs along the lower
            // limit to week 40. It then goes up to the upper limit and back along it, and the last
            // point repeats the first.
            mGraphList.add(WeightPointBean(0f, viewHeight - (before_pregnant_weight - begin) * itemHeight))
            mGraphList.add(
                WeightPointBean(
                    itemWidth * (point1 / 2F),
                    viewHeight - (min_at_12_week - begin) * itemHeight
                )
            )
            mGraphList.add(
                WeightPointBean(
                    itemWidth * 20F,
                    viewHeight - (it.min_at_40_week - begin) * itemHeight
                )
            )
            mGraphList.add(
                WeightPointBean(
                    itemWidth * 20F,
                    viewHeight - (it.max_at_40_week - begin) * itemHeight
                )
            )
            mGraphList.add(
                WeightPointBean(
                    itemWidth * (point1 / 2F),
                    viewHeight - (max_at_12_week - begin) * itemHeight
                )
            )
            mGraphList.add(
                WeightPointBean(
                    0f,
                    viewHeight - (before_pregnant_weight - begin) * itemHeight
                )
            )
            // 制作折线的数据
            mLineList.clear()
            data.result?.weight_range_map?.forEach {
                // Each range point is placed with the same week scale as the band, x * itemWidth /
                // 2.
                mLineList.add(WeightPointBean(it.x * itemWidth / 2f, viewHeight - (it.y - begin) * itemHeight))
            }
        }
        xList.clear()
        listTop.clear()
        listBottom.clear()
        // 斜率
        val minPerK = (min_at_12_week - before_pregnant_weight) / point1
        val maxPerK = (max_at_12_week - before_pregnant_weight) / point1
        val perK1 = (data.result.min_at_40_week - min_at_12_week) / 28f
        val perK2 = (data.result.max_at_40_week - max_at_12_week) / 28f
        for (i in 0..40) {
            val x = i * (itemWidth / 2f)
            xList.add(x)
            // Weeks 0 to 12 use the first slope. Week 12 is included, and there both formulas give
            // the 12-week value.
            if (i < point1 + 1) {
                val realitySizeBottom =
                    before_pregnant_weight + i * minPerK
                val realitySizeTop =
                    before_pregnant_weight + i * maxPerK

                listBottom.add(
                    WeightPointBean(
                        x,
                        viewHeight - (realitySizeBottom - begin) * itemHeight
                    )
                )
                listTop.add(
                    WeightPointBean(
                        x,
                        viewHeight - (realitySizeTop - begin) * itemHeight
                    )
                )

            } else {
                // For example, at week 20 the lower limit is min_at_12_week + 8 * perK1.
                val realitySizeBottom =
                    min_at_12_week + (i - point1) * perK1
                val realitySizeTop =
                    max_at_12_week + (i - point1) * perK2

                listBottom.add(
                    WeightPointBean(
                        x,
                        viewHeight - (realitySizeBottom - begin) * itemHeight
                    )
                )
                listTop.add(
                    WeightPointBean(
                        x,
                        viewHeight - (realitySizeTop - begin) * itemHeight
                    )
                )
            }
        }

        invalidate()
    }

    private val point1 = 12
    private val heightGap = ViewUtils.dip2pxFloat(7f) // 空隙

    private val mGraphPath = Path()
    private val mLinePath = Path()
    private val dashPath = Path()

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Today's dashed line and its label are skipped while the drag marker sits on the same
        // week. A todayWeek of 0 or less draws neither.
        if (todayWeek > 0 && (!drawTouch || todayWeek != touchPosition)) { // 有虚线
            dashPath.reset()
            dashPath.moveTo(leftWidth + todayWeek * itemWidth / 2f, top25)
            dashPath.lineTo(leftWidth + todayWeek * itemWidth / 2f, height - top7)
            canvas?.drawPath(dashPath, mDashPaint)
            canvas?.drawText(
                "今天",
                leftWidth + todayWeek * itemWidth / 2f - size12,
                top20,
                mTodayPaint
            )
        }

        if (!ListUtil.isEmpty(mGraphList)) {
            mGraphPath.reset()

            // lineTo then repeats the starting point, which adds no length. Filling the path
            // closes the shape.
            mGraphPath.moveTo(leftWidth + mGraphList[0].pointX, mGraphList[0].pointY)

            mGraphList.forEach {
                mGraphPath.lineTo(leftWidth + it.pointX, it.pointY)
            }

            canvas?.drawPath(mGraphPath, mGraphPaint)
        }
        // 制作孕期折线
        if (!ListUtil.isEmpty(mLineList)) {
            // 制作折线
            mLinePath.reset()
            mLinePath.moveTo(leftWidth + mLineList[0].pointX, mLineList[0].pointY)

            mLineList.forEach {
                mLinePath.lineTo(leftWidth + it.pointX, it.pointY)
            }
            canvas?.drawPath(mLinePath, mLinePaint)

            // 画点
            mLineList.forEach {
                canvas?.drawCircle(leftWidth + it.pointX, it.pointY, mRadius, mLineCirclePaint)
            }
        }

        // 是否绘制点击处的提示
        if (drawTouch) {
            // Any other index stops the drawing here, because the band lists hold weeks 0 to 40
            // only.
            if (touchPosition < 0 || touchPosition > 40) {
                return
            }

            val topWP = listTop[touchPosition]
            val bottomWP = listBottom[touchPosition]

            val x: Float = topWP.pointX

            canvas?.drawLine(
                leftWidth + x,
                height - top7,
                leftWidth + x,
                top25,
                mPaint2
            )
            canvas?.drawCircle(leftWidth + x, topWP.pointY, mRadius, mCirclePaint)// top
            canvas?.drawCircle(leftWidth + x, bottomWP.pointY, mRadius, mCirclePaint)// bottom

            // This turns a y back into a weight: (viewHeight − y) * 5 / 50 dp + mBegin, rounded
            // half-up to one decimal. It assumes 5 units per 50 dp, so it returns the weight from
            // setLineData when itemHeight was 10 dp per unit.
            val topText = BigDecimal(((viewHeight - topWP.pointY) * 5F / ViewUtils.dip2pxFloat(50f) + mBegin).toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP)
            val bottomText = BigDecimal(((viewHeight - bottomWP.pointY) * 5F / ViewUtils.dip2pxFloat(50f) + mBegin).toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP)

            var drawTopY = topWP.pointY
            var drawBottomY = bottomWP.pointY
            // 如果靠的近太，需要把textSize 都挪开
            if ((drawBottomY - drawTopY) < sizeGap20) {
                val centerY = (drawTopY + drawBottomY) / 2.0f
                drawBottomY = centerY + sizeGap / 2.0f + mTextSize / 2.0f
                drawTopY = centerY - sizeGap / 2.0f
            }
            // unitNum is applied after the rounding, so the scale acts on the already rounded
            // value.
            canvas?.drawText("${(topText.toFloat() * unitNum)}", leftWidth + x + ViewUtils.dip2pxFloat(6f), drawTopY, mTextPaint)
            canvas?.drawText("${(bottomText.toFloat() * unitNum)}", leftWidth + x + ViewUtils.dip2pxFloat(6f), drawBottomY, mTextPaint)
            canvas?.drawText("${touchPosition}周", leftWidth + x - size12, top20, mWeekPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            // Returning true on DOWN lets this view receive the MOVE events that follow.
            MotionEvent.ACTION_DOWN -> {
                return true
            }
            // Touches to the right of the week-40 x are ignored and the marker stays where it was.
            // Touches to the left of leftWidth map to week 0.
            MotionEvent.ACTION_MOVE -> { // 处理滑动

                // 设置尺子拖动的范围在曲线范围内
                if (xList.isNotEmpty() && (event.x - leftWidth <= xList[xList.size - 1])) {
                    // 滑动时获取到当前最接近数组中第几个刻度
                    // 处理移动的流程

                    getTouchX(event.x)

                    drawTouch = true
                    postInvalidate()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    private fun getTouchX(touchX: Float) {
        // Picks the first week whose x is at or right of the touch, so a point between two weeks
        // snaps to the later one. Because forEachIndexed is inline, return leaves getTouchX. For
        // example, with weeks 20 px apart, a touch 45 px past leftWidth gives week 3. If no x
        // qualifies, the reset to 0 stands.
        touchPosition = 0
        xList.forEachIndexed { index, result ->
            if (result >= touchX - leftWidth) {
                touchPosition = index
                return
            }
        }
    }

    /**
     * 返回今天
     */
    fun backToDay() {

        // Only the marker index moves. The marker itself appears only while drawTouch is already
        // true.
        touchPosition = todayWeek
        invalidate()
    }
}
