/*
 * Base class for a scrolling bar chart. It fills a horizontal row with BabyHistogramPiece bars and
 * asks its listener for more data when the user scrolls to the left edge. Subclasses supply the
 * layout through inflate() and the view getters, which init calls right after inflating.
 * addSleepDataList builds one piece per item, puts each at the start of the row, and after the
 * next layout scrolls right by the width it added. The loadingFinish flag gates more() requests:
 * it is cleared when a request is sent or by noMore(), and set again by addSleepDataList or
 * reset().
 */
package com.belnofen.baby_library.widget.histogram

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.belnofen.baby_library.entity.BabyHistogramAbstract
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.histogram.ScrollViewCustom

abstract class BabyHistogramView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    //加载是否完成
    private var loadingFinish = true
    //是否第一次
    private var isFirst = true
    //回调
    private var histogramPieceListener: BabyHistogramPieceListener? = null
    //总的高度
    private var totalHeight = 0
    //选中的
    private var pieceBaby: BabyHistogramPiece? = null

    /**
     * Time in ms of the last more() request, used to drop left-edge callbacks that arrive within
     * 400 ms of it.
     */
    private var toggleTime: Long = 0

    /**
     * Horizontal space in dp, passed to ViewUtils.dip2px, that is taken off the screen width
     * before that width is split among the pieces; subclasses override it.
     */
    open fun getMargin(): Float {
        return 70F
    }


    abstract fun getScrollViewCustom(): ScrollViewCustom?

    abstract fun getTopLine(): View?


    abstract fun getViewHeight(): View?

    abstract fun getContentLayout(): LinearLayout?

    abstract fun inflate()


    init {
        // Must run first, because every getter below looks up views inside the layout it inflates.
        inflate()
        getScrollViewCustom()?.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    getScrollViewCustom()?.startScrollerTask()
                }
                // Returning false leaves the event to the scroll view's own touch handling, so
                // scrolling still works.
                return false;
            }

        })

        getScrollViewCustom()?.setOnScrollStopListener(object : ScrollViewCustom.OnScrollStopListener {
            override fun onScrollToLeftEdge() {
                var time = System.currentTimeMillis()

                // Throttle: a second edge callback 250 ms after a request is ignored, while one at
                // 450 ms goes on to the flag check.
                if (time - toggleTime < 400) return

                // Only one request at a time; the flag stays false until addSleepDataList or
                // reset() sets it again.
                if (loadingFinish) {
                    loadingFinish = false
                    toggleTime = time
                    histogramPieceListener?.more()
                    Log.e("SleepHistogramView", "滚动到最左边了")
                }
            }

            override fun onScrollToMiddle() {
            }

            override fun onScrollToRightEdge() {
            }

            override fun onScrollStop() {
            }

        })
        // Measuring with UNSPECIFIED specs gives the children measured heights here in the
        // constructor, before any layout pass.
        this.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        getTopLine()?.measuredHeight?.let { topHeight ->
            getViewHeight()?.let {
                totalHeight = it.measuredHeight - topHeight
            }
        }

        getScrollViewCustom()?.setSmoothScrollingEnabled(true)
    }

    /**
     * 数据加载完成
     */
    fun noMore() {
        // Left-edge scrolls then stop calling more() until addSleepDataList or reset() runs.
        loadingFinish = false
    }

    fun setHistogramLoadMoreListener(
        listener: BabyHistogramPieceListener?
    ) {
        histogramPieceListener = listener

    }


    fun reset() {
        // Re-enables loading and makes the next batch size its pieces as a first load again.
        loadingFinish = true
        isFirst = true
        getContentLayout()?.removeAllViews()
    }

    /**
     * 添加数据
     */
    fun addSleepDataList(dataList: List<BabyHistogramAbstract>) {
        // Setting this on every call re-enables more() once a page has arrived, even when that
        // page is empty.
        loadingFinish = true
        if (!ListUtil.isEmpty(dataList)) {
            // With a 1080 px screen and a margin of 210 px, a first load of 3 items gets 870/3 =
            // 290 px per piece; later loads, or first loads of 7 or more, get 870/7 = 124 px under
            // integer division.
            var pieceWidth = if (loadingFinish) {
                if (isFirst) {
                    isFirst = false
                    if (ListUtil.getSize(dataList) < 7) {
                        ((ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(getMargin())) / ListUtil.getSize(dataList))
                    } else {
                        ((ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(getMargin())) / 7)
                    }
                } else {
                    ((ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(getMargin())) / 7)
                }

            } else {
                0
            }
            for (d in dataList) {

                val piece = BabyHistogramPiece(
                    totalHeight, d, context
                ) {
                    // pieceBaby changes only when the clicked piece reports showBackground after
                    // click(). The previous piece is cleared unless it is the one tapped again.
                    if (pieceBaby !== it) pieceBaby?.hideBackground()
                    it.click()
                    if (it.showBackground) {
                        pieceBaby = it
                    }
                    histogramPieceListener?.click(it.data)
                }
                // Index 0 puts each new piece on the left, so the last item in dataList ends up
                // leftmost and older batches go to the left of newer ones.
                getContentLayout()?.addView(piece, 0)
                // Set after addView, because addView supplies default layout params when the piece
                // has none.
                piece.layoutParams.width = pieceWidth

            }

            // Once the new pieces are laid out, keep the previously visible pieces in view
            val listener = object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Seven new pieces at 124 px scroll right by 868 px, the width just added on
                    // the left.
                    getScrollViewCustom()?.scrollBy(pieceWidth * dataList.size, 0)
                    getContentLayout()?.removeOnLayoutChangeListener(this)
                }

            }
            // The listener removes itself after its first call, so the scroll happens only once
            // per batch.
            getContentLayout()?.addOnLayoutChangeListener(listener)




        }
    }

}
