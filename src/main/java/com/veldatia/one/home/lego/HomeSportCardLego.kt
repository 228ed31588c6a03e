/*
 * Shows the sport recommendation row on the home card: the card's title, a sport icon and today's
 * exercise duration fetched from the server. bindEvent wires the click, which posts a
 * recommend_product_click event with the card title, logs an analytics event and opens
 * SportPlanListActivity, and then loads data. The duration is fetched again whenever a
 * SportRecordChangeEvent arrives, and initCard writes it into the action text.
 */
package com.veldatia.one.home.lego

import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.http.JsonCallback
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.SpanUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.common.util.isRequest
import com.veldatia.one.datalayer.http.api.SportApi
import com.veldatia.one.event.SportRecordChangeEvent
import com.veldatia.one.model.HomeSportTrain
import com.veldatia.one.model.home.ICardInfo
import com.veldatia.core.R as CoreR
import com.veldatia.core.http.JsonParams
import com.veldatia.one.app.tools.sport.SportPlanListActivity
import com.veldatia.one.datalayer.http.api.BingoApi
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import org.json.JSONObject

class HomeSportCardLego(val parent: ViewGroup, val card: ICardInfo) :
    Lego<ICardInfo>(R.layout.layout_home_card_child, parent) {

    override fun bindEvent() {
        EventBus.getDefault().register(this)
        view?.run {
            findViewById<TextView>(R.id.tv_card_name).text = card.title()
            findViewById<ImageView>(R.id.iv_card_icon).setImageResource(R.drawable.ic_home_sport)
            findViewById<View>(CoreR.id.rl_content).setOnAvoidMultipleClickListener {
                // The event carries the card title as category and app as its source.
                val options = JsonParams().apply {
                    put("category", card.title())
                    put("from", "app")
                }
                BingoApi.postCommonEvent(view.context, "recommend_product_click", options)
                MobclickAgent.onEvent(context, "click_home_sport_plan")
                SportPlanListActivity.start(context)
            }
        }
        loadData()
    }

    private fun loadData() {
        // The request is skipped whenever isRequest returns false for this path and interval, so a
        // refresh event does not always reach the server.
        if (isRequest("/api/v2/sports_user_records", 60 * 1000L)) {
            SportApi.getUserDailySportRecords(context, object : JsonCallback(context) {
                override fun ok(jsonObject: JSONObject?) {
                    // A null body, or a parse that yields null, leaves the action text unchanged.
                    jsonObject?.let {
                        val homeSportTrain = FastJsonUtils.fromJson(it, HomeSportTrain::class.java)
                        homeSportTrain?.let {
                            initCard(card, it)
                        }
                    }
                }
            })
        }
    }

    /**
     * Only the duration from homeSportTrain is used; the number and the unit text get two
     * different colour resources, so a duration of 30 shows as "30 " in one colour followed by the
     * unit in the other.
     */
    private fun initCard(cardType: ICardInfo, homeSportTrain: HomeSportTrain) {
        view?.run {
            findViewById<TextView>(R.id.tv_card_action).text = SpanUtils()
                .append("${homeSportTrain.duration} ")
                .setForegroundColor(
                    ContextCompat.getColor(
                        MyApplication.getContext(),
                        R.color.color_00CDA2
                    )
                )
                .append("分钟")
                .setForegroundColor(
                    ContextCompat.getColor(
                        MyApplication.getContext(),
                        R.color.color_A8ACBC
                    )
                )
                .create()
        }
    }

    /**
     * Registered in bindEvent; each sport record change re-runs loadData under the same isRequest
     * check.
     */
    fun onEventMainThread(event: SportRecordChangeEvent) {
        loadData()
    }

    /**
     * Unregisters so record changes stop reaching this lego after cleanup.
     */
    override fun clean() {
        EventBus.getDefault().unregister(this)
    }
}
