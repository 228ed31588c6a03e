/*
 * Drives the smart nutrition analysis card on the home screen from two EventBus events.
 * HomeCardItemV2 sets the card name and caches it, and SmartNutritionAnalysis sets the pay state
 * and the action line. A paid user sees the nutrition package text, and an unpaid user gets
 * today's matching meal from a diet-plan request. bindEvent must run first: it looks up
 * tvCardAction and wires the click, and text updates that arrive earlier are dropped. A click
 * opens the paid or free page, and only after an analysis event has arrived.
 */
package com.veldatia.one.home.lego

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.SpanUtils
import com.veldatia.core.util.extensionfunc.gone
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.visible
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.common.url.DietitianUrlUtils
import com.veldatia.one.datalayer.CardModuleRepository
import com.veldatia.one.datalayer.ContentRepository
import com.veldatia.one.datalayer.utils.HttpErrorConsumer
import com.belnofen.common_library.model.other.DietPlanV2
import com.belnofen.common_library.model.other.DietPlanV2Data
import com.veldatia.one.model.SmartNutritionAnalysis
import com.veldatia.one.model.home.HomeCardItemV2
import com.veldatia.one.ui.SmartAnalysisPayActivity
import com.belnofen.common_library.utils.SubscriptionHelper
import de.greenrobot.event.EventBus
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.Calendar

class HomeSmartAnalysisLego(val parent: ViewGroup) : Lego<SmartNutritionAnalysis>(R.layout.layout_home_smart_analysispay, parent) {

    /**
     * Holds the in-flight diet-plan request so that a new fetch or clean can cancel it.
     */
    private var disposable: Disposable? = null
    private var tvCardAction: TextView? = null
    /**
     * Stays null until the first SmartNutritionAnalysis event; until then a click does nothing.
     */
    private var analysisInfo: SmartNutritionAnalysis.SmartAnalysisInfo? = null
    private var wisdom: HomeCardItemV2.Wisdom? = null

    override fun bindEvent() {
        EventBus.getDefault().register(this)
        view?.let {
            tvCardAction = it.findViewById(R.id.tv_card_action)
            it.findViewById<View>(com.veldatia.core.R.id.rl_content).setOnAvoidMultipleClickListener {
                checkAnalysisPayStatus()
            }
            // A name received from an event wins, and the cached copy is only a fallback for when
            // none has arrived yet.
            if (wisdom == null) {
                wisdom = CardModuleRepository.getLocalSmartAnalysisSP()
            }
            wisdom?.let { itIn ->
                it.findViewById<TextView>(R.id.tv_card_name).text = itIn.name
            }
        }
    }

    private fun checkAnalysisPayStatus() {
        analysisInfo?.let {
            // isPay true opens the paid analysis URL; false opens the free one.
            if (analysisInfo?.isPay == true) {
                SmartAnalysisPayActivity.start(this.context, DietitianUrlUtils.URL_PAY_SMART_ANALYSIS)
            } else {
                SmartAnalysisPayActivity.start(this.context, DietitianUrlUtils.URL_FREE_SMART_ANALYSIS)
            }
        }
    }

    private fun initCard(analysis: SmartNutritionAnalysis) {
        // Stored even when there is no view, so a later click still works; the card text is
        // rendered only when a view exists.
        analysisInfo = analysis.data
        if (view != null) {
            checkIsPay(analysis)
        }
    }

    private fun checkIsPay(analysis: SmartNutritionAnalysis) {
        // analysis.data must be non-null here, or this line throws.
        if (analysis.data!!.isPay) {
            view?.findViewById<ImageView>(R.id.iv_analysis_easy_vip)?.visible()
            tvCardAction?.let {
                if (analysis.data.has_evaluated) {
                    val content = analysis.data?.nutrition_package
                    // Splits on the full-width colon. For example, "A：B" becomes a dark "A: "
                    // followed by a light "B". Segments after the second are dropped, and text
                    // with no colon is shown as is.
                    val contentList = content?.split("：") ?: arrayListOf()
                    if (contentList.size < 2) {
                        it.text = content
                        return@let
                    }
                    val spannableContent = SpanUtils()
                            .append(contentList[0] + ": ")
                            .setForegroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.color_373D52))
                            .append(contentList[1])
                            .setForegroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.color_A8ACBC))
                            .create()
                    it.text = spannableContent
                } else {
                    // The user has paid but has not done the first evaluation, so a fixed prompt
                    // is shown.
                    it.text = "请完成首次评测,获取方案及食谱"
                }
            }
        } else {
            view?.findViewById<ImageView>(R.id.iv_analysis_easy_vip)?.gone()
            // Unpaid users trigger a new diet-plan fetch on every analysis event.
            getNoPayPackage()
        }
    }

    private fun getNoPayPackage() {
        // Cancels any earlier request so that only the latest response updates the card.
        SubscriptionHelper.unsubscribe(disposable)
        disposable = ContentRepository.getDietPlan()
                .subscribe(Consumer {
                    initPackage(it)
                }, HttpErrorConsumer { })
    }

    private fun initPackage(freeRecipes: DietPlanV2) {
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so Sunday reads data[0] and Saturday reads
        // data[6]; the plan needs seven day entries in that order.
        val currDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val type = freeRecipes.mealType
        var typeValue = ""
        var typeContent = ""
        // 只取当天第一个与当前餐次匹配的食谱
        for ((name, setType, details) in (freeRecipes.data[currDay - 1] as DietPlanV2Data).data) {
            // Entries are matched by mealType against the plan's current meal type.
            if (type == setType) {
                typeValue = name
                for ((detailName) in details) {
                    // Detail names are joined with "、". For example, X and Y give "X、Y、", and the
                    // trailing separator is cut below to leave "X、Y".
                    typeContent += "${detailName}、"
                }
                break
            }
        }
        // When no entry matches or the match has no details, the text is not touched.
        if (!TextUtils.isEmpty(typeContent)) {
            typeContent = typeContent.substring(0, typeContent.length - 1)
            tvCardAction?.text = SpanUtils()
                    .append("$typeValue: ")
                    .setForegroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.color_373D52))
                    .append(typeContent)
                    .setForegroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.color_A8ACBC))
                    .create()
        }
    }

    fun onEventMainThread(analysis: SmartNutritionAnalysis) {
        initCard(analysis)
    }

    /**
     * Only acts when the item carries extra.wisdom.
     */
    fun onEventMainThread(data: HomeCardItemV2?) {
        if (data != null && data.extra != null && data.extra.wisdom != null) {
            val wisdom = data.extra.wisdom
            setViewStatus(wisdom)
        }
    }

    /**
     * 缓存卡片信息并更新卡片名称
     */
    private fun setViewStatus(wisdom: HomeCardItemV2.Wisdom) {
        // Cached so that a later bindEvent can show the name before any event arrives.
        CardModuleRepository.setLocalSamrtAnalysis(wisdom)
        this.wisdom = wisdom
        view?.findViewById<TextView>(R.id.tv_card_name)?.text = wisdom.name
    }

    /**
     * Stops event delivery and cancels any pending diet-plan request.
     */
    override fun clean() {
        EventBus.getDefault().unregister(this)
        SubscriptionHelper.unsubscribe(disposable)
    }
}
