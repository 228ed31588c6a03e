/*
 * Shows one meal package per row with an icon, name and calorie text. Tapping the row forwards it
 * to DietMealActionListener.onItemClick. Tapping the delete icon opens a confirmation dialog.
 * Confirming calls the repository, and onDelete fires only after that call completes. This binder
 * never takes the item out of the list itself, so the listener has to do that.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.one.utils.extensionfunc.emptyProcess
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.datalayer.DietPackageRepository
import com.veldatia.one.datalayer.utils.HttpErrorConsumer
import com.belnofen.common_library.model.other.MealPack
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import io.reactivex.functions.Action
import me.drakeet.multitype.ItemViewBinder

class DietMealViewBinder(val listener: DietMealActionListener) : ItemViewBinder<MealPack, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_diet_meal, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MealPack) {
        val ivIcon = holder.getView<ImageView>(com.veldatia.core.R.id.iv_icon)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvCalorie = holder.getView<TextView>(R.id.tv_calory)
        val ivDelete = holder.getView<ImageView>(R.id.iv_delete)

        ivIcon.load(item.thumb_url)
        // emptyProcess is applied to both name and calorie before they are shown.
        tvName.text = item.name.emptyProcess()
        tvCalorie.text = item.calorie.emptyProcess()
        // The dialog's positive button is the only path to deleteMeal; the negative button just
        // closes the dialog.
        ivDelete.setOnAvoidMultipleClickListener { view ->
            AlertDialog.Builder(view.context)
                    .setMessage("确定要删除吗？")
                    .setPositiveButton("删除") { dialog, id ->
                        deleteMeal(item)
                    }
                    .setNegativeButton("取消", null).show()
        }
        // The whole row acts as the click target for opening the item.
        holder.itemView.setOnAvoidMultipleClickListener {
            listener?.onItemClick(item)
        }
    }

    /**
     * The Disposable returned by subscribe is not kept, and the CheckResult lint warning is
     * suppressed for it.
     */
    @SuppressLint("CheckResult")
    fun deleteMeal(item: MealPack) {
        // The meal id is sent as a string. On success the listener learns of the removal; any
        // error is passed to HttpErrorConsumer and onDelete is not called.
        DietPackageRepository.deleteDietMeal(item.id.toString())
                .subscribe(Action {
                    listener?.onDelete(item)
                }, HttpErrorConsumer())
    }

    interface DietMealActionListener {
        fun onItemClick(item: MealPack)
        fun onDelete(item: MealPack)
    }
}
