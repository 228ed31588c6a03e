/*
 * Binds each EvaluationData to a row with an icon, a title and a description, and switches the row
 * between an evaluated state and a not-yet-evaluated state. onBindViewHolder fills the common
 * fields and attaches click listeners that open web pages. It then calls hasEvaluation or
 * noEvaluation, depending on item.has_evaluation. Both branches set every visibility they touch,
 * because a recycled holder keeps whatever state the previous item left in it.
 */
package com.veldatia.one.app.home.ui.view.parent

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.ui.activity.WebActivity
import com.veldatia.one.app.home.helper.HomeFragmentCardHelperV2
import com.belnofen.common_library.model.EvaluationData
import com.belnofen.common_library.utils.UrlParamsUtils

import me.drakeet.multitype.ItemViewBinder

class ChronicDiseaseVB : ItemViewBinder<EvaluationData, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater,
            parent: ViewGroup): SimpleRcvViewHolder {
        // Passing attachToRoot as false lets the RecyclerView add the row view itself.
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_chronic_disease, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: EvaluationData) {
        ImageLoaderProxy.load(item.icon, holder.getView<ImageView>(R.id.iv_chronic_icon))
        holder.getView<TextView>(R.id.tv_chronic_title).setNoEmptyText(item.name)
        holder.getView<TextView>(R.id.tv_desc).setNoEmptyText(item.desc)
        // Listeners are attached again on every bind, so each click uses the item currently bound
        // to this holder and not one from an earlier bind.
        initClickListener(holder, item)
        if (item.has_evaluation) {
            hasEvaluation(holder, item)
        } else {
            noEvaluation(holder, item)
        }
    }

    private fun initClickListener(holder: SimpleRcvViewHolder, item: EvaluationData) {
        val evaluationDayLayout = holder.getView<LinearLayout>(R.id.ll_evaluation_day)
        val recipeRecommendationLayout =
                holder.getView<LinearLayout>(R.id.ll_recipe_recommendation)
        val dietaryTaboosLayout = holder.getView<LinearLayout>(R.id.ll_dietary_taboos)
        // A tap anywhere on the row opens item.link. The three inner layouts have their own
        // listeners, so a tap that lands on one of them is handled there instead.
        holder.itemView.setOnAvoidMultipleClickListener {
            // This assigns the shared HomeFragmentCardHelperV2.TAG before the page opens, so
            // anything that later reads TAG sees this value.
            HomeFragmentCardHelperV2.TAG = "parent"
            WebActivity.start(holder.itemView.context,
                    UrlParamsUtils.getParentUrl(item.link),
                    false)
        }

        dietaryTaboosLayout.setOnAvoidMultipleClickListener {
            HomeFragmentCardHelperV2.TAG = "parent"
            WebActivity.start(holder.itemView.context,
                    UrlParamsUtils.getParentUrl(item.diet_taboo_url),
                    false)
            // The tracking event is sent after the page start call, with the item name as its only
            // argument.
            SensorsUtils.app_click_parents_evaluation_rblist(item.name)
        }

        recipeRecommendationLayout.setOnAvoidMultipleClickListener {
            HomeFragmentCardHelperV2.TAG = "parent"
            WebActivity.start(holder.itemView.context,
                    UrlParamsUtils.getParentUrl(item.diet_advice_url),
                    false)
            SensorsUtils.app_click_parents_evaluation_recipe(item.name)
        }
        // Unlike the other three listeners, this one leaves TAG unchanged and sends no tracking
        // event.
        evaluationDayLayout.setOnAvoidMultipleClickListener {
            WebActivity.start(holder.itemView.context,
                    UrlParamsUtils.getParentUrl(item.re_evaluation_link),
                    false)
        }
    }

    /**
     * Runs only when has_evaluation is true. It shows the score, the unit and the evaluation-day
     * layout and hides the not-evaluated block. It then chooses which menu entries to show based
     * on which diet URLs are present.
     */
    private fun hasEvaluation(holder: SimpleRcvViewHolder, item: EvaluationData) {
        val score = holder.getView<TextView>(R.id.tv_point)
        val scoreUnit = holder.getView<TextView>(R.id.tv_point_unit)
        val evaluationDayLayout = holder.getView<LinearLayout>(R.id.ll_evaluation_day)
        val notEvaluatedLayout = holder.getView<LinearLayout>(R.id.ll_not_evaluated)
        val resetEvaluationTitle = holder.getView<TextView>(R.id.tv_reset_evaluation_title)
        val evaluationCount = holder.getView<TextView>(R.id.tv_evaluation_count)
        val evaluationDayUnit = holder.getView<TextView>(R.id.tv_evaluation_day_unit)
        val menuLayout = holder.getView<LinearLayout>(R.id.ll_menu)
        val line = holder.getView<View>(com.veldatia.boohee_shop.R.id.view_line)
        val dietaryTaboosLayout = holder.getView<LinearLayout>(R.id.ll_dietary_taboos)
        val recipeRecommendationLayout =
                holder.getView<LinearLayout>(R.id.ll_recipe_recommendation)
        score.visibility = View.VISIBLE
        scoreUnit.visibility = View.VISIBLE
        evaluationDayLayout.visibility = View.VISIBLE
        notEvaluatedLayout.visibility = View.GONE
        // When latest_evaluation_day is null, the title is cleared and the count and unit are hidden.
        resetEvaluationTitle.text = ""
        evaluationCount.visibility = View.GONE
        evaluationDayUnit.visibility = View.GONE
        // Example: a latest_evaluation_day of 0 or less gives the first title and keeps the count
        // and unit hidden. A value of 5 gives the second title and shows "5" with its unit.
        item.latest_evaluation_day?.let {
            if (it <= 0) {
                resetEvaluationTitle.text = "今日最新完成"
                evaluationCount.visibility = View.GONE
                evaluationDayUnit.visibility = View.GONE
            } else {
                resetEvaluationTitle.text = "距离上次测评"
                evaluationCount.visibility = View.VISIBLE
                evaluationDayUnit.visibility = View.VISIBLE
                evaluationCount.text = item.latest_evaluation_day.toString()
            }
        }
        // TextUtils.isEmpty treats null and "" the same. The menu and its separator line appear
        // only if at least one of the two URLs is non-empty. For example, if only diet_taboo_url
        // is set, the taboo entry shows and the recipe entry is hidden.
        if (TextUtils.isEmpty(item.diet_advice_url) && TextUtils.isEmpty(item.diet_taboo_url)) {
            menuLayout.visibility = View.GONE
            line.visibility = View.GONE
        } else {
            line.visibility = View.VISIBLE
            menuLayout.visibility = View.VISIBLE
            if (TextUtils.isEmpty(item.diet_taboo_url)) {
                dietaryTaboosLayout.visibility = View.GONE
            } else {
                dietaryTaboosLayout.visibility = View.VISIBLE
            }
            if (TextUtils.isEmpty(item.diet_advice_url)) {
                recipeRecommendationLayout.visibility = View.GONE
            } else {
                recipeRecommendationLayout.visibility = View.VISIBLE
            }
        }
        // The score is written on every evaluated bind, so a recycled row never keeps another
        // item's score. noEvaluation hides this view rather than clearing it.
        score.text = item.score.toString()
    }

    /**
     * Handles items that have not been evaluated yet: it hides the score, the day layout, the menu
     * and the line, and shows the count and the required time. It leaves the inner taboo and
     * recipe layouts and the reset title untouched; hasEvaluation sets those again the next time
     * it runs.
     */
    private fun noEvaluation(holder: SimpleRcvViewHolder, item: EvaluationData) {
        val score = holder.getView<TextView>(R.id.tv_point)
        val scoreUnit = holder.getView<TextView>(R.id.tv_point_unit)
        val evaluationDayLayout = holder.getView<LinearLayout>(R.id.ll_evaluation_day)
        val menuLayout = holder.getView<LinearLayout>(R.id.ll_menu)
        val line = holder.getView<View>(com.veldatia.boohee_shop.R.id.view_line)
        val notEvaluatedLayout = holder.getView<LinearLayout>(R.id.ll_not_evaluated)
        val countTv = holder.getView<TextView>(R.id.tv_count)
        val needTimeTv = holder.getView<TextView>(R.id.tv_need_time)
        score.visibility = View.GONE
        scoreUnit.visibility = View.GONE
        evaluationDayLayout.visibility = View.GONE
        line.visibility = View.GONE
        menuLayout.visibility = View.GONE
        notEvaluatedLayout.visibility = View.VISIBLE
        // Both numbers are shown as plain toString output, with no formatting.
        countTv.text = item.evaluation_count.toString()
        needTimeTv.text = item.need_time.toString()
    }
}
