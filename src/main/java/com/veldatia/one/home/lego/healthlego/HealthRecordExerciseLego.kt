package com.veldatia.one.home.lego.healthlego

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.http.JsonParams
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.model.ToolsBean
import com.veldatia.one.app.common.util.isRequest
import com.veldatia.one.app.tools.sport.SportPlanListActivity
import com.veldatia.one.datalayer.http.api.BingoApi
import com.veldatia.one.datalayer.http.api.SportApi
import com.veldatia.one.event.SportRecordChangeEvent
import com.veldatia.one.home.lego.Lego
import com.veldatia.one.model.HomeSportTrain
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import org.json.JSONObject

class HealthRecordExerciseLego(val parent: ViewGroup, val bean: ToolsBean?)
    : Lego<ToolsBean>(R.layout.layout_health_record_exercise, parent) {

    override fun bindEvent() {
        // This is paired with the unregister call in clean(). EventBus throws if this object is
        // registered a second time, so bindEvent must not run again before clean.
        EventBus.getDefault().register(this)
        view?.apply {
            bean?.let { toot ->
                toot.name?.let { name -> findViewById<TextView>(R.id.tv_record_title).text = name }
                // The first time shown comes from the bean. Later sport record changes overwrite
                // it with the fetched duration.
                toot.data?.value?.let { value -> findViewById<TextView>(R.id.tv_exercise_time).text = value }
            }
            // The click listener sits on the card's root view, so tapping anywhere on the card
            // opens the sport plan list.
            setOnAvoidMultipleClickListener {
                go()
            }
        }
    }

    private fun View.go() {
        context?.apply {
            val jsonParams = JsonParams()
            jsonParams.put("category", "运动训练")
            jsonParams.put("from", "app")
            BingoApi.postCommonEvent(this, "recommend_product_click", jsonParams)
            MobclickAgent.onEvent(this, "click_home_sport_plan")
            SportPlanListActivity.start(this)
        }
    }

    /**
     * EventBus calls methods with this name on the main thread, so the reload always starts from
     * the main thread.
     */
    fun onEventMainThread(event: SportRecordChangeEvent) {
        loadData()
    }


    private fun loadData() {
        if (isRequest("/api/v2/sports_user_records", 2000)) {
            SportApi.getUserDailySportRecords(context, object : JsonCallback(context) {

                override fun ok(obj: JSONObject?) {
                    if (obj != null) {
                        FastJsonUtils.fromJson(obj, HomeSportTrain::class.java)?.apply {
                            initCard(this)
                        }
                    }
                }
            })
        }
    }

    private fun initCard(homeSportTrain: HomeSportTrain?) {
        if (view == null || homeSportTrain == null) {
            return
        }
        homeSportTrain.let {
            val sportTime = it.duration
            view?.findViewById<TextView>(R.id.tv_exercise_time)?.text = sportTime.toString()
        }
    }

    override fun clean() {
        EventBus.getDefault().unregister(this)
    }

}
