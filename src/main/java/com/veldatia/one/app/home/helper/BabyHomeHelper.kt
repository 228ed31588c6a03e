/*
 * Fetches one baby's record over the network and shows it as a set of home-screen cards inside the
 * supplied ViewGroup. showBabyCard(babyId, accountType) stores the id and calls getBabyInfo, which
 * may show a loading indicator, parses the JSON reply into BabyItemInformation and hands it to a
 * callback. For the "baby" account type, cards that already exist only receive the new data; for
 * any other type, the container is cleared except for list views, and every card is created if
 * needed and appended. Each card view is built once and then reused, and changeBaby runs after
 * every successful load.
 */
package com.veldatia.one.app.home.helper

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.ViewGroup

import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.family.utils.removeAllViewExceptListView
import com.veldatia.one.app.tools.baby.ui.viewbinder.BabyDietRecordCard
import com.belnofen.baby_library.api.BabyRecordRepository
import com.belnofen.baby_library.widget.BabyAnswerView
import com.belnofen.baby_library.widget.BabyCardView
import com.belnofen.baby_library.widget.BabyHeightPredictionView
import com.belnofen.baby_library.widget.BabyToolsView
import com.belnofen.baby_library.widget.GrowthRecordReportView
import com.belnofen.baby_library.widget.HomeBabyConfigurationView
import com.belnofen.common_library.model.baby.event.BabyNotExistEvent
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper

import de.greenrobot.event.EventBus

import org.json.JSONObject

/**
 * 首页宝宝管理
 */
