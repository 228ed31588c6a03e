/*
 * Binds one EvaluationData record to a list row for a multi-type RecyclerView adapter.
 * onCreateViewHolder inflates the row. onBindViewHolder fills in the icon, name and description,
 * wires the click handlers, then picks one of two layouts by has_evaluation. hasEvaluation shows
 * the score, the last-evaluation days and a menu of diet links, while noEvaluation hides those and
 * shows the evaluation count and needed time. Both branches set the visibility of every view they
 * share, because a recycled row keeps whatever state its previous bind left.
 */
package com.veldatia.one.app.home.ui.activity.multiple.disease

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.WebActivity
import com.belnofen.common_library.model.EvaluationData
import com.belnofen.common_library.utils.UrlParamsUtils
import me.drakeet.multitype.ItemViewBinder

/**
 * 用户慢性病适配器
 *
 * @property mPageFrom 页面来源
 * @property mListener item点击事件
 */
class UserChronicDiseaseItemVB : ItemViewBinder<EvaluationData, SimpleRcvViewHolder>() {

    /**
     * Added as a pageFrom query parameter to the row link and the re-evaluation link, but only
     * when non-empty. When it is null or empty, those links open as given.
     */
    private var mPageFrom: String? = null
    /**
     * Optional. When null, clicks still open pages but report nothing. Each tapped area sends its
     * own tag string.
     */
    private var mListener: ChronicDiseaseItemClickListener? = null

    fun setChronicDiseaseItemClickListener(listener: ChronicDiseaseItemClickListener?) {
        this.mListener = listener
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView adds the view to the parent
     * itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val view = inflater.inflate(R.layout.item_chronic_disease_user, parent, false)
        return SimpleRcvViewHolder(view)
    }

    /**
     * Runs on every bind, including reuse of a recycled holder, so all listeners are reattached
     * each time and capture the current item.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: EvaluationData) {
        val ivChronicIcon: ImageView = holder.getView(R.id.iv_chronic_icon)
        val tvChronicTitle: TextView = holder.getView(R.id.tv_chronic_title)
        val tvDesc: TextView = holder.getView(R.id.tv_desc)

        ImageLoaderProxy.load(item.icon, ivChronicIcon)
        tvChronicTitle.setNoEmptyText(item.name)
        tvDesc.setNoEmptyText(item.desc)

        initClickListener(holder, item)

        if (item.has_evaluation) {
            hasEvaluation(holder, item)
        } else {
            noEvaluation(holder, item)
        }
    }

    /**
     * Taps on the three inner blocks reach their own listeners rather than the row's, since
     * Android gives a click to the innermost clickable view. The row link and the re-evaluation
     * link get pageFrom appended; the two diet links open unchanged.
     */
    private fun initClickListener(holder: SimpleRcvViewHolder, item: EvaluationData) {
        val llEvaluationDay: LinearLayout = holder.getView(R.id.ll_evaluation_day)
        val llReCommemded: LinearLayout = holder.getView(R.id.ll_recipe_recommendation)
        val llTaboo: LinearLayout = holder.getView(R.id.ll_dietary_taboos)

        holder.itemView.setOnAvoidMultipleClickListener {
            mListener?.onItemClick("chronic_disease_item_click")

            var link = item.link
            if (!TextUtils.isEmpty(mPageFrom)) {
                link = UrlParamsUtils.urlAppendParams(link, "pageFrom", mPageFrom)
            }
            WebActivity.start(holder.itemView.context, link)
        }

        // Besides notifying the listener, this is the only handler that also reports item.name
        // through SensorsApi.
        llTaboo.setOnAvoidMultipleClickListener {
            mListener?.onItemClick("chronic_disease_item_click_type_dietary")
            WebActivity.start(holder.itemView.context, item.diet_taboo_url)
            SensorsApi.app_click_self_rblist(item.name)
        }

        llReCommemded.setOnAvoidMultipleClickListener {
            mListener?.onItemClick("chronic_disease_item_click_type_recipe_recommend")
            WebActivity.start(holder.itemView.context, item.diet_advice_url)
        }

        // Unlike the other three handlers, this one sends no listener event. The fields are read
        // when the click happens, so later setter calls still apply to this row.
        llEvaluationDay.setOnAvoidMultipleClickListener {
            var reEvaluationLink = item.re_evaluation_link
            if (!TextUtils.isEmpty(mPageFrom)) {
                reEvaluationLink = UrlParamsUtils.urlAppendParams(reEvaluationLink, "pageFrom", mPageFrom)
            }
            WebActivity.start(holder.itemView.context, reEvaluationLink)
        }

    }

