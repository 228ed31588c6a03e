/*
 * Renders the home-screen sleep record card from a ToolsBean: a title, an empty or filled state
 * with the average sleep, and a seven-point line graph built from recent total durations.
 * bindEvent registers the card on EventBus, fills the views and installs a click handler that
 * either toggles the card's delete checkbox in edit mode or opens the sleep record screen. When a
 * SleepRecordEvent arrives, the card fetches the health profile again, picks the "sleep_record"
 * tool and feeds it back through renderView, which stores it in bean and runs bindEvent again.
 * clean unregisters the card from EventBus.
 */
package com.veldatia.one.home.lego.healthlego

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.one.event.CardCheckEdit
import com.veldatia.one.router.HomeCardRouter
import com.veldatia.one.widgets.LineGraph
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.event.SleepRecordEvent
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.widgets.Lego
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer

/**
 * 睡眠记录
 */

class HealthRecordSleepLego(parent: ViewGroup, var bean: ToolsBean?) : Lego<ToolsBean>(R.layout.layout_health_record_sleep, parent) {

    /**
     * Graph view looked up in bindEvent; stays null until then, so setMeasureData draws nothing
     * before the first bind.
     */
    private var mLine: LineGraph? = null


    /**
     * Runs on the first bind and again from renderView on every refresh, so EventBus registration
     * is guarded to avoid registering the same card twice.
     */
    override fun bindEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        view?.run {

            mLine = findViewById(R.id.sleep_graph)

            bean?.run {
                name?.let {
                    findViewById<TextView>(R.id.tv_record_title).text = it
                }

            }

            val mCheckBox = findViewById<CheckBox>(R.id.cb_delete)
            val mEmptyTv = findViewById<TextView>(R.id.tv_sleep_empty)
            val mContentLl = findViewById<LinearLayout>(R.id.ll_record_content)
            val mAvgTv = findViewById<TextView>(R.id.tv_sleep_avg)
            //设置初始值
            bean?.run {
                // An empty recent list shows the empty text and hides the content with INVISIBLE,
                // which keeps its space in the layout. If data is null, neither view's visibility
                // is changed.
                data?.let {
                    if (ListUtil.isEmpty(it.recent)) {
                        mEmptyTv.visibility = View.VISIBLE
                        mContentLl.visibility = View.INVISIBLE
                    } else {
                        mEmptyTv.visibility = View.GONE
                        mContentLl.visibility = View.VISIBLE
                        mAvgTv.setNoEmptyText(it.sleep_avg)
                    }
                }
            }

            setMeasureData(bean)

            // A visible checkbox means the card is in edit mode: a tap toggles it and posts
            // CardCheckEdit keyed "sleep_record" instead of navigating.
            setOnAvoidMultipleClickListener {
                if (mCheckBox != null && mCheckBox.visibility == View.VISIBLE) {
                    mCheckBox.isChecked = !mCheckBox.isChecked
                    EventBus.getDefault().post(CardCheckEdit("sleep_record", mCheckBox.isChecked))
                } else {
                    if (clickPermissionValidationV1()) {
                        go(this)
                    }
                }
            }

        }


    }

    /**
     * Nothing is drawn unless recent is non-null. The graph gets the empty flag from the same list
     * the points are built from.
     */
    private fun setMeasureData(toolsBean: ToolsBean?) {
        toolsBean?.run {
            data?.recent?.let { recent ->
                getPointList(recent)?.let {
                    mLine?.run {
                        isEmptyData(ListUtil.isEmpty(recent))
                        setPoints(it)
                    }

                }
            }
        }
    }

    /**
     * Builds at most seven points. Lists of six or fewer are padded in front with copies of the
     * first record's duration, or 50f when the list is empty, and padding is flagged true while
     * real records are flagged false. Example: two records give 5 padding points plus 2 real ones,
     * 7 in all; an empty list gives 7 padding points of 50f.
     */
    private fun getPointList(list: List<ToolsBean.DataBean.RecentBean>?): MutableList<LineGraph.Point>? {
        list?.let { originList ->
            val pointList = mutableListOf<LineGraph.Point>()
            val originSize = originList.size
            var max = 50f
            if (originSize <= 6) {
                //补点
                val repeatCount = 6 - originSize
                val repeatPoint = if (originList.isNotEmpty()) {
                    val recentBean = originList[0]
                    //将第一个往后补
                    LineGraph.Point(NumberUtils.safeParseFloat(recentBean.total_duration), true)
                } else {
                    LineGraph.Point(max, true)
                }
                // The range is inclusive, so repeatCount + 1 padding points are added; with six
                // records that is one.
                for (i in 0..repeatCount) {
                    pointList.add(repeatPoint)
                }
                for (it in originList) {
                    // Records with a null or empty total_duration are skipped in this branch, so
                    // the result can have fewer than seven points.
                    if (it.total_duration != null && it.total_duration!!.isNotEmpty()) {
                        //不透明点
                        pointList.add(LineGraph.Point(NumberUtils.safeParseFloat(it.total_duration), false))
                    }
                    if (pointList.size > 6) {
                        break
                    }
                }
            } else {
                // With more than six records, the first seven are added in list order and the rest
                // are dropped.
                for (it in originList) {
                    //不透明点
                    pointList.add(LineGraph.Point(NumberUtils.safeParseFloat(it.total_duration), false))
                    if (pointList.size > 6) {
                        break
                    }
                }
            }
            return pointList
        }
        return null
    }

    /**
     * Analytics events are sent on every tap that reaches here, but navigation happens only when
     * bean and its data are non-null.
     */
    private fun go(view: View) {
        view.context?.let {
            MobclickAgent.onEvent(it, "click_home_sleep")
            SensorsUtils.app_view_sleep_record("health_record")

            if (bean != null && bean!!.data != null) {
                HomeCardRouter.toSleepRecordActivityV3()
            }
        }
    }

    /**
     * A null argument is ignored, so the card keeps its previous bean and views.
     */
    override fun renderView(t: ToolsBean?) {
        t?.let {
            bean = it
            bindEvent()
            return
        }
    }

    /**
     * Paired with the registration in bindEvent; after this the card no longer receives
     * SleepRecordEvent.
     */
    override fun clean() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * EventBus delivers this on the main thread, so the views can be updated directly from it.
     */
    fun onEventMainThread(event: SleepRecordEvent) {
        //刷新
        getHealthProfileReq()
    }

    private fun getHealthProfileReq() {
        if (context != null) {

            if (AccountUtils.checkUserBasicEvaluation()) {
                RecordRepository.healthProfile()?.run {
                    // Scans all tools and keeps the last one whose code is "sleep_record". The
                    // subscription is tied to the hosting activity through addTo, which needs
                    // context to be a BaseActivity.
                    subscribe(Consumer<HealthProfile> {
                        var toolsBean: ToolsBean? = null
                        it?.data?.run {
                            tools?.forEach { bean ->
                                if (bean.code == "sleep_record") {
                                    toolsBean = bean
                                }
                            }
                        }
                        // If no matching tool was found, toolsBean is null and renderView leaves
                        // the card unchanged.
                        renderView(toolsBean)
                    }, HttpErrorConsumer { })?.addTo(context as BaseActivity)
                }

            }

        }
    }

}
