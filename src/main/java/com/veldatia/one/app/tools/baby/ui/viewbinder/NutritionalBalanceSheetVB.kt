/*
 * Binds balanced diet rows into a list. Each row shows a food-example line with its label prefix
 * in bold, plus the name, recommended intake and description texts.
 */
package com.veldatia.one.app.tools.baby.ui.viewbinder

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.util.textBold
import com.belnofen.common_library.model.BalanceDietItem
import me.drakeet.multitype.ItemViewBinder

class NutritionalBalanceSheetVB : ItemViewBinder<BalanceDietItem, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val view = inflater.inflate(R.layout.item_nutritional_balance_sheet, parent, false)
        return SimpleRcvViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: BalanceDietItem) {

        // The range 0 to 5 covers exactly the five characters of the label prefix, so only the
        // label is bolded in the given color and the source text stays plain.
        holder.getView<TextView>(R.id.tv_food_sample).textBold("食物举例：${item.source}", 0, 5, boldColor = Color.parseColor("#373D52"))

        holder.getView<TextView>(R.id.tv_name).setNoEmptyText(item.name)
        holder.getView<TextView>(R.id.tv_rec_intake).setNoEmptyText(item.rec_intake)
        holder.getView<TextView>(R.id.tv_doc).setNoEmptyText(item.doc)
    }

}
