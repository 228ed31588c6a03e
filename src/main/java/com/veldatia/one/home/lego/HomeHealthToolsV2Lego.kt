/*
 * A home-screen card that offers four health tools and only binds click actions plus a paid-badge
 * refresh. bindEvent attaches to each tool area a listener that records the tap and then opens
 * that tool's screen: the sport entry posts a server event and an analytics event, the food list
 * entry saves statistics, and the two camera entries store a "homepage" origin flag in AppConfig
 * before routing. refreshView is called separately with the analysis response and toggles the
 * badge images on the two camera tools.
 */
package com.veldatia.one.home.lego

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.veldatia.core.http.JsonParams
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.statistical.BHStatistical
import com.veldatia.one.app.tools.sport.SportPlanListActivity
import com.veldatia.one.datalayer.http.api.BingoApi
import com.veldatia.one.model.SmartNutritionAnalysis
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.status.model.AppConfig
import com.veldatia.one.ui.FoodRecommendListActivity
import com.veldatia.core.app.AppBuild
import com.umeng.analytics.MobclickAgent

/**
 * 主页--工具集合
 */
class HomeHealthToolsV2Lego(val parent: ViewGroup) : Lego<Any>(R.layout.layout_home_card_health_tools_v2, parent) {

    /**
     * Nothing is bound when the card's view is null, so the tool areas stay inert.
     */
    override fun bindEvent() {
        super.bindEvent()
        view?.apply {
            //运动计划
            findViewById<View>(R.id.layout_sport_tools).setOnAvoidMultipleClickListener({
                // The same category and from parameters are sent by the exercise record card's
                // click.
                val jsonParams = JsonParams()
                jsonParams.put("category", "运动训练")
                jsonParams.put("from", "app")
                BingoApi.postCommonEvent(view!!.context, "recommend_product_click", jsonParams)
                // Inside view.apply, context is the card view's own context.
                MobclickAgent.onEvent(context, "click_home_sport_plan")
                SportPlanListActivity.start(context)
            })
            //食物榜单
            findViewById<View>(R.id.layout_food_list_tools).setOnAvoidMultipleClickListener({
                // The page_from parameter is saved before startStatistical is called under the
                // same event name, so this order must be kept.
                BHStatistical.saveParams("app_view_food_ranking_list", "page_from", "homepage")
                BHStatistical.startStatistical("app_view_food_ranking_list")
                FoodRecommendListActivity.start(context, "")
            })
            //拍照识别食物
            findViewById<View>(R.id.layout_food_camera_tools).setOnAvoidMultipleClickListener({
                // Stores "homepage" under the key read from the string resource, so the camera
                // screen can tell where it was opened from.
                AppConfig.getInstance().put(AppBuild.getApplication().getString(R.string.app_click_food_recognize), "homepage");
                CommonRouter.toCameraAnalyzeFoodActivity()
            })
            //成分拍照分析
            findViewById<View>(R.id.layout_ingredients_tools).setOnAvoidMultipleClickListener({
                AppConfig.getInstance().put(AppBuild.getApplication().getString(R.string.app_click_ingredients_analyze), "homepage");
                CommonRouter.toCameraBurdenActivity()
            })
        }

    }

    /**
     * If the argument or its inner data is null, nothing changes and the badges keep their
     * previous visibility.
     */
    fun refreshView(data: SmartNutritionAnalysis?) {
        data?.apply {
            val response = this.data ?: return@apply
            view?.apply {
                // INVISIBLE keeps the badge's layout space. For example, isPay true shows both
                // badges and false hides both.
                findViewById<ImageView>(R.id.iv_food_camera_vip).visibility = if (response.isPay) View.VISIBLE else View.INVISIBLE
                findViewById<ImageView>(R.id.iv_ingredients_vip).visibility = if (response.isPay) View.VISIBLE else View.INVISIBLE
            }
        }

    }

}
