/*
 * Binds one vitamin row in a RecyclerView list. The name comes straight from the item. The status
 * icon is cleared and then set only for known status values, which are matched as exact,
 * case-sensitive strings.
 */
package com.veldatia.one.app.tools.baby.ui.viewbinder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.entity.VitaminList
import me.drakeet.multitype.ItemViewBinder

class BabyNutritionVB: ItemViewBinder<VitaminList, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val view = inflater.inflate(R.layout.item_baby_nutrition, parent, false)
        return SimpleRcvViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: VitaminList) {
        holder.getView<TextView>(R.id.tv_name).apply {
            text = item.name
        }

        val ivStatus = holder.getView<ImageView>(R.id.iv_status)
        // Clearing first matters because row views are recycled. Without it, a row with an unknown
        // or null status would keep the icon of the item shown there before.
        ivStatus.setImageDrawable(null)

        // Only "fit" and "lack" set an icon. A null or any other status leaves the image view
        // empty.
        item.status?.let {
            when (it) {
                "fit" -> {
                    ivStatus.setImageResource(R.drawable.baby_analysis_fit)
                }
                "lack" -> {
                    ivStatus.setImageResource(R.drawable.baby_analysis_low)
                }
            }
        }


    }

}
