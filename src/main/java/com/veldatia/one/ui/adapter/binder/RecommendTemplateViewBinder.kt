/*
 * Shows each recommended template as one text row and hands the clicked template to the owner
 * through TemplateItemClickListener.
 */
package com.veldatia.one.ui.adapter.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.model.NutritionProportion
import me.drakeet.multitype.ItemViewBinder

class RecommendTemplateViewBinder(val listener: TemplateItemClickListener) :
    ItemViewBinder<NutritionProportion.RecommendTemplateBean, SimpleRcvViewHolder>() {

    interface TemplateItemClickListener {
        fun itemClick(data: NutritionProportion.RecommendTemplateBean)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_recommend_template, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: NutritionProportion.RecommendTemplateBean) {
        (holder.itemView as? TextView)?.let {
            it.text = item.name
            // The click passes the item from this bind, so a recycled row reports the template it
            // currently shows.
            it.setOnAvoidMultipleClickListener {
                listener.itemClick(item)
            }
        }
    }
}
