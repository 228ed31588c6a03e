package com.veldatia.one.home.lego.homelego

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.model.HealthProfile
import com.veldatia.one.app.account.model.ToolsBean
import com.veldatia.one.app.account.request.GetHealthProfileReq
import com.veldatia.one.app.account.request.callback.IHealthProfileListener
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.health.HealthHabitActivity
import com.veldatia.one.event.HealthHabitRecordChangeEvent
import com.veldatia.one.home.lego.Lego
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.utils.NumberUtils
import com.veldatia.one.widgets.LineGraph
import de.greenrobot.event.EventBus

/**
 * Home card that shows the health-habit value as a percentage plus a short trend line. It reloads
 * the health profile each time a HealthHabitRecordChangeEvent is posted.
 */
class HomeHealthHabitCard(parent: ViewGroup, val bean: ToolsBean? = null) : Lego<ToolsBean>(R.layout.layout_home_card_health_habit, parent) {
    private var mLine: LineGraph? = null
    private var mTvData: TextView? = null
    private var mTvTip: TextView? = null
    private var mImgTip: ImageView? = null
    private var getHealthProfileReq: GetHealthProfileReq? = null

    @SuppressLint("SetTextI18n")
    override fun bindEvent() {
        // This registration is paired with unregister in clean(). Without that pairing the bus
        // keeps holding and calling this card.
        EventBus.getDefault().register(this)
        view?.also { rootView ->
            initView(rootView)
            rootView.setOnAvoidMultipleClickListener {
                go(rootView)
            }
        }
    }

    override fun renderView(bean: ToolsBean?) {
        super.renderView(bean)
        view?.also { rootView ->
            initView(rootView)
            setMeasureData(bean)
        }
    }

    /**
     * EventBus calls onEventMainThread on the main thread, so the reply handler may update the
     * views.
     */
    fun onEventMainThread(event: HealthHabitRecordChangeEvent) {
        loadData()
    }

    private fun loadData() {
        // The request needs a BaseActivity. In any other context no refresh happens.
        if (context is BaseActivity) {
            // The request is created once and reused for later events.
            if (getHealthProfileReq == null) {
                getHealthProfileReq = GetHealthProfileReq(context as BaseActivity)
            }
            getHealthProfileReq?.getHealthProfileReq(object : IHealthProfileListener {
                override fun getHealthProfile(data: HealthProfile?) {
                    if (data == null || data!!.data == null || data!!.data!!.tools == null) {
                        return
                    }
                    val tools = data!!.data!!.tools
                    for (toolsBean in tools!!) {
                        // Only the tool with code "health_habits" is drawn on this card.
                        if (TextUtils.equals(toolsBean.code, "health_habits")) {
                            setMeasureData(toolsBean)
                        }
                    }
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setMeasureData(toolsBean: ToolsBean?) {
        // The card shows "0%" when no value arrives. A value of "85" is shown as "85%".
        mTvData?.text = "0%"
        if (toolsBean != null && toolsBean!!.data != null
                && toolsBean!!.data!!.value != null) {
            mTvData?.text = toolsBean!!.data!!.value + "%"
        }
        // Reset to the tip state first, so a bean without recent data hides any graph left from an
        // earlier render.
        setTip()
        if (toolsBean != null && toolsBean!!.data != null && toolsBean!!.data!!.recent != null) {
            mLine?.visibility = View.VISIBLE
            mTvTip?.visibility = View.GONE
            mImgTip?.visibility = View.GONE
            val recentBeans = toolsBean!!.data!!.recent
            val pointList = getPointList(recentBeans)
            pointList?.also {
                mLine?.setPoints(it)
            }
        }
    }

    /**
     * Returns null only for a null list. Lists longer than 6 keep their first 7 entries. Shorter
     * lists get (6 - size + 1) fake copies of the first value, then real points with non-empty
     * values, stopping at 7. For example, 4 entries give 3 fake and 4 real points. An empty list
     * gives 7 fake points at 50.
     */
    private fun getPointList(list: List<ToolsBean.DataBean.RecentBean>?): List<LineGraph.Point>?  {
        if (list == null) return null
        val lineSize = 6
        val result = arrayListOf<LineGraph.Point>()
        var trueListSize = list.size

        if (trueListSize > lineSize) {
            for (bean in list) {

                result.add(LineGraph
                        .Point(NumberUtils
                                .safeParseFloat(bean.value), false))
                if (result.size > lineSize) {
                    break
                }
            }
            return result
        }

        // short lists are padded in front with fake points copying the first value
        val fakeLineCount = lineSize - trueListSize
        val fakePoint: LineGraph.Point
        if (list.size > 0) {
            val item = list[0]
            fakePoint = LineGraph.Point(NumberUtils.safeParseFloat(item.value), true)
        } else {
            fakePoint = LineGraph.Point(50f, true)
        }
        // The range is inclusive, so it adds fakeLineCount + 1 points.
        for (i in 0..fakeLineCount) {
            result.add(fakePoint)
        }
        for (bean in list) {
            if (bean.value != null && bean.value.length > 0) {
                result.add(LineGraph.Point(NumberUtils.safeParseFloat(bean.value), false))
            }
            if (result.size > lineSize) {
                break
            }
        }
        return result
    }

    private fun setTip() {
        mLine?.visibility = View.GONE
        mTvTip?.visibility = View.VISIBLE
        mImgTip?.visibility = View.VISIBLE
    }

    /**
     * Each view is looked up only while its field is still null, so calling this from both
     * bindEvent and renderView is cheap.
     */
    private fun initView(rootView: View) {
        if (mLine == null) {
            mLine = rootView.findViewById(R.id.line_graph) as LineGraph?
        }
        if (mTvData == null) {
            mTvData = rootView.findViewById(R.id.tv_data) as TextView?
        }
        if (mTvTip == null) {
            mTvTip = rootView.findViewById(R.id.tv_card_tip) as TextView?
        }
        if (mImgTip == null) {
            mImgTip = rootView.findViewById(R.id.img_card_tip) as ImageView?
        }
    }

    internal fun go(view: View) {
        val context = view.context
        if (context != null) {
            SensorsUtils.viewHealthHabits(context)
            HealthHabitActivity.start(context)
        }
    }

    override fun clean() {
        EventBus.getDefault().unregister(this)
    }
}
