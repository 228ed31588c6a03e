/*
 * Shows a home-screen step card. The constructor's bean supplies today's step text and the recent
 * values drawn as a line graph, and StepModel events from EventBus replace the step count.
 * bindEvent registers with EventBus and clean unregisters, so the two calls must stay paired.
 * provideSourceData starts an asynchronous current-step request before deferring to the base
 * source. A tap starts the step counter service and then routes to the step record screen.
 */
package com.veldatia.one.home.lego.homelego

import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.model.tools.ToolsBean
import com.veldatia.one.home.lego.Lego
import com.veldatia.one.pedometer.StepModel
import com.veldatia.one.pedometer.manager.StepManagerProxy
import com.veldatia.one.router.HomeCardRouter
import com.veldatia.one.app.tools.step.service.StepCounterService
import com.belnofen.common_library.utils.NumberUtils
import com.veldatia.one.widgets.LineGraph
import de.greenrobot.event.EventBus
import io.reactivex.Observable

class HomeStepCard(parent: ViewGroup, val bean: ToolsBean? = null) : Lego<ToolsBean>(R.layout.layout_home_card_step, parent) {

    private var mLine: LineGraph? = null
    private var mTvSteps: TextView? = null
    private var mTvTip: TextView? = null
    private var mImgTip: ImageView? = null
    override fun provideSourceData(): Observable<ToolsBean>? {
        StepManagerProxy.getInstance().getCurrentStepAsync()
        return super.provideSourceData()
    }

    override fun bindEvent() {
        EventBus.getDefault().register(this)
        view?.run {
            mLine = findViewById(R.id.line_graph)
            mTvSteps = findViewById(R.id.tv_latest_steps)
            mTvTip = findViewById(R.id.tv_card_tip)
            mImgTip = findViewById(R.id.img_card_tip)
            // Placeholder text shown until today's value or a StepModel event replaces it.
            mTvSteps?.text = " - - "

            bean?.data?.today?.let {
                mTvSteps?.text = it
            }
            setLine()
            initClickEvent(this)
        }
    }

    private fun initClickEvent(view: View) {
        view.setOnAvoidMultipleClickListener {
            view.context?.let {
                go()
            }
        }

    }

    /**
     * setTip first shows the tip and hides the graph. The graph replaces the tip only when recent
     * is non-null, and this includes an empty list, which is drawn as padding points only.
     */
    private fun setLine() {
        setTip()
        bean?.data?.recent?.let {
            val points = getPointList(it)
            mLine?.setPoints(points)
            mLine?.visibility = View.VISIBLE
            mTvTip?.visibility = View.GONE
            mImgTip?.visibility = View.GONE
        }
    }

    override fun clean() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Follows EventBus's onEventMainThread naming convention, so StepModel posts are delivered on
     * the main thread while this card is registered.
     */
    fun onEventMainThread(stepModel: StepModel) {
        initCard(stepModel)
    }

    private fun initCard(stepModel: StepModel?) {
        if (view == null || stepModel == null) {
            return
        }
        mTvSteps?.text = stepModel.step.toString()
    }

    private fun go() {
        startService()
        HomeCardRouter.toStepRecordActivity()
    }

    /**
     * Uses startForegroundService from API 26 and startService below that. Any exception from
     * either is printed and swallowed, so go still calls the router afterwards.
     */
    private fun startService() {
        val service = Intent(context, StepCounterService::class.java)
        service.action = "com.veldatia.one.step:action_save_steps"
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                context?.startForegroundService(service)
            } else {
                context?.startService(service)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Always returns seven points. With more than six entries it keeps the first seven, e.g. ten
     * entries give entries 0-6. Otherwise the loop over 0..polishSize is inclusive, so 7 - size
     * padding points come first, followed by every entry. For example, four entries give three
     * padding points plus four real ones.
     */
    private fun getPointList(originList: List<ToolsBean.DataBean.RecentBean>): MutableList<LineGraph.Point> {
        val days = 6

        val resultList: MutableList<LineGraph.Point> = mutableListOf()

        if (originList.size > days) {
            for (recentBean in originList) {
                val point = LineGraph.Point(NumberUtils.safeParseFloat(recentBean.value), false)

                resultList.add(point)
                if (resultList.size > days) {
                    return resultList
                }
            }
        } else {
            val polishSize = days.minus(originList.size)

            // Padding repeats the first entry's value with the flag set to true, or 50F when there
            // are no entries. The same Point instance is added each time.
            val fakePoint = if (originList.isNotEmpty()) {
                val first = originList[0]
                LineGraph.Point(NumberUtils.safeParseFloat(first.value), true)
            } else {
                LineGraph.Point(50F, true)
            }

            for (i in 0..polishSize) {
                resultList.add(fakePoint)
            }

            //原始记录也要添加到结果中
            for (recentBean in originList) {
                val point = LineGraph.Point(NumberUtils.safeParseFloat(recentBean.value), false)

                resultList.add(point)
                if (resultList.size > days) {
                    return resultList
                }
            }
        }

        return resultList
    }

    private fun setTip() {
        mLine?.visibility = View.GONE
        mTvTip?.visibility = View.VISIBLE
        mImgTip?.visibility = View.VISIBLE
    }

}
