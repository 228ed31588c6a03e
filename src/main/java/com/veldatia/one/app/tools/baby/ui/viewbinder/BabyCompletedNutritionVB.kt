/*
 * Binds one habit task row, showing the name, total days and category cover image, and gives the
 * row two click paths. Tapping the status icon swaps its image and passes the item to the block
 * supplied by the owner. Tapping anywhere else on the row opens the habit detail screen.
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

/**
 * 习惯培养任务
 */
class BabyCompletedNutritionVB(
        val block: (HabitsData) -> Unit
) : ItemViewBinder<HabitsData, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val view = inflater.inflate(R.layout.item_baby_nutrition_task, parent, false)
        return SimpleRcvViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HabitsData) {

        val ivSelect = holder.getView<ImageView>(R.id.iv_select)

        holder.getView<TextView>(R.id.tv_name).apply {
            text = item.name
        }

        holder.getView<TextView>(R.id.tv_day).apply {
            text = item.total_days.toString()
        }

        val ivTaskIcon = holder.getView<ImageView>(R.id.iv_task_icon)
        ImageLoaderProxy.load(item.category_cover, ivTaskIcon)

        // The complete icon is set on every bind, so a recycled row never keeps the oval image
        // left by an earlier tap.
        ivSelect.setImageResource(R.drawable.app_icon_complete_v1)
        ivSelect.setOnAvoidMultipleClickListener {
            // Only the view changes here. The item itself is untouched, so rebinding this row
            // shows the complete icon again.
            ivSelect.setImageResource(R.drawable.app_icon_oval)
            block(item)
        }

        holder.itemView.setOnAvoidMultipleClickListener {
            // Opens the detail screen with the habit's id and name, null for the third argument
            // and the fixed value "system".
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