class BabyHomeHelper(
        var viewGroup: ViewGroup?,
        var context: Context?,
        activity: FragmentActivity?,
        var fragment: Fragment,
        var listener: IHomeTabChangeListener?,
        var changeBaby: () -> Unit
) : AbstractHomeCard(activity) {

    /**
     * 宝宝ID
     */
    private var babyId = 0

    /**
     * Each card field stays null until its init method runs while context is non-null; the same
     * instance is then kept for later loads.
     */
    private var babyCardView: BabyCardView? = null

    private var babyConfigurationView: HomeBabyConfigurationView? = null

    private var babyHeightPredictionView: BabyHeightPredictionView? = null

    private var babyDietRecordView: BabyDietRecordCard? = null

    private var recordReportView: GrowthRecordReportView? = null

    private var babyAnswerView: BabyAnswerView? = null

    private var babyToolsView: BabyToolsView? = null

    override fun resume() {
        super.resume()
        // Only the diet card is refreshed on resume, and only under the role check in refreshDiet.
        refreshDiet()
    }

    /**
     * Pushes data into cards that already exist without adding anything to the container; a card
     * that was never created is null and is skipped by the safe calls.
     */
    private fun showBabyCard(babyItemInformation: BabyItemInformation) {
        recordReportView?.setBaby(babyItemInformation)
        babyConfigurationView?.setBaby(babyItemInformation)
        babyHeightPredictionView?.setBaby(babyItemInformation)
        babyDietRecordView?.setBaby(babyItemInformation)
        babyCardView?.setBaby(babyItemInformation)
        babyAnswerView?.setBaby(babyItemInformation)
        babyToolsView?.setBaby(babyItemInformation)
    }

    /**
     * 初始化饮食记录卡片
     */
    private fun initBabyDietRecordCard(babyItemInformation: BabyItemInformation) {
        // Created only on the first call; later rebuilds re-add this same instance rather than a
        // new one.
        if (babyDietRecordView == null) {
            context?.let {
                babyDietRecordView = BabyDietRecordCard(it)
            }
        }
        babyDietRecordView?.setBaby(babyItemInformation)
        viewGroup?.addView(babyDietRecordView)
    }

    /**
     * 初始化生长报告卡片
     */
    private fun initGrowthRecordReportCard(babyItemInformation: BabyItemInformation) {
        if (recordReportView == null) {
            context?.let {
                recordReportView = GrowthRecordReportView(it)
            }
        }
        recordReportView?.setBaby(babyItemInformation)
        viewGroup?.addView(recordReportView)
    }


    /**
     * 初始化设置宝宝卡片
     */
    private fun initBabyConfiguration(babyItemInformation: BabyItemInformation) {
        if (babyConfigurationView == null) {
            context?.let {
                babyConfigurationView = HomeBabyConfigurationView(it)
            }
        }
        babyConfigurationView?.setBaby(babyItemInformation)
        viewGroup?.addView(babyConfigurationView)
    }

    /**
     * 初始化身高预测绘图卡片
     */
    private fun initHeightPredictionView(babyItemInformation: BabyItemInformation) {
        if (babyHeightPredictionView == null) {
            context?.let {
                babyHeightPredictionView = BabyHeightPredictionView(it)
            }
        }
        babyHeightPredictionView?.setBaby(babyItemInformation)
        viewGroup?.addView(babyHeightPredictionView)
    }

    /**
     * 初始化宝宝信息卡片
     */
    private fun initBabyCard(babyItemInformation: BabyItemInformation) {
        if (babyCardView == null) {
            context?.let {
                babyCardView = BabyCardView(it)
            }
        }
        babyCardView?.setBaby(babyItemInformation)
        viewGroup?.addView(babyCardView)
    }

    /**
     * 智能问答卡片
     */
    private fun initAnswerCard(babyItemInformation: BabyItemInformation) {
        if (babyAnswerView == null) {
            context?.let {
                babyAnswerView = BabyAnswerView(it)
            }
        }
        babyAnswerView?.setBaby(babyItemInformation)
        viewGroup?.addView(babyAnswerView)
    }

    /**
     * 宝宝工具卡片
     */
    private fun initBabyToolsCard(babyItemInformation: BabyItemInformation) {
        if (babyToolsView == null) {
            context?.let {
                babyToolsView = BabyToolsView(it)
            }
        }
        babyToolsView?.setBaby(babyItemInformation)
        viewGroup?.addView(babyToolsView)
    }

    /**
     * The call order fixes the order cards are appended: growth report, height prediction,
     * configuration, diet, baby card, answer, tools.
     */
    private fun addView(babyItemInformation: BabyItemInformation) {
        initGrowthRecordReportCard(babyItemInformation)
        initHeightPredictionView(babyItemInformation)
        initBabyConfiguration(babyItemInformation)
        initBabyDietRecordCard(babyItemInformation)
        initBabyCard(babyItemInformation)
        initAnswerCard(babyItemInformation)
        initBabyToolsCard(babyItemInformation)
    }

    /**
     * Returns with no loading indicator and no callback when context is null. block runs only when
     * the reply is non-null JSON that parses to a non-null BabyItemInformation.
     */
    private fun getBabyInfo(babyId: Int, isShowLoading: Boolean = true, block: (BabyItemInformation) -> Unit) {
        if (null == context) {
            return
        }
        if (isShowLoading) {
            showLoading()
        }
        BabyRecordRepository.getBabyItemInfo(context!!, babyId, object : OkHttpCallback() {

            override fun ok(jsonObject: JSONObject?) {
                if (jsonObject != null) {
                    val babyItemInformation: BabyItemInformation? =
                            FastJsonUtils.fromJson(jsonObject, BabyItemInformation::class.java)
                    babyItemInformation?.let {
                        block(it)
                    }
                }
            }

            // Dismisses only when showLoading ran above, so the show and dismiss calls stay
            // paired.
            override fun onFinish() {
                super.onFinish()
                if (isShowLoading) {
                    dismissLoading()
                }
            }

            override fun fail(message: String?) {
                super.fail(message)
                // Only this exact message posts BabyNotExistEvent on the default EventBus; any
                // other failure goes only to the base handler.
                if (message == "宝宝ID不存在") {
                    EventBus.getDefault().post(BabyNotExistEvent())
                }
            }
        })
    }

    /**
     * babyId is stored before the request returns, so it holds the requested id even if the load
     * fails. For example, showBabyCard(12, "parent") clears the container except for list views,
     * appends all seven cards for baby 12, and then calls changeBaby.
     */
    fun showBabyCard(babyId: Int, accountType: String, isShowLoading: Boolean = true) {
        this.babyId = babyId
        getBabyInfo(babyId, isShowLoading) {
            if (accountType == "baby") {
                showBabyCard(it)
            } else {
                viewGroup?.removeAllViewExceptListView()
                addView(it)
            }
            changeBaby.invoke()
        }
    }

    /**
     * 刷新饮食数据
     */
    private fun refreshDiet() {
        // The role is read at call time, so a refresh happens only while the current role type is
        // exactly "baby".
        if (FacadeHomeCurrentRoleHelper.getCurrentRole().type == "baby") {
            babyDietRecordView?.refresh()
        }
    }

}
