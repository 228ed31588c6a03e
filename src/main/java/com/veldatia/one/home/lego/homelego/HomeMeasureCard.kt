/*
 * Shows a home card with the latest value and a line chart of recent values for the tool whose
 * code is "measure_record", and opens the girth record screen when tapped. renderView passes a
 * ToolsBean through setMeasureData. A MeasureEvent on the EventBus triggers a health-profile
 * request, and the matching tool is fed back into renderView, so both paths share the lazily
 * cached views. bindEvent registers with the EventBus and clean unregisters, and these calls must
 * be paired.
 */
package com.veldatia.one.home.lego.homelego

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.model.tools.ToolsBean
import com.veldatia.one.app.account.request.GetHealthProfileReq
import com.veldatia.one.app.account.request.callback.IHealthProfileListener
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.event.MeasureEvent
import com.veldatia.one.home.lego.Lego
import com.veldatia.one.router.HomeCardRouter
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.utils.NumberUtils
import com.veldatia.one.widgets.LineGraph
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus

class HomeMeasureCard(parent: ViewGroup) : Lego<ToolsBean>(R.layout.layout_home_card_measure, parent) {
    /**
     * Cached child views. initView fills them, and any still null are looked up again on its next
     * call.
     */
    private var mLine: LineGraph? = null
    private var mTvData: TextView? = null
    private var mTvTip: TextView? = null
    private var mImgTip: ImageView? = null
    /**
     * Created once from a BaseActivity context in loadData and reused for later reloads.
     */
    private var getHealthProfileReq: GetHealthProfileReq? = null

    override fun bindEvent() {
        EventBus.getDefault().register(this)
        view?.also { rootView ->
            initView(rootView)
            rootView.setOnAvoidMultipleClickListener {
                // The context is checked here and again inside go.
                if (rootView.context != null) {
                    go(rootView)
                }
            }
        }
    }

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

    /**
     * This is also where data reloaded by loadData comes back in, so the superclass renderView
     * runs for those beans too.
     */
    override fun renderView(bean: ToolsBean?) {
        super.renderView(bean)
        view?.also { rootView ->
            initView(rootView)
            setMeasureData(bean)
        }
    }

    /**
     * Builds the graph points. Lists longer than 6 give their first 7 values. Shorter lists get
     * fake points in front followed by their non-empty values; for example, 2 entries give 5 fakes
     * and 2 real points, for 7.
     */
    private fun getPointList(list: List<ToolsBean.DataBean.RecentBean>?): List<LineGraph.Point>?{
        if (list == null) return null
        val lineSize = 6
        val result = arrayListOf<LineGraph.Point>()
        var trueListSize = list.size

        // In this branch empty values are parsed like any other and are not skipped.
        if (trueListSize > lineSize) {
            for (bean in list) {

                result.add(LineGraph.Point(NumberUtils.safeParseFloat(bean.value), false))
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
        // The range is inclusive, so fakeLineCount + 1 fakes are added. With 0 entries that makes
        // 7 points at 50f.
        for (i in 0..fakeLineCount) {
            result.add(fakePoint)
        }
        for (bean in list) {
            // Null or empty values are skipped, so the result can have fewer than 7 points.
            if (bean.value != null && bean.value.length > 0) {
                result.add(LineGraph.Point(NumberUtils.safeParseFloat(bean.value), false))
            }
            if (result.size > lineSize) {
                break
            }
        }
        return result
    }

    internal fun go(view: View) {
        val context = view.context
        if (context != null) {
            // Both the Umeng and the Sensors events are recorded before routing. The Sensors event
            // marks "homepage" as the source.
            MobclickAgent.onEvent(context, "click_home_girth")
            SensorsUtils.viewBodyCircumference(context, "homepage")
            HomeCardRouter.toGirthRecordActivity()
        }
    }

    /**
     * Any posted MeasureEvent triggers a reload; its contents are never read.
     */
    fun onEventMainThread(event: MeasureEvent) {
        loadData()
    }

    private fun loadData() {
        // Skipped unless the context is a BaseActivity. The request object is then created once
        // and reused.
        if (context is BaseActivity) {
            if (getHealthProfileReq == null) {
                getHealthProfileReq = GetHealthProfileReq(context)
            }
            getHealthProfileReq?.getHealthProfileReq(object : IHealthProfileListener {
                override fun getHealthProfile(data: HealthProfile?) {
                    if (data == null || data!!.data == null || data!!.data!!.tools == null) {
                        return
                    }
                    val tools = data!!.data!!.tools
                    for (toolsBean in tools!!) {
                        // Matches go through renderView, which also reruns initView and the
                        // superclass renderView. With several matches, the last one stays shown.
                        if (TextUtils.equals(toolsBean.code, "measure_record")) {
                            renderView(toolsBean)
                        }
                    }
                }
            })
        }
    }

    private fun setMeasureData(toolsBean: ToolsBean?) {
        // This placeholder stays when data.latest is missing. When latest is present, it is shown
        // exactly as given, with no suffix.
        mTvData?.text = " - - "
        if (toolsBean != null && toolsBean!!.data != null
                && toolsBean!!.data!!.latest != null) {
            mTvData?.text = toolsBean!!.data!!.latest
        }
        // setTip resets the card to graph-hidden. The block below shows the graph only when recent
        // data exists, so this order matters.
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

    private fun setTip() {
        // The state with no data: graph hidden, tip text and image shown.
        mLine?.visibility = View.GONE
        mTvTip?.visibility = View.VISIBLE
        mImgTip?.visibility = View.VISIBLE
    }

    override fun clean() {
        // Matches the register call in bindEvent.
        EventBus.getDefault().unregister(this)
    }
}
