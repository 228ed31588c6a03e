/*
 * A horizontally scrolling sleep histogram that draws one bar view per ISleepBarData and loads
 * older data when the user reaches the left edge. The init block inflates the layout, hooks the
 * scroll callbacks and measures itself once to fix the height available to bars. Each
 * addSleepDataList call inserts bars at the front of layout_content. A one-shot layout listener
 * then scrolls by the width just added. Tapping a bar swaps which bar shows its background and
 * forwards the bar's data to the HistogramPieceListener.
 */
package com.belnofen.common_library.widgets.histogram

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.belnofen.common_library.R
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils

class SleepHistogramView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The bar currently showing its background; it is replaced when another bar is tapped.
     */
    private var piece: HistogramPiece? = null
    private var pieceV2: HistogramPieceV2? = null
    private var histogramPieceListener: HistogramPieceListener? = null
    /**
     * Time of the last more() request, used for the 400 ms guard.
     */
    private var toggleTime: Long = 0L
    /**
     * When true, the next left-edge scroll may request more data; a request or noMore() clears it,
     * and addSleepDataList or reset sets it again.
     */
    private var loadingFinish = true
    /**
     * Height available to a bar, fixed once in init.
     */
    private var totalHeight: Int = 0
    /**
     * Marks the first batch since construction or reset, which gets fitted bar widths.
     */
    private var isFirst = true

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_sleep_histogram, this)
        findViewById<ScrollViewCustom>(R.id.horizontal_view).setOnTouchListener(
            object : OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent): Boolean {
                    // On finger lift the scroll view's scroller task is started; returning false
                    // leaves the touch for the scroll view to handle as usual.
                    if (event.action == MotionEvent.ACTION_UP) {
                        findViewById<ScrollViewCustom>(R.id.horizontal_view).startScrollerTask()
                    }
                    return false
                }
            }
        )

        findViewById<ScrollViewCustom>(R.id.horizontal_view).setOnScrollStopListener(
            object : ScrollViewCustom.OnScrollStopListener {
                override fun onScrollToRightEdge() {
                }

                override fun onScrollToLeftEdge() {
                    if (System.currentTimeMillis() - toggleTime < 400) { //防止短时间内重复回调
                        return
                    }
                    // Only one more() call per batch, because the flag stays false until the next
                    // addSleepDataList.
                    if (loadingFinish) {
                        loadingFinish = false
                        toggleTime = System.currentTimeMillis()
                        //加载更多
                        if (histogramPieceListener != null) {
                            histogramPieceListener!!.more()
                        }
                        Log.e("SleepHistogramView", "滚动到最左边了")
                    }
                }

                override fun onScrollToMiddle() {
                }

                override fun onScrollStop() {
                }
            }
        )

        // Unspecified specs let the children report their natural size before any real layout
        // pass.
        val widthMeasureSpec: Int = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec: Int = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        this.measure(widthMeasureSpec, heightMeasureSpec)
        // For example, a view_height of 300 px minus an ll_16 of 40 px leaves 260 px for the bars.
        totalHeight = findViewById<View>(R.id.view_height).measuredHeight - findViewById<LinearLayout>(
            R.id.ll_16
        ).measuredHeight

        val horizontalScrollView = findViewById<ScrollViewCustom>(
            R.id.horizontal_view
        )
        horizontalScrollView.setSmoothScrollingEnabled(true)
    }

    /**
     * Exposes the private background value set through setBackground.
     */
    val background_2: Int
        get() = background

    fun noMore() {
        loadingFinish = false
    }

    fun setHistogramLoadMoreListener(histogramPieceListener: HistogramPieceListener?) {
        this.histogramPieceListener = histogramPieceListener
    }

    fun reset() {
        loadingFinish = true
        isFirst = true
        findViewById<LinearLayout>(R.id.layout_content).removeAllViews()
    }

    /**
     * The value -1 means unset and selects HistogramPiece; any other value selects
     * HistogramPieceV2.
     */
    private var background = -1
    fun setBackground(background: Int) {
        this.background = background
    }

    fun addSleepDataList(dataList: List<ISleepBarData>) {
        // An empty batch still re-enables loading before it returns.
        loadingFinish = true
        if (ListUtil.isEmpty(dataList)) {
            return
        }

        val pieceWidth: Int // 一天宽度
        if (loadingFinish) {
            if (isFirst) {
                isFirst =false
                // On a first batch of fewer than 7 items the bars share the usable width. With a
                // 1080 px screen and 60 dp at 180 px, 900 / 3 gives 300 px per bar; otherwise the
                // width is 900 / 7 = 128 px.
                pieceWidth = if (ListUtil.getSize(dataList) < 7) {
                    (ViewUtils.getScreenWidth(
                        getContext()
                    ) - ViewUtils.dip2px(60f)) / ListUtil.getSize(dataList)
                } else {
                    (ViewUtils.getScreenWidth(
                        getContext()
                    ) - ViewUtils.dip2px(60f)) / 7
                }
            } else {
                pieceWidth = (ViewUtils.getScreenWidth(getContext()) - ViewUtils.dip2px(60f)) / 7
            }
            // Each bar is inserted at index 0, so the list's last item ends up leftmost and its
            // first item sits beside the bars already shown.
            for (bean in dataList) {
                if (background != -1) {
                    val pieceV2View = HistogramPieceV2(totalHeight, bean, context) {

                        // A repeated tap on the same V2 bar leaves the toggling to click(); only a
                        // different bar has its background hidden.
                        if (pieceV2 != null && pieceV2 !== it) {
                            pieceV2!!.hideBackground()
                        }
                        it.click()

                        // A bar is remembered only if the click left its background showing.
                        if (it.showBackground) {
                            pieceV2 = it
                        }
                        if (histogramPieceListener != null) {
                            histogramPieceListener!!.click(it.data)
                        }
                    }
                    findViewById<LinearLayout>(R.id.layout_content).addView(pieceV2View, 0)
                    pieceV2View.layoutParams.width = pieceWidth
                } else {
                    val pieceView = HistogramPiece(totalHeight, bean, context) {
                        if (piece != null) {
                            piece!!.hideBackground()
                        }
                        it.click()

                        if (it.showBackground) {
                            piece = it
                        }
                        if (histogramPieceListener != null) {
                            histogramPieceListener!!.click(it.data)
                        }
                    }
                    findViewById<LinearLayout>(R.id.layout_content).addView(pieceView, 0)
                    pieceView.layoutParams.width = pieceWidth
                }
            }

            val pieceWidth_2 = pieceWidth;
            // Declared before assignment so the listener can remove itself after a single layout
            // change.
            var listener: OnLayoutChangeListener? = null
            listener = object : OnLayoutChangeListener {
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
                    // Scrolling by the added width, such as 7 × 128 = 896 px, keeps the bars that
                    // were visible before the insert in place. On the first batch this moves the
                    // view toward the right end.
                    findViewById<ScrollViewCustom>(R.id.horizontal_view).scrollBy(
                        pieceWidth_2 * dataList.size, 0
                    )
                    findViewById<LinearLayout>(R.id.layout_content).removeOnLayoutChangeListener(
                        listener
                    )
                }
            }

            findViewById<LinearLayout>(R.id.layout_content).addOnLayoutChangeListener(
                listener
            )
        }
    }
}
