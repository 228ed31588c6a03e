/*
 * Binds a ThreeNutrientsItem into a sheet row by writing its name, recommended intake and doc text
 * into three TextViews through setNoEmptyText. There are no listeners or held state, so each bind
 * depends only on the item passed in.
 */
package com.veldatia.one.app.tools.baby.ui.viewbinder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.ThreeNutrientsItem
import me.drakeet.multitype.ItemViewBinder

/**
 * The binder takes no arguments and has no fields, so a single instance can serve every row of
 * this item type.
 */
class CaloriesNutrientsSheetVB(
) : ItemViewBinder<ThreeNutrientsItem, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_calories_nutrients_sheet, parent, false
            )
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: ThreeNutrientsItem) {
        holder.getView<TextView>(R.id.tv_name).setNoEmptyText(item.name)
        holder.getView<TextView>(R.id.tv_rec_intake).setNoEmptyText(item.rec_intake)
        holder.getView<TextView>(R.id.tv_doc).setNoEmptyText(item.doc)
    }
}