    /**
     * 已完成测评的逻辑
     */
    private fun hasEvaluation(holder: SimpleRcvViewHolder, item: EvaluationData) {
        val tvPoint: TextView = holder.getView(R.id.tv_point)
        val tvPointUnit: TextView = holder.getView(R.id.tv_point_unit)
        val llEvaluationDay: LinearLayout = holder.getView(R.id.ll_evaluation_day)
        val llNotEvaluated: LinearLayout = holder.getView(R.id.ll_not_evaluated)
        val tvEvaluationTitle: TextView = holder.getView(R.id.tv_reset_evaluation_title)
        val tvEvaluationCount: TextView = holder.getView(R.id.tv_evaluation_count)
        val tvEvaluationDayUnit: TextView = holder.getView(R.id.tv_evaluation_day_unit)
        val llMenu: LinearLayout = holder.getView(R.id.ll_menu)
        val line: View = holder.getView(com.veldatia.boohee_shop.R.id.view_line)
        val llTaboo: LinearLayout = holder.getView(R.id.ll_dietary_taboos)
        val llReCommemded: LinearLayout = holder.getView(R.id.ll_recipe_recommendation)

        tvPoint.visibility = View.VISIBLE
        tvPointUnit.visibility = View.VISIBLE
        llEvaluationDay.visibility = View.VISIBLE
        llNotEvaluated.visibility = View.GONE
        // A non-null latest_evaluation_day fills the title and count views. When it is null the
        // title is cleared and the count and unit are hidden.
        when {
            item.latest_evaluation_day != null -> {
                // For example, 5 shows the elapsed-days title with count "5" and its unit, while 0
                // or a negative value shows the other title and hides both. The !! only restates
                // the null check of the enclosing branch.
                if (item.latest_evaluation_day!! > 0) {
                    tvEvaluationTitle.text = "距离上次测评"
                    tvEvaluationCount.visibility = View.VISIBLE
                    tvEvaluationDayUnit.visibility = View.VISIBLE
                    tvEvaluationCount.text = item.latest_evaluation_day.toString()
                } else {
                    tvEvaluationTitle.text = "今日最新完成"
                    tvEvaluationCount.visibility = View.GONE
                    tvEvaluationDayUnit.visibility = View.GONE
                }
            }
            else -> {
                tvEvaluationTitle.text = ""
                tvEvaluationCount.visibility = View.GONE
                tvEvaluationDayUnit.visibility = View.GONE
            }
        }

        // For example, an empty taboo url with an advice url set gives a visible menu and divider
        // holding only the recommendation block. When both urls are empty, the whole menu and
        // divider are hidden, and the inner blocks keep their previous visibility.
        if (TextUtils.isEmpty(item.diet_advice_url) && TextUtils.isEmpty(item.diet_taboo_url)) {
            // 膳食建议和忌口都为空就不展示这个菜单栏
            llMenu.visibility = View.GONE
            line.visibility = View.GONE
        } else {
            line.visibility = View.VISIBLE
            llMenu.visibility = View.VISIBLE
            if (TextUtils.isEmpty(item.diet_taboo_url)) {
                // 如果忌口为空，就不展示忌口
                llTaboo.visibility = View.GONE
            } else {
                llTaboo.visibility = View.VISIBLE
            }
            if (TextUtils.isEmpty(item.diet_advice_url)) {
                // 如果膳食建议为空，就不展示膳食建议
                llReCommemded.visibility = View.GONE
            } else {
                llReCommemded.visibility = View.VISIBLE
            }
        }

        // The score is written after all visibility changes. noEvaluation never clears this text,
        // so on that path it stays stale but hidden.
        tvPoint.text = item.score.toString()
    }

    /**
     * 未完成测评的逻辑
     */
    private fun noEvaluation(holder: SimpleRcvViewHolder, item: EvaluationData) {
        val tvPoint: TextView = holder.getView(R.id.tv_point)
        val tvPointUnit: TextView = holder.getView(R.id.tv_point_unit)
        val llEvaluationDay: LinearLayout = holder.getView(R.id.ll_evaluation_day)
        val llMenu: LinearLayout = holder.getView(R.id.ll_menu)
        val line: View = holder.getView(com.veldatia.boohee_shop.R.id.view_line)
        val llNotEvaluated: LinearLayout = holder.getView(R.id.ll_not_evaluated)
        val tvCount: TextView = holder.getView(R.id.tv_count)
        val tvTime: TextView = holder.getView(R.id.tv_need_time)

        // Hiding llMenu is enough here. The taboo and recommendation blocks inside it keep
        // whatever visibility an earlier hasEvaluation bind gave them, and they reappear only once
        // hasEvaluation runs again.
        tvPoint.visibility = View.GONE
        tvPointUnit.visibility = View.GONE
        llEvaluationDay.visibility = View.GONE
        line.visibility = View.GONE
        llMenu.visibility = View.GONE
        llNotEvaluated.visibility = View.VISIBLE

        // Both values are shown as plain toString() output, with no unit or formatting applied
        // here.
        tvCount.text = item.evaluation_count.toString()
        tvTime.text = item.need_time.toString()
    }

    /**
     * Can be called before or after rows are bound, because every handler reads mPageFrom at click
     * time rather than at bind time.
     */
    fun setPageFrom(pageFrom: String) {
        this.mPageFrom = pageFrom
    }


}
