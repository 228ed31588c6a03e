/*
 * Binds a food record to a row of the baby dinner plate list using its own layout, showing a
 * rounded thumbnail, the amount with its unit, and the name. Unlike the adult food binder, it sets
 * no calorie text. Deleting reuses the food flow: RemoveFoodPlate is logged when the confirmation
 * opens, and a DeleteFoodEvent with the record id is posted to the default EventBus only on the
 * positive button. Adult and baby food rows therefore share one delete event.
 */
package com.veldatia.one.app.tools.dietsport.ui.viewbinder

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.statistics.DietSportCommand
import com.veldatia.one.app.tools.dietsport.statistics.DietSportStatisticsInvoker
import com.belnofen.common_library.event.DeleteFoodEvent
import com.belnofen.common_library.model.other.RecordFood
import de.greenrobot.event.EventBus
import me.drakeet.multitype.ItemViewBinder

class BabyDinnerPlateVB : ItemViewBinder<RecordFood, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_baby_dinner_plate, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: RecordFood) {

        val avatarImg = holder.getView<ImageView>(R.id.civ_icon)

        val foodInfoURl = item.thumb_img_url

        // This uses the rounded loader variant with 6 as its extra argument, where the adult
        // binders use the plain load call.
        ImageLoaderProxy.loadRounded(holder.itemView.context, foodInfoURl, 6, R.drawable.img_default_food, avatarImg)

        // This is the same concatenation as the adult food row, so amount 2 and unit "g" read
        // "2g".
        holder.getView<TextView>(R.id.tv_unit).text = item.amount.toString() + item.unit_name

        val mFoodName = holder.getView<TextView>(R.id.tv_name)
        mFoodName.setNoEmptyText(item.food_name)

        // The listener is bound again each time, so a recycled row never deletes a previously
        // bound record.
        holder.getView<View>(R.id.iv_delete)
                .setOnAvoidMultipleClickListener {
                    deleteDialog(holder, item)
                }
    }

    private fun deleteDialog(holder: SimpleRcvViewHolder, item: RecordFood) {
        DietSportStatisticsInvoker.call(DietSportCommand.RemoveFoodPlate)
        AlertDialog.Builder(holder.itemView.context)
                .setMessage("确定要删除吗？")
                .setPositiveButton("删除") { dialog, which ->
                    EventBus.getDefault().post(DeleteFoodEvent(item.id.toLong()))
                }
                .setNegativeButton("取消", null)
                .show()
    }
}
