/*
 * Binds recommended nutrition templates as plain text rows and passes the tapped template to the
 * TemplateItemClickListener given at construction.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.model.NutritionProportion
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import me.drakeet.multitype.ItemViewBinder

/**
 * desc    :推荐模板
 */

class RecommendTemplateViewBinder(val listener: TemplateItemClickListener) :
    ItemViewBinder<NutritionProportion.RecommendTemplateBean, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val itemView = inflater.inflate(R.layout.item_recommend_template, parent, false)
        return SimpleRcvViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: NutritionProportion.RecommendTemplateBean) {
        (holder.itemView as? TextView)?.apply {
            text = item.name
            setOnAvoidMultipleClickListener { listener.itemClick(item) }
        }
    }

    /**
     * Called with the template bound to the tapped row, through setOnAvoidMultipleClickListener.
     */
    interface TemplateItemClickListener {
        fun itemClick(data: NutritionProportion.RecommendTemplateBean)
    }
}
