/*
 * Binds a MainNutrientsItem into a key nutrient sheet row. The name, recommended intake and doc go
 * through setNoEmptyText, and the food source line puts a fixed label in front of the item's
 * source. The binder holds no state and sets no listeners.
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
import com.belnofen.common_library.model.MainNutrientsItem
import me.drakeet.multitype.ItemViewBinder

class KeyNutrientsSheetVB() : ItemViewBinder<MainNutrientsItem, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_key_nutrients_sheet, parent, false
            )
        )
    }


    @SuppressLint("SetTextI18n", "ResourceAsColor")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MainNutrientsItem) {
        holder.getView<TextView>(R.id.tv_food_source).apply {
            // The range 0 to 5 covers exactly the five characters of the label "食物来源：". The
            // styling that textBold applies therefore reaches only the label, not the source text
            // that follows it.
            textBold("食物来源："+item.source,0,5,Color.parseColor("#373D52"))
        }
        holder.getView<TextView>(R.id.tv_name).setNoEmptyText(item.name)
        holder.getView<TextView>(R.id.tv_rec_intake).setNoEmptyText(item.rec_intake)
        holder.getView<TextView>(R.id.tv_doc).setNoEmptyText(item.doc)
    }


}
