/*
 * Renders a home-screen card that shows the latest body-measurement reading and a small line chart
 * of recent readings from a ToolsBean. bindEvent caches the views and fills them once from the
 * constructor bean through setMeasureData. It also wires a click that either toggles edit-mode
 * selection or opens the girth record screen via go. It registers on EventBus, so each later
 * MeasureEvent makes loadData refetch the health profile and pass the matching tool to
 * setMeasureData. clean must follow bindEvent so the card is unregistered.
 */
package com.veldatia.one.home.lego.healthlego

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.net.callback.IHealthProfileListener
import com.veldatia.one.app.account.net.request.GetHealthProfileReq
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.event.CardCheckEdit
import com.veldatia.one.event.MeasureEvent
import com.veldatia.one.router.HomeCardRouter
import com.veldatia.one.widgets.LineGraph
import com.veldatia.tools_library.girth_record.bean.GirthDataManager
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.widgets.Lego
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import java.util.ArrayList

class HealthRecordMeasureLego(parent: ViewGroup, val bean: ToolsBean?)
    : Lego<ToolsBean>(R.layout.layout_health_record_measure_record, parent) {

    /**
     * View references are set in bindEvent and stay null if the card has no view, so every later
     * use goes through safe calls.
     */
    private var mLine: LineGraph? = null
    private var mTvMeasure: TextView? = null
    private var mTvTitle: TextView? = null

    /**
     * Created on the first refresh and reused for every later MeasureEvent.
     */
    private var getHealthProfileReq: GetHealthProfileReq? = null

    override fun bindEvent() {
        EventBus.getDefault().register(this)
        val itemLayout = view
        if (itemLayout != null) {
            mLine = itemLayout.findViewById<View>(R.id.mLine) as LineGraph?
            mTvMeasure = itemLayout.findViewById<View>(R.id.tv_latest_measure) as TextView?
            mTvTitle = itemLayout.findViewById<View>(R.id.tv_current_girth) as TextView?
            bean?.name?.let {
                itemLayout.findViewById<TextView>(R.id.tv_record_title).text = it
            }
            setMeasureData(bean)
            // One tap has two meanings: while the checkbox is visible the card is in edit mode and
            // the tap toggles selection, otherwise it navigates if clickPermissionValidationV1
            // allows.
            val checkBox = itemLayout.findViewById<View>(R.id.checkBox) as CheckBox?
            itemLayout.setOnAvoidMultipleClickListener {
                if (checkBox != null && checkBox.visibility == View.VISIBLE) {
                    checkBox.isChecked = !checkBox.isChecked
                    // Posts the new checked state tagged with this card's code, so listeners can
                    // tell which cards are selected.
                    EventBus.getDefault().post(CardCheckEdit("measure_record", checkBox.isChecked))
                } else if (clickPermissionValidationV1()) {
                    val context = itemLayout.context
                    if (context != null) {
                        go(itemLayout)
                    }
                }
            }
        }
    }

    /**
     * Turns recent readings into chart points, capped at seven because each loop stops once the
     * list holds more than six; returns null only when recents is null.
     */
    private fun getPointList(recents: List<ToolsBean.DataBean.RecentBean>?): List<LineGraph.Point>? {
        if (recents != null) {
            val points = ArrayList<LineGraph.Point>()
            val size = recents.size
            // With more than six readings the first seven are plotted as real points, and their
            // values are parsed without an empty check.
            if (size > 6) {
                recents.forEach {
                    points.add(LineGraph.Point(NumberUtils.safeParseFloat(it.value), false))
                    if (points.size > 6) {
                        return points
                    }
                }
            } else {
                // With six or fewer readings the chart is left-padded to seven slots; the range is
                // inclusive, so padding count is startIndex + 1. Example: two readings give
                // startIndex 4, then five padding points copying the first reading plus the two
                // real ones, seven in all.
                val startIndex = 6 - size
                val point1: LineGraph.Point = if (recents.isNotEmpty()) {
                    LineGraph.Point(NumberUtils.safeParseFloat(recents[0].value), true)
                } else {
                    // An empty list pads all seven slots with 50f marked true.
                    LineGraph.Point(50f, true)
                }
                for (i in 0..startIndex) {
                    points.add(point1)
                }
                // Null or empty values are skipped, so the total can fall below seven when some
                // readings are blank.
                for (recent in recents) {
                    recent.value?.let {
                        if (it.length > 0) {
                            points.add(LineGraph.Point(NumberUtils.safeParseFloat(recent.value), false))
                        }
                    }
                    if (points.size > 6) {
                        break
                    }
                }
            }
            return points
        }
        return null
    }

    /**
     * Logs two analytics events before routing; does nothing if the view has no context.
     */
    fun go(view: View) {
        val context = view.context
        if (context != null) {
            MobclickAgent.onEvent(context, "click_home_girth")
            SensorsUtils.viewBodyCircumference(context, "health_record")
            HomeCardRouter.toGirthRecordActivity()
        }
    }

    /**
     * EventBus calls this on the main thread for each MeasureEvent while the card is registered.
     */
    fun onEventMainThread(event: MeasureEvent) {
        loadData()
    }

    private fun loadData() {
        // The refresh runs only when the card's context is a BaseActivity; otherwise the event is
        // ignored.
        if (context is BaseActivity) {
            if (getHealthProfileReq == null) {
                getHealthProfileReq = GetHealthProfileReq(context)
            }
            getHealthProfileReq?.getHealthProfileReq(object : IHealthProfileListener {
                override fun getHealthProfile(healthProfile: HealthProfile?) {
                    healthProfile?.let {
                        it.data?.let {
                            it.tools?.forEach {
                                // Only tools with code measure_record are applied; if several
                                // match, the last one drawn wins.
                                if (TextUtils.equals(it.code, "measure_record")) {
                                    setMeasureData(it)
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Balances the register call in bindEvent so the card stops receiving events.
     */
    override fun clean() {
        EventBus.getDefault().unregister(this)
    }

    private fun setMeasureData(toolsBean: ToolsBean?) {
        toolsBean?.data?.let { measureBean ->
            measureBean.latest?.let {
                mTvMeasure?.text = it
            }
        }
        // The title is a fixed prefix plus the name GirthDataManager returns for measure_code.
        toolsBean?.data?.let { measureBean ->
            mTvTitle?.text = "最新" + GirthDataManager.instance.getHomeMeasure(measureBean.measure_code)
        }

        // Replaces the reading with a question mark when there is no data or no latest value, on
        // the first draw and on every refresh.
        if (toolsBean?.data == null || toolsBean.data?.latest == null) {
            mTvMeasure?.text = "?"
        }

        toolsBean?.let {
            it.data?.let {
                it.recent?.let { list ->
                    getPointList(list)?.let {
                        // The chart is told whether the source list was empty, since the seven
                        // padding points alone would otherwise look like real data.
                        mLine?.isEmptyData(ListUtil.isEmpty(list))
                        mLine?.setPoints(it)
                    }
                }
            }
        }
    }
}
