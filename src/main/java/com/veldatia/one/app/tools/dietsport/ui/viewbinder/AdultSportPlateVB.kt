/*
 * Binds a sport record to a row of the adult sport plate list, showing a thumbnail with a sport
 * placeholder, the duration with its unit, rounded calories and the activity name. Deleting
 * follows the same dialog flow as the food binders but logs RemoveSportsBar instead. It posts a
 * DeleteSportEvent, which comes from this feature's own event package rather than the common
 * library.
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
import com.veldatia.one.app.tools.dietsport.event.DeleteSportEvent
import com.veldatia.one.app.tools.dietsport.statistics.DietSportCommand
import com.veldatia.one.app.tools.dietsport.statistics.DietSportStatisticsInvoker
import com.belnofen.common_library.model.other.RecordSport
import de.greenrobot.event.EventBus
import me.drakeet.multitype.ItemViewBinder

class AdultSportPlateVB : ItemViewBinder<RecordSport, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_adult_sport_plate, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: RecordSport) {
        val mItemIcon = holder.getView<ImageView>(R.id.civ_icon)
        val sportInfoUrl = item.thumb_img_url
        // The sport drawable, not the food one, is passed as the placeholder argument.
        ImageLoaderProxy.load(holder.itemView.context, sportInfoUrl, R.drawable.img_default_sport, mItemIcon)

        val mUnitNameView = holder.getView<TextView>(R.id.tv_unit)
        // Duration and unit are concatenated without a space, so 30 and "min" give "30min".
        mUnitNameView.text = item.duration.toString() + item.unit_name

        val mCaloryView = holder.getView<TextView>(R.id.tv_calory)
        // Calories are shown for every value, 0 included, and 45.5 rounds to 46.
        mCaloryView.text = Math.round(item.calory).toString() + "千卡"

        val mItemName = holder.getView<TextView>(R.id.tv_name)
        mItemName.setNoEmptyText(item.activity_name)

        val mItemDelete = holder.getView<View>(R.id.iv_delete)
        mItemDelete.setOnAvoidMultipleClickListener {
            deleteDialog(holder, item)
        }
    }

    private fun deleteDialog(holder: SimpleRcvViewHolder, item: RecordSport) {
        // This is counted when the dialog appears, whether or not the user then confirms.
        DietSportStatisticsInvoker.call(DietSportCommand.RemoveSportsBar)
        AlertDialog.Builder(holder.itemView.context)
                .setMessage("确定要删除吗？")
                .setPositiveButton("删除") { dialog, which ->
                    EventBus.getDefault().post(DeleteSportEvent(item.id.toLong()))
                }
                .setNegativeButton("取消", null)
                .show()
    }
}
