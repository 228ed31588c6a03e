/*
 * Binds meal packs to rows with an image, name and calorie, and reports row taps to the listener.
 * The delete icon opens a confirmation dialog. On confirm, deleteMeal asks DietPackageRepository
 * to delete by id and calls onDelete only after that completes, which leaves removing the row to
 * the listener. For the "baby" account type the calorie and unit views are hidden.
 */
package com.veldatia.one.ui.adapter.binder

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.utils.extensionfunc.emptyProcess
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.datalayer.DietPackageRepository
import com.belnofen.common_library.model.other.MealPack
import io.reactivex.functions.Action
import me.drakeet.multitype.ItemViewBinder

class DietMealViewBinder(
    val listener: DietMealActionListener,
    var accountType: String?
) : ItemViewBinder<MealPack, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_diet_meal,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(
        holder: SimpleRcvViewHolder,
        item: MealPack
    ) {

        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvCalorie = holder.getView<TextView>(R.id.tv_calory)
        val ivDelete = holder.getView<ImageView>(R.id.iv_delete)
        val tv_unit = holder.getView<TextView>(R.id.tv_unit)
        ivIcon.load(item.thumb_url)
        tvName.text = item.name.emptyProcess()
        tvCalorie.text = item.calorie.emptyProcess()
        ivDelete.setOnAvoidMultipleClickListener {
            AlertDialog.Builder(it.context)
                .setMessage("确定要删除吗？")
                .setPositiveButton("删除") { dialog, which ->
                    deleteMeal(item)
                }
                .setNegativeButton("取消", null)
                .show()
        }
        holder.itemView.setOnAvoidMultipleClickListener {
            listener.onItemClick(item)
        }
        // The views are only hidden here, and nothing in this binder makes them visible again.
        if ("baby" == accountType) {
            tvCalorie.visibility = View.GONE
            tv_unit.visibility = View.GONE
        }
    }

    @SuppressLint("CheckResult")
    internal fun deleteMeal(item: MealPack) {
        // The id is sent as a string. The Action runs on completion, and HttpErrorConsumer
        // receives errors, so onDelete is not called when the request fails. The returned
        // subscription is not kept, which is why CheckResult is suppressed.
        DietPackageRepository.deleteDietMeal(item.id.toString())
            .subscribe(Action { listener.onDelete(item) }, HttpErrorConsumer())
    }

    interface DietMealActionListener {
        fun onDelete(item: MealPack)

        fun onItemClick(item: MealPack)
    }
}
