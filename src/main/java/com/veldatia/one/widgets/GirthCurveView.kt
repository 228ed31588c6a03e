/*
 * Shows girth history as a horizontally scrolling line chart that fills in page by page from
 * RecordApi. initView sets the record code, resets all paging state and requests page 1. Scrolling
 * the chart to its left edge requests the next page, and each response is prepended to chartDatas
 * before the chart is redrawn through GirthChartHelper. canLoad blocks overlapping requests, and
 * requestGeneration makes responses issued before a reset get ignored. adjustViewport re-fits the
 * visible window when the rotate button's owner changes orientation.
 */
package com.veldatia.one.widgets

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.R
import com.veldatia.one.datalayer.http.api.RecordApi
import com.veldatia.one.utils.GirthChartHelper
import com.belnofen.common_library.model.other.GirthRecord
import com.veldatia.one.model.IChartData
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.utils.ViewUtils
import lecho.lib.hellocharts.listener.ViewportChangeListener
import lecho.lib.hellocharts.model.Viewport
import lecho.lib.hellocharts.view.NewLineChartView
import org.json.JSONObject

class GirthCurveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var mContext: Context
    private var code: String? = null
    private var rotateClickListener: View.OnClickListener? = null
    /**
     * Every page is reversed and inserted at index 0. For example, page 1 [a,b] followed by page 2
     * [c,d] gives [d,c,b,a].
     */
    private val chartDatas = ArrayList<IChartData>()
    /**
     * Visible x-range passed to the helper; it stays 0..0 until a page after the first has loaded
     * or adjustViewport runs.
     */
    private var viewportLeft: Float = 0f
    private var viewportRight: Float = 0f
    private var girthRecord: GirthRecord? = null
    /**
     * Number of the next page to request; after a response it is taken from the server's page
     * field plus one, not counted locally.
     */
    private var currentPage: Int = 1
    private var totalPage: Int = 1
    private var currentCount: Int = 0
    private var helper: GirthChartHelper? = null
    // 标记加载操作是否可以执行
    private var canLoad = true
    // 每次重置数据时递增，用于忽略之前发出的请求结果
    private var requestGeneration = 0

    init {
        initLayout(context)
    }

    private fun initLayout(context: Context) {
        this.mContext = context
        LayoutInflater.from(mContext).inflate(R.layout.view_girth_curve, this)
        helper = GirthChartHelper()
        addListener()
    }

    private fun addListener() {
        findViewById<NewLineChartView>(R.id.lcv_curve)
                ?.setViewportChangeListener(object : ViewportChangeListener {
                    override fun onViewportChanged(newViewport: Viewport?) {
                        // A load starts only when the viewport's left edge reaches 0, pages
                        // remain, no request is in flight, and the fast-double-click window has
                        // passed.
                        if (newViewport!!.left <= 0) {
                            if (currentPage <= totalPage && canLoad) {
                                // 防止短时间内重复加载
                                if (ViewUtils.isFastDoubleClick()) {
                                    return
                                }
                                getRecords()
                            }
                        }
                    }
                })
        findViewById<TextView>(R.id.tv_rotate)?.setOnClickListener {
            if (rotateClickListener != null) {
                rotateClickListener!!.onClick(this@GirthCurveView)
            }
        }
    }

    /**
     * Must run before any scroll-triggered load, since it supplies the record code. The title is
     * set and then hidden at once.
     */
    fun initView(title: String, unit: String, recordCode: String, listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_curve_name)?.text = title
        findViewById<TextView>(R.id.tv_curve_name)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_curve_unit)?.text = unit
        this.code = recordCode
        this.rotateClickListener = listener

        cleaChartData()

        getRecords()
    }

    /**
     * Bumping requestGeneration makes any in-flight response from before the reset skip its data
     * in ok and leave canLoad untouched in onFinish.
     */
    private fun cleaChartData() {
        currentPage = 1
        totalPage = 1
        currentCount = 0
        viewportLeft = 0f
        viewportRight = 0f
        canLoad = true
        chartDatas.clear()
        requestGeneration++
    }

    private fun getRecords() {
        // Loading stays blocked until onFinish of this same generation reopens it.
        canLoad = false
        val generation = requestGeneration
        RecordApi.getGirthRecordHistory(mContext, currentPage.toString(), PRE_PAGE_LOAD_COUNT.toString(), code, object : OkHttpCallback() {
            override fun ok(json: JSONObject) {
                super.ok(json)
                if (generation != requestGeneration) {
                    return
                }
                findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_none)?.visibility = View.GONE
                findViewById<NewLineChartView>(R.id.lcv_curve)?.visibility = View.VISIBLE
                girthRecord = FastJsonUtils.fromJson(json, GirthRecord::class.java)
                // An empty page after the first leaves the chart and paging state unchanged.
                if (girthRecord?.records != null && girthRecord!!.records.size > 0) {

                    girthRecord?.records?.reverse()
                    chartDatas.addAll(0, girthRecord!!.records)

                    totalPage = girthRecord!!.total_pages
                    currentCount = girthRecord!!.records.size

                    // Old points now start at index currentCount, so the window opens on them. For
                    // example, 20 prepended records give a window of 20 to 27.
                    if (girthRecord!!.page != 1) {
                        viewportLeft = currentCount.toFloat()
                        viewportRight = viewportLeft + PER_PAGE
                    }

                    currentPage = girthRecord!!.page + 1
                    helper?.initLine(mContext, findViewById<NewLineChartView>(R.id.lcv_curve), chartDatas, viewportLeft, viewportRight)
                } else if (currentPage == 1) {
                    //第一页没有数据的情况
                    findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_none)?.visibility = View.VISIBLE
                    findViewById<NewLineChartView>(R.id.lcv_curve)?.visibility = View.GONE
                }
            }

            override fun onFinish() {
                super.onFinish()
                // A stale request that finishes late must not unblock loading while a newer
                // request is still pending.
                if (generation == requestGeneration) {
                    canLoad = true
                }
            }
        })
    }

    /**
     * Keeps the current right edge and widens the window to 14 points in portrait or 7 in
     * landscape. For example, a right edge of 30 gives 16..30 in portrait, and the button text
     * switches to match.
     */
    fun adjustViewport() {
        findViewById<NewLineChartView>(R.id.lcv_curve)?.run {
            viewportRight = currentViewport.right
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                viewportLeft = viewportRight - PER_PAGE * 2
                showHighlightIcon()
            } else {
                viewportLeft = viewportRight - PER_PAGE
                showNormalIcon()
            }
        }

        helper?.initLine(mContext, findViewById<NewLineChartView>(R.id.lcv_curve), chartDatas, viewportLeft, viewportRight)

    }

    private fun showHighlightIcon() {
        findViewById<TextView?>(R.id.tv_rotate)?.text = "缩小"
    }

    private fun showNormalIcon() {
        findViewById<TextView?>(R.id.tv_rotate)?.text = "全屏"
    }

    companion object {

        /**
         * Records requested per page.
         */
        const val PRE_PAGE_LOAD_COUNT = 20

        /**
         * Data points in one chart window; portrait shows twice this.
         */
        const val PER_PAGE = 7
    }
}
