/*
 * Renders a home-screen water intake card: renderView stores the bean, fills the graph and intake
 * text through bindEvent and setMeasureData, then updates the guide overlay. The instance
 * registers with the default EventBus on construction and unregisters in clean, so clean must run
 * to release it. While it is registered, each WaterRefreshEvent triggers loadData, which fetches
 * the health profile and redraws from its water_record tool. A click that passes the permission
 * check in go clears the stored guide flag, hides the overlay and opens the drink water screen.
 */
package com.veldatia.one.home.lego.homelego

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.net.callback.IHealthProfileListener
import com.veldatia.one.app.account.net.request.GetHealthProfileReq
import com.veldatia.one.widgets.LineGraph
import com.veldatia.tools_library.water_record.toDrinkWaterMainActivity
import com.veldatia.tools_library.water_record.event.WaterRefreshEvent
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.widgets.Lego
import de.greenrobot.event.EventBus

class HomeWaterRecordLego(parent: ViewGroup, var bean: ToolsBean? = null) : Lego<ToolsBean>(R.layout.layout_home_water_record, parent) {

    /**
     * Both views are assigned in bindEvent; until then the safe calls in setMeasureData leave them
     * untouched, so a refresh event before the first render draws nothing.
     */
    private var mLine: LineGraph? = null

    private var waterRecordTv: TextView? = null

    init {
        EventBus.getDefault().register(this)
    }

    override fun bindEvent() {
        view?.run {
            mLine = findViewById<LineGraph>(R.id.water_graph)
            waterRecordTv = findViewById<TextView>(R.id.tv_water)
            setMeasureData(bean)
            // Attached to the root view on each bind; go receives that root view and hides the
            // guide inside it.
            setOnAvoidMultipleClickListener {
                context?.apply {
                    go(this@run)
                }
            }
        }
    }

    override fun renderView(t: ToolsBean?) {
        // A null bean is stored and bound here, which leaves the existing text and graph unchanged
        // because setMeasureData skips null data.
        bean = t
        bindEvent()
        showGuide()
    }


    private fun showGuide() {
        // Shows the guide while the stored flag allows it; a permitted click in go clears the
        // flag.
        if (UserRepositoryV2.showHomeWaterGuideTag()) {
            view?.run {
                findViewById<FrameLayout>(R.id.rl_guide_water)
                        ?.visibility = View.VISIBLE
            }
            view?.run {
                findViewById<ImageView>(R.id.iv_guide)
                        ?.setImageDrawable(ContextCompat.getDrawable(this@HomeWaterRecordLego.context, R.drawable.app_water_card_guide))
            }
        } else {
            view?.run {
                findViewById<FrameLayout>(R.id.rl_guide_water)
                        ?.visibility = View.GONE
            }
        }
    }


    // Pads short lists with zero points so the graph always shows at most seven points
    private fun getPointList(list: List<ToolsBean.DataBean.RecentBean>?): List<LineGraph.Point>? {
        if (null != list) {
            val returnList = java.util.ArrayList<LineGraph.Point>()
            val size = list.size
            if (size <= 6) {
                val dis = 6 - size
                // Padding points are zero and flagged true, and the same object fills every
                // padding slot.
                val point = LineGraph.Point(0f, true)

                // Example: two records give dis = 4, so 0..4 adds five zeros and the two records
                // bring the total to seven; entries with an empty value are skipped and leave
                // fewer.
                for (i in 0..dis) {
                    returnList.add(point)
                }

                for (bean in list) {
                    if (bean?.value != null && bean.value.isNotEmpty()) {
                        returnList.add(LineGraph.Point(
                                NumberUtils.safeParseFloat(bean.value), false))
                    }

                    if (returnList.size > 6) {
                        break
                    }
                }
            } else {
                // With seven or more records, the first seven are used as they are, without the
                // empty-value check.
                for (bean in list) {
                    returnList.add(LineGraph.Point(
                            NumberUtils.safeParseFloat(bean.value), false))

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
        view.context?.apply {
            // Nothing happens on a click, the guide flag included, unless
            // clickPermissionValidationV1 returns true.
            if (clickPermissionValidationV1()) {
                UserRepositoryV2.setHomeWaterGuideTag(false)
                view?.run {
                    findViewById<FrameLayout>(R.id.rl_guide_water)
                            ?.visibility = View.GONE
                }
                toDrinkWaterMainActivity()
            }

        }
    }

    /**
     * Called by greenrobot EventBus on the main thread through its method-naming convention, for
     * as long as this card is registered.
     */
    fun onEventMainThread(event: WaterRefreshEvent) {
        loadData()
    }

    private fun loadData() {
        // A fetch starts only for a BaseActivity context; the request object is created once and
        // reused for later events.
        if (context is BaseActivity) {
            if (getHealthProfileReq == null) {
                getHealthProfileReq = GetHealthProfileReq(context)
            }
            getHealthProfileReq?.getHealthProfileReq(object : IHealthProfileListener {
                override fun getHealthProfile(data: HealthProfile?) {
                    data?.data?.tools?.run {
                        for (b: ToolsBean in this) {
                            // TextUtils.equals accepts a null code. The matched tool is drawn but
                            // not stored in bean, so a later bindEvent redraws from the older
                            // bean.
                            if (TextUtils.equals(b.code, "water_record")) {
                                setMeasureData(b)
                            }
                        }
                    }
                }
            })
        }

    }


    private fun setMeasureData(toolsBean: ToolsBean?) {
        toolsBean?.data?.run {
            try {
                // Example: drink_ml 12000 with target_ml 2000 shows 9999.../2000 plus the unit,
                // while 1500 shows 1500/2000. If the conversion throws, the exception is
                // swallowed, the previous text stays and the graph below is still updated.
                val toInt = drink_ml.toInt()
                if (toInt > 9999) {
                    waterRecordTv?.text = "9999.../$target_ml 毫升"
                } else {
                    waterRecordTv?.text = "${drink_ml}/$target_ml 毫升"
                }
            } catch (e: Exception) {
            }
        }
        toolsBean?.data?.recent?.apply {
            val pointList = getPointList(this)
            pointList?.run {
                // An empty recent list still yields seven zero points, but the graph is told it is
                // empty.
                mLine?.isEmptyData(ListUtil.isEmpty(this@apply))
                mLine?.setPoints(pointList)
            }
        }
    }

    override fun clean() {
        // Pairs with the registration in init; without it the bus keeps a reference to this card
        // and keeps delivering refresh events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Created lazily by loadData; it is declared after init, which does not read it.
     */
    private var getHealthProfileReq: GetHealthProfileReq? = null
}
