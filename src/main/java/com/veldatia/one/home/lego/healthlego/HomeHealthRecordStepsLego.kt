/*
 * Shows the home-screen steps card: today's step count and a line graph of recent step totals in
 * thousands. Data comes either from the `Lego` source through `renderView`, which stores it in
 * `bean` and rebinds, or from `StepModel` events, which update only the step text. A tap starts
 * the step counter service with a save action and then opens the step record screen.
 * `getPointList` turns the recent entries into exactly 7 graph points, padding at the front when
 * fewer exist.
 */
package com.veldatia.one.home.lego.healthlego

import android.content.Intent
import android.os.Build
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.pedometer.StepModel
import com.veldatia.one.app.tools.step.service.StepCounterService
import com.veldatia.one.pedometer.manager.StepManagerProxy
import com.veldatia.one.router.HomeCardRouter
import com.veldatia.one.widgets.LineGraph
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.widgets.Lego
import de.greenrobot.event.EventBus
import io.reactivex.Observable

class HomeHealthRecordStepsLego(parent: ViewGroup, var bean: ToolsBean? = null) : Lego<ToolsBean>(R.layout.layout_recordsteps_record_v2, parent) {

    /**
     * Registers as soon as the card is built, not in `bindEvent`, so `bindEvent` can run again on
     * each render without registering twice; `clean` must still be called to unregister.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Asks the step manager for the current step count before loading the card data.
     */
    override fun provideSourceData(): Observable<ToolsBean>? {
        StepManagerProxy.getInstance().getCurrentStepAsync()
        return super.provideSourceData()
    }

    /**
     * Each new data set replaces `bean` and redraws the whole card through `bindEvent`.
     */
    override fun renderView(t: ToolsBean?) {
        bean = t
        bindEvent()
    }

    override fun bindEvent() {
        view?.run {

            // With no today value, the step text keeps whatever was shown before, such as a count
            // set by a `StepModel` event.
            bean?.data?.today?.let {
                findViewById<TextView>(R.id.tv_latest_steps).text = it
            }

            // The graph is updated only when a recent list exists; an empty list is flagged empty
            // but still gets padding points.
            bean?.data?.recent?.let {
                val points = getPointList(it)
                findViewById<LineGraph>(R.id.line_graph)?.isEmptyData(ListUtil.isEmpty(it))
                findViewById<LineGraph>(R.id.line_graph).setPoints(points)
            }

            setOnAvoidMultipleClickListener {
                if (context != null) {
                    go()
                }
            }
        }
    }

    override fun clean() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Live step updates change only the step text; the graph waits for the next render.
     */
    fun onEventMainThread(stepModel: StepModel) {
        initCard(stepModel)
    }

    private fun initCard(stepModel: StepModel?) {
        view?.run {
            if (stepModel != null) {
                val step = stepModel.step
                findViewById<TextView>(R.id.tv_latest_steps).text = step.toString()
            }
        }
    }


    /**
     * The service is started first; any failure there is caught inside `startService`, so
     * navigation still happens.
     */
    fun go() {
        startService()
        HomeCardRouter.toStepRecordActivity()
    }

    /**
     * On Android O and later the service must be started as a foreground service; earlier versions
     * use a plain start.
     */
    private fun startService() {
        val intent = Intent(context, StepCounterService::class.java)
        intent.action = "com.veldatia.one.step:action_save_steps"
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context?.startForegroundService(intent)
            } else {
                context?.startService(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns 7 points in both branches, each value divided by 1000 and any value parsed as 0 kept
     * as 0.
     */
    private fun getPointList(originList: List<ToolsBean.DataBean.RecentBean>): List<LineGraph.Point> {
        val max = 6
        val points = ArrayList<LineGraph.Point>()
        // More than 6 entries: the first 7 are kept and anything after them is dropped.
        if (originList.size > max) {
            for (recentBean in originList) {
                val value = NumberUtils.safeParseFloat(recentBean.value)
                if (value == 0f) {
                    points.add(LineGraph.Point(0f, false))
                } else {
                    points.add(LineGraph.Point(value / 1000, false))
                }
                if (points.size > max) {
                    break
                }
            }
        } else {
            val loops = max - originList.size
            // The padding point carries the first entry's parsed value, scaled to thousands,
            // flagged true.
            val point = if (originList.isNotEmpty()) {
                originList[0].let {
                    val value = NumberUtils.safeParseFloat(it.value)
                    if (value == 0f) {
                        LineGraph.Point(0f, true)
                    } else {
                        LineGraph.Point(value / 1000, false)
                    }
                    LineGraph.Point(NumberUtils.safeParseFloat(it.value) / 1000, true)
                }
            } else {
                // With no entries, all 7 points are the value 50 flagged true.
                LineGraph.Point(50f, true)
            }
            // The range includes `loops`, so 7 minus size copies are added: for 4 entries that is
            // 3 padding points, then the 4 entries, giving 7.
            for (i in 0..loops) {
                points.add(point)
            }
            for (recentBean in originList) {
                val value = NumberUtils.safeParseFloat(recentBean.value)
                if (value == 0f) {
                    points.add(LineGraph.Point(0f, false))
                } else {
                    points.add(LineGraph.Point(value / 1000, false))
                }
                if (points.size > max) {
                    break
                }
            }
        }

        return points
    }

}
