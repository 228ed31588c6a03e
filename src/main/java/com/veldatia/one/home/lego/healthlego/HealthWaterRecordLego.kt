/*
 * Renders a home card for the water-intake record: the amount drunk against the target as text,
 * and a seven-point line graph of recent values. bindEvent wires the views, fills them from the
 * constructor bean and registers the card on EventBus; clean must unregister it. A
 * WaterRefreshEvent starts a health-profile request, and the reply is searched for the
 * "water_record" tool. That tool goes through setMeasureData, the same path used at bind time.
 * Clicking the card toggles its checkbox when the checkbox is visible; otherwise it opens the
 * water record screen.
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
import com.veldatia.one.event.CardCheckEdit
import com.veldatia.one.widgets.LineGraph
import com.veldatia.tools_library.water_record.event.WaterRefreshEvent
import com.veldatia.tools_library.water_record.toDrinkWaterMainActivity
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.widgets.Lego
import de.greenrobot.event.EventBus

class HealthWaterRecordLego(
    parent: ViewGroup,
    bean: ToolsBean?
) : Lego<ToolsBean?>(R.layout.layout_health_record_water_record, parent) {

    /**
     * Created on the first refresh and reused for later ones; stays null until a WaterRefreshEvent
     * arrives.
     */
    private var getHealthProfileReq: GetHealthProfileReq? = null
    private var mLine: LineGraph? = null
    private var waterCapacityTv: TextView? = null
    /**
     * Constructor data, used only for the first fill in bindEvent; data from later refreshes is
     * applied to the views but not stored here.
     */
    val bean: ToolsBean?

    init {
        this.bean = bean
    }

    override fun bindEvent() {
        EventBus.getDefault().register(this)
        view?.run {
            mLine = findViewById(R.id.mLine)
            waterCapacityTv = findViewById(R.id.tv_water_capacity)
            bean?.name?.let {
                findViewById<TextView>(R.id.tv_record_title).text = it
            }
            setMeasureData(bean)
            val box = findViewById<CheckBox>(R.id.cb_select)
            // The listener is on the whole card view. While the checkbox is visible, a tap only
            // flips it and posts the new state under the "water_record" code. Navigation happens
            // only when the checkbox is hidden or absent and clickPermissionValidationV1 returns
            // true.
            setOnAvoidMultipleClickListener {
                if (box != null && box.visibility == View.VISIBLE) {
                    box.isChecked = !box.isChecked
                    EventBus.getDefault().post(CardCheckEdit("water_record", box.isChecked))
                } else {
                    if (clickPermissionValidationV1() && context != null) {
                        go()
                    }
                }
            }
        }
    }

    /**
     * Builds the graph points: at most 7, padded in front with placeholder points when there is less data.
     */
    private fun getPointList(originList: List<ToolsBean.DataBean.RecentBean>): MutableList<LineGraph.Point> {
        val list = mutableListOf<LineGraph.Point>()
        originList.let {
            // With seven or more entries only the first seven are used; the size check after each
            // add stops the loop at the seventh point.
            if (it.size > 6) {
                for (recentBean in it) {
                    val value = NumberUtils.safeParseFloat(recentBean.value)
                    if (value == 0f) {
                        list.add(LineGraph.Point(0.0f, false))
                    } else {
                        // Raw values are scaled down by 100, so "250" becomes a point at 2.5.
                        list.add(LineGraph.Point(value / 100.0f, false))
                    }
                    if (list.size > 6) {
                        break
                    }
                }
                return list
            }
            // The range 0..i is inclusive, so 7 - size placeholders are added. With 3 entries, i
            // is 3, giving 4 placeholders and then 3 data points, seven in total. An empty list
            // yields seven placeholders, and all placeholders share one Point instance.
            val i = 6 - it.size
            val point = LineGraph.Point(0.0f, true)
            for (j in 0..i) {
                list.add(point)
            }
            for (recentBean in it) {
                val value = NumberUtils.safeParseFloat(recentBean.value)
                if (value == 0f) {
                    list.add(LineGraph.Point(0.0f, false))
                } else {
                    list.add(LineGraph.Point(value / 100.0f, false))
                }
                if (list.size > 6) {
                    break
                }
            }
        }
        return list
    }

    private fun View.go() {
        if (this.context != null) {
            toDrinkWaterMainActivity()
        }
    }

    /**
     * Called by EventBus on the main thread once bindEvent has registered the card; each event
     * starts a new profile request.
     */
    fun onEventMainThread(event: WaterRefreshEvent) {
        loadData()
    }

    private fun loadData() {
        val activity = context
        // The request needs a BaseActivity; in any other context the refresh does nothing.
        if (activity is BaseActivity) {
            if (getHealthProfileReq == null) {
                getHealthProfileReq = GetHealthProfileReq(activity)
            }
            getHealthProfileReq?.getHealthProfileReq(object : IHealthProfileListener {
                override fun getHealthProfile(data: HealthProfile?) {
                    data?.let {
                        it.data?.let { healthProfileData ->
                            healthProfileData.tools?.let { list ->
                                for (toolsBean in list) {
                                    // Every tool with this code is applied in turn, so if several
                                    // match, the values of the last one stay on screen.
                                    if (TextUtils.equals(toolsBean.code, "water_record")) {
                                        setMeasureData(toolsBean)
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    private fun setMeasureData(toolsBean: ToolsBean?) {
        toolsBean?.data?.let {
            try {
                val drink = it.drink_ml
                // drink_ml is parsed as an integer here. A value that does not parse throws, the
                // catch swallows it, and the text keeps whatever it showed before. Amounts above
                // 9999 are cut short, so drinking 12000 against a target of 2000 shows
                // "9999.../2000".
                if (drink.toInt() > 9999) {
                    waterCapacityTv?.text = "9999.../" + it.target_ml
                } else {
                    waterCapacityTv?.text = it.drink_ml + "/" + it.target_ml
                }
            } catch (ignored: Exception) {

            }
        }
        // When recent is null the graph keeps its old points; an empty list still gets seven
        // placeholders and the graph is flagged empty.
        toolsBean?.data?.recent?.let { recent ->
            getPointList(recent).let {
                mLine?.isEmptyData(ListUtil.isEmpty(recent))
                mLine?.points = it
            }
        }
    }

    /**
     * Balances the register in bindEvent; without it EventBus would keep delivering events to a
     * discarded card.
     */
    override fun clean() {
        EventBus.getDefault().unregister(this)
    }
}
