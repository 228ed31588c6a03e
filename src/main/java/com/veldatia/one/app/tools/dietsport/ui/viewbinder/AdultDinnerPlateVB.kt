/*
 * Binds a food record to a row of the adult dinner plate list, filling in the icon, the amount
 * with its unit, rounded calories and the name, and attaching a delete button. The delete path
 * matches the photo binder. A statistics command is logged as soon as the dialog opens, and only
 * the positive button posts a DeleteFoodEvent with the record id to the default EventBus. This
 * binder never changes the list itself.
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

class AdultDinnerPlateVB : ItemViewBinder<RecordFood, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_adult_dinner_plate, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: RecordFood) {

        val mItemIcon = holder.getView<ImageView>(R.id.civ_icon)

        val foodInfoURl = item.thumb_img_url

        ImageLoaderProxy.load(holder.itemView.context, foodInfoURl, R.drawable.img_default_food, mItemIcon)

        val mUnitNameView = holder.getView<TextView>(R.id.tv_unit)
        // Amount and unit are joined with no separator, so 150 and "g" give "150g". The number's
        // format follows its type's toString.
        val amoutStr = item.amount.toString()
        mUnitNameView.text = amoutStr + item.unit_name

        val mCaloryView = holder.getView<TextView>(R.id.tv_calory)
        // Unlike the photo binder, this row shows calories for every value, zero included.
        // Math.round rounds half up, so 99.5 shows as 100.
        mCaloryView.text = Math.round(item.calory).toString() + "千卡"

        val mItemName = holder.getView<TextView>(R.id.tv_name)
        mItemName.setNoEmptyText(item.food_name)

        val mItemDelete = holder.getView<View>(R.id.iv_delete)
        // This is set again on each bind so the dialog receives the item now bound to this
        // recycled holder.
        mItemDelete.setOnAvoidMultipleClickListener {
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
