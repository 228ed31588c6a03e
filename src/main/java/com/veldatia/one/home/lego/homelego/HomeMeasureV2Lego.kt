/*
 * Renders a home-screen card showing the user's latest body-measurement value, a title built from
 * the measure code, and a seven-point line graph of recent values. renderView stores the bean,
 * then bindEvent looks up the views and calls setMeasureData to fill them in. Tapping the card
 * runs go, which opens the girth record screen when permission checks pass. The card registers
 * with EventBus when it is created and unregisters in clean. Each MeasureEvent triggers loadData,
 * which fetches the health profile and redraws the card from its "measure_record" tool.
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
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.event.MeasureEvent
import com.veldatia.one.router.HomeCardRouter
import com.veldatia.one.widgets.LineGraph
import com.veldatia.tools_library.girth_record.bean.GirthDataManager
import com.belnofen.common_library.account.app_view_evaluate_page
import com.belnofen.common_library.account.checkUserInit
import com.belnofen.common_library.account.checkVisitor
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.account.statisticsRegistrationPage
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.widgets.Lego
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus

class HomeMeasureV2Lego(parent: ViewGroup, var bean: ToolsBean? = null) : Lego<ToolsBean?>(
    R.layout.layout_home_measure_v2,
    parent
) {
    private var getHealthProfileReq: GetHealthProfileReq? = null
    private var mLine: LineGraph? = null
    private var mTvMeasure: TextView? = null
    private var mTvTitle: TextView? = null
    /**
     * Clears the value text before setMeasureData, so a bean without a latest value does not leave
     * an earlier reading on screen.
     */
    override fun bindEvent() {
        val view = view ?: return
        this.mLine = view.findViewById(R.id.line_graph_steps)
        this.mTvMeasure = view.findViewById(R.id.tv_latest_steps)
        this.mTvTitle = view.findViewById(R.id.tv_step_v1)
        this.mTvMeasure?.text = ""
        setMeasureData(bean)
        view.setOnAvoidMultipleClickListener {
            view.context?.let {
                go(view)
            }
        }
    }

    /**
     * Stores t in bean first, because bindEvent reads the property, not the parameter.
     */
    override fun renderView(t: ToolsBean?) {
        bean = t
        bindEvent()
        showGuide()

    }

    private fun showGuide() {
        if (UserRepositoryV2.showHomeMeasureGuideTag()) {
            view?.findViewById<FrameLayout>(R.id.rl_guide_measure)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.iv_guide)?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.app_measure_card_guide))
        } else {
            view?.findViewById<FrameLayout>(R.id.rl_guide_measure)?.visibility = View.GONE
        }
    }

    /**
     * Returns at most seven points. A long list keeps its first seven entries. A short list gets 7
     * - size placeholder points in front, for example four placeholders before three real values.
     * An empty list gives seven placeholders at 50f. Entries with a null or empty value are
     * skipped only in the short-list branch, so that branch can return fewer than seven points.
     */
    private fun getPointList(list: List<ToolsBean.DataBean.RecentBean>?): List<LineGraph.Point?>? {
        if (list == null) return null
        val linePoints: MutableList<LineGraph.Point?> = ArrayList()
        val listSize = list.size
        if (listSize > 6) {
            for (recentBean in list) {
                linePoints.add(
                    LineGraph.Point(
                        NumberUtils.safeParseFloat(recentBean.value),
                        false
                    )
                )
                if (linePoints.size > 6)
                    break
            }
        } else {
            // Pad the front with a placeholder point so the graph always has seven points
            val differentFirst: Int = 6 - listSize
            val mockPoint = if (list.isNotEmpty()) {
                val recentZero: ToolsBean.DataBean.RecentBean = list[0]
                LineGraph.Point(NumberUtils.safeParseFloat(recentZero.value), true)
            } else {
                LineGraph.Point(50f, true)
            }
            // The range is inclusive, so this adds differentFirst + 1 placeholders.
            for (i in 0..differentFirst) {
                linePoints.add(mockPoint)
            }
            for (recentDataBean in list) {
                if (recentDataBean.value != null && recentDataBean.value.isNotEmpty()) {
                    linePoints.add(
                        LineGraph.Point(
                            NumberUtils.safeParseFloat(
                                recentDataBean.value
                            ), false
                        )
                    )
                }
                if (linePoints.size > 6)
                    break
            }

        }
        return linePoints
    }

    /**
     * The statistics calls at the end run whether or not clickPermissionValidationV1 passes.
     * Clearing the guide tag and hiding the overlay happen only when it passes.
     */
    fun go(view: View) {
        view.context?.let {
            if (clickPermissionValidationV1()) {
                MobclickAgent.onEvent(it, "click_home_girth")
                UserRepositoryV2.setHomeMeasureGuideTag(false)
                view?.findViewById<FrameLayout>(R.id.rl_guide_measure)?.visibility =
                    View.GONE
                SensorsUtils.viewBodyCircumference(it, "homepage")
                HomeCardRouter.toGirthRecordActivity()
            }
            statisticsRegistrationPage("health_record")
            app_view_evaluate_page("health_record")
        }
    }

    /**
     * EventBus calls this by its method name on the main thread, which is why it has no callers in
     * code.
     */
    @Suppress("unused")
    fun onEventMainThread(event: MeasureEvent) {
        loadData()
    }

    /**
     * Only runs when the context is a BaseActivity. The request object is created on first use and
     * reused on later events.
     */
    private fun loadData() {
        if (context is BaseActivity) {
            if (getHealthProfileReq == null) {
                getHealthProfileReq = GetHealthProfileReq(context)
            }
            getHealthProfileReq?.getHealthProfileReq(object : IHealthProfileListener {
                override fun getHealthProfile(healthProfile: HealthProfile?) {
                    if (healthProfile?.data?.tools != null) {
                        // This loop variable shadows the bean property, and the property is left
                        // unchanged. A later renderView or bindEvent therefore redraws from the
                        // earlier bean.
                        for (bean in healthProfile.data.tools) {
                            if (TextUtils.equals(
                                    bean.code,
                                    "measure_record"
                                )
                            ) {
                                setMeasureData(bean)
                            }
                        }
                    }
                }
            })

        }
    }

    /**
     * Visitors and users who have not finished setup always see "- -", even when a latest value
     * exists. Otherwise, a missing bean, data or latest value shows "?". The graph is left
     * untouched when recent is null.
     */
    private fun setMeasureData(toolsBean: ToolsBean?) {
        toolsBean?.data?.latest?.let {
            mTvMeasure?.text = it
        }
        toolsBean?.data?.let {
            mTvTitle?.text = "最新${GirthDataManager.instance.getHomeMeasure(it.measure_code)}"
        }
        if (checkVisitor() || !checkUserInit()) {
            mTvMeasure?.text = "- -"
        } else if (toolsBean == null || toolsBean.data == null || toolsBean.data.latest == null) {
            mTvMeasure?.text = "?"
        }

        toolsBean?.data?.recent?.let { recent ->
            getPointList(recent)?.let {
                // The empty-data flag comes from the raw recent list, not from the padded point
                // list.
                mLine?.isEmptyData(ListUtil.isEmpty(recent))
                mLine?.setPoints(it)
            }
        }
    }

    override fun clean() {
        EventBus.getDefault().unregister(this)
    }

    init {
        EventBus.getDefault().register(this)
    }
}
