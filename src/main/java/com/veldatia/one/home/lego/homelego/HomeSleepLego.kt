/*
 * Renders a home-screen sleep card from a ToolsBean. renderView updates the guide overlay, stores
 * the bean and calls bindEvent. bindEvent switches between an empty message and the record area,
 * shows the average, draws the recent records on the line graph through setMeasureData and
 * getPointList, and makes the card clickable. A click goes through go, which logs analytics; when
 * data is present it also clears the stored guide flag, hides the overlay and routes to the sleep
 * record screen. The bean field is shared by bindEvent and go, so it must be set before either
 * runs.
 */
package com.veldatia.one.home.lego.homelego

import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.router.HomeCardRouter
import com.veldatia.one.widgets.LineGraph
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.widgets.Lego
import com.umeng.analytics.MobclickAgent

class HomeSleepLego(parent: ViewGroup, var bean: ToolsBean? = null) : Lego<ToolsBean>(R.layout.layout_home_sleep, parent) {

    /**
     * Assigned in bindEvent; until then the safe calls in setMeasureData leave the graph
     * untouched.
     */
    private var mLine: LineGraph? = null

    override fun bindEvent() {
        view?.run {
            val emptyTv = findViewById<TextView>(R.id.tv_sleep_empty)
            val recordContent = findViewById<LinearLayout>(R.id.ll_record_content)
            val sleepAvgTv = findViewById<TextView>(R.id.tv_sleep_avg)
            mLine = findViewById<LineGraph>(R.id.sleep_graph)
            // When bean or its data is null, neither view's visibility changes, so the layout
            // defaults stay; setMeasureData below is still called and likewise does nothing.
            bean?.data?.run {
                if (ListUtil.isEmpty(recent)) {
                    emptyTv.visibility = View.VISIBLE
                    recordContent.visibility = View.GONE
                } else {
                    emptyTv.visibility = View.GONE
                    recordContent.visibility = View.VISIBLE
                    sleepAvgTv.setNoEmptyText(sleep_avg)
                }
            }
            setMeasureData(bean)
            // The listener is attached to the card's root view on every bindEvent call and passes
            // that root view to go, which hides the guide inside it.
            setOnAvoidMultipleClickListener {
                context?.apply {
                    go(this@run)
                }
            }
        }
    }

    override fun renderView(t: ToolsBean?) {
        // The guide is refreshed even for a null bean, but a null bean keeps the previous one and
        // skips rebinding.
        showGuide()
        if (t != null) {
            bean = t
            bindEvent()
        }
    }

    private fun showGuide() {
        // The guide shows while the stored flag allows it; go clears the flag on a click with
        // data, so the next render hides the guide.
        if (UserRepositoryV2.showHomeSleepGuideTag()) {
            view?.run {
                findViewById<FrameLayout>(R.id.rl_guide_sleep)
                        ?.visibility = View.VISIBLE
            }
            view?.run {
                findViewById<ImageView>(R.id.iv_guide)
                        ?.setImageDrawable(ContextCompat.getDrawable(this@HomeSleepLego.context, R.drawable.app_sleep_card_guide))
            }
        } else {
            view?.run {
                findViewById<FrameLayout>(R.id.rl_guide_sleep)
                        ?.visibility = View.GONE
            }
        }
    }

    // Pads short lists with placeholder points so the graph always shows at most seven points
    private fun getPointList(list: List<ToolsBean.DataBean.RecentBean>?): List<LineGraph.Point>? {
        if (null != list) {
            val returnList = java.util.ArrayList<LineGraph.Point>()

            var point: LineGraph.Point?
            val size = list.size
            // Example: three records give dis = 3, so the range 0..3 adds four copies of one
            // placeholder point and the three records follow, seven in all; an entry with an empty
            // duration is skipped and leaves fewer.
            if (size <= 6) {
                val dis = 6 - size
                if (list.isNotEmpty()) {
                    val bean = list[0]
                    // The placeholder repeats the first record's duration, or 50 for an empty
                    // list, and is flagged true, unlike real points.
                    point = LineGraph.Point(NumberUtils.safeParseFloat(bean.total_duration), true)
                } else {
                    point = LineGraph.Point(50f, true)
                }
                for (i in 0..dis) {
                    returnList.add(point)
                }
                for (bean in list) {
                    if (bean?.total_duration != null && bean.total_duration.isNotEmpty()) {
                        point = LineGraph.Point(
                                NumberUtils.safeParseFloat(bean.total_duration), false)
                        returnList.add(point)
                    }
                    // Stops once seven points are collected.
                    if (returnList.size > 6) {
                        break
                    }
                }
            } else {
                // With seven or more records, the first seven are taken in order, with no padding
                // and no empty-duration check.
                for (bean in list) {
                    returnList.add(LineGraph.Point(
                            NumberUtils.safeParseFloat(bean.total_duration), false))
                    if (returnList.size > 6) {
                        break
                    }
                }
            }
            return returnList
        } else {
            return null
        }
    }

    fun go(view: View) {
        view.context?.run {
            //友盟
            MobclickAgent.onEvent(this@run, "click_home_sleep")
            //神策
            SensorsUtils.app_view_sleep_record("health_record")
            // The analytics events above fire on every click; navigation and clearing the guide
            // flag happen only once data has been bound.
            if (null != bean && null != bean!!.data) {
                UserRepositoryV2.setHomeSleepGuideTag(false)
                view?.run {
                    findViewById<FrameLayout>(R.id.rl_guide_sleep)
                            ?.visibility = View.GONE
                }
                HomeCardRouter.toSleepRecordActivityV3()
            }
        }
    }

    private fun setMeasureData(toolsBean: ToolsBean?) {
        toolsBean?.data?.recent?.apply {
            val pointList = getPointList(this)
            pointList?.run {
                // The empty flag follows the raw recent list, so an empty list still draws seven
                // placeholder points but the graph is told it is empty.
                mLine?.isEmptyData(ListUtil.isEmpty(this@apply))
                mLine?.setPoints(pointList)
            }
        }
    }
}
