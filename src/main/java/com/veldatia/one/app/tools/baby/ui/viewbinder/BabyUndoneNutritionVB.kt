/*
 * Binds a habit entry into a nutrition task row that shows its name, total days and category cover
 * image, next to a round selector. Tapping the selector swaps in the completed icon and passes the
 * item to the block given to the constructor. Tapping elsewhere on the row opens the habit detail
 * screen for the item's id and name, with a "system" source.
 */
package com.veldatia.one.app.tools.baby.ui.viewbinder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.entity.HabitsData
import com.veldatia.one.app.tools.health_habit.HealthHabitToolsRouter
import me.drakeet.multitype.ItemViewBinder

class BabyUndoneNutritionVB(val block: ((HabitsData) -> Unit)) :
    ItemViewBinder<HabitsData, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_baby_nutrition_task,
                parent,
                false
            )
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HabitsData) {
        val iv_select = holder.getView<ImageView>(R.id.iv_select)
        val tv_name = holder.getView<TextView>(R.id.tv_name)
        val tv_day = holder.getView<TextView>(R.id.tv_day)
        tv_name.text = item.name
        tv_day.text = item.total_days.toString()
        ImageLoaderProxy.load(item.category_cover, holder.getView<ImageView>(R.id.iv_task_icon))
        // The oval icon is reset on every bind so that a recycled holder does not keep the
        // completed icon left by an earlier tap.
        iv_select.setImageResource(R.drawable.app_icon_oval)
        iv_select.setOnAvoidMultipleClickListener {
            // The icon changes before block runs, and the row is not rebound here. What the row
            // shows afterwards therefore depends on what block does.
            iv_select.setImageResource(R.drawable.app_icon_complete_v1)
            block.invoke(item)
        }
        holder.itemView.setOnAvoidMultipleClickListener {
            HealthHabitToolsRouter.toHealthHabitDetailInfoActivity(
                holder.itemView.context,
                item.id,
                item.name,
                null,
                "system"
            )
        }
    }

}
