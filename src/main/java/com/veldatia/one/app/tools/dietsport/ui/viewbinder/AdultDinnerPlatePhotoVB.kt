/*
 * Binds a photo-based food record to a row of the adult dinner plate list by loading the photo,
 * showing the name and rounded calories, and attaching a delete button. Tapping delete logs a
 * statistics command and then opens a confirmation dialog. Only the positive button posts a
 * DeleteFoodPhotoEvent carrying the record id to the default EventBus, so removing the row is left
 * to whatever subscribes to that event. The row reuses the dinner plate layout but hides its unit
 * view.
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
import com.belnofen.common_library.event.DeleteFoodPhotoEvent
import com.belnofen.common_library.model.other.RecordPhoto
import de.greenrobot.event.EventBus
import me.drakeet.multitype.ItemViewBinder

class AdultDinnerPlatePhotoVB : ItemViewBinder<RecordPhoto, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_adult_dinner_plate, parent, false))
    }

    /**
     * Suppressed because the calorie label is built by string concatenation.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: RecordPhoto) {
        val mCaloryView = holder.getView<TextView>(R.id.tv_calory)

        val mItemIcon = holder.getView<ImageView>(R.id.civ_icon)

        val foodInfoURl = item.photo_url

        ImageLoaderProxy.load(holder.itemView.context, foodInfoURl, R.drawable.img_default_food, mItemIcon)

        val mUnitNameView = holder.getView<TextView>(R.id.tv_unit)
        // Hidden on every bind, since this binder fills in no amount or unit text.
        mUnitNameView.visibility = View.GONE

        // Both branches set visibility because holders are recycled, so a row that showed calories
        // must be reset. INVISIBLE keeps the label's space, and a value of 0 or less hides it. For
        // example, 249.6 rounds to 250 and is shown with the kilocalorie suffix.
        if (item.calory > 0) {
            mCaloryView.visibility = View.VISIBLE
            mCaloryView.text = Math.round(item.calory).toString() + "千卡"
        } else {
            mCaloryView.visibility = View.INVISIBLE
        }

        val mItemName = holder.getView<TextView>(R.id.tv_name)
        mItemName.setNoEmptyText(item.name)
        val mItemDelete = holder.getView<View>(R.id.iv_delete)
        // The listener is replaced on every bind, so a recycled holder deletes the item it
        // currently shows.
        mItemDelete.setOnAvoidMultipleClickListener {
            deleteDialog(holder, item)
        }
    }

    private fun deleteDialog(holder: SimpleRcvViewHolder, item: RecordPhoto) {
        // This is logged when the dialog opens, before the user confirms, so cancelled deletes are
        // counted too.
        DietSportStatisticsInvoker.call(DietSportCommand.RemoveFoodPlate)
        AlertDialog.Builder(holder.itemView.context)
                .setMessage("确定要删除吗？")
                .setPositiveButton("删除") { dialog, which ->
                    EventBus.getDefault().post(DeleteFoodPhotoEvent(item.id.toLong()))
                }
                .setNegativeButton("取消", null)
                .show()
    }
}
