/*
 * Binds one row of food-analysis history with meal type, food name and thumbnail. The inherited
 * delete mode decides whether the row shows a navigation arrow or a checkbox, and each checkbox
 * change records the status by position. It then reports to block whether every item is checked.
 */
package com.veldatia.one.app.tools.food_camera.ui.viewbinder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsAnalyzeFoodHistory
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.ui.adapter.binder.DeleteViewBinder
import com.veldatia.tools_library.food_photo.entity.AnalyzeFoodHistroyModel.HistoryListBean

class AnalyzeFoodViewBinder(val block: (Boolean) -> Unit) : DeleteViewBinder<HistoryListBean>(R.layout.item_analyze_foods_history) {

    override fun convert(holder: SimpleRcvViewHolder, item: HistoryListBean) {
        (holder.getView(R.id.tv_date) as TextView).text = item.meal_type
        (holder.getView(R.id.tv_foods) as TextView).text = item.food_name
        (holder.getView(R.id.ic_food_img) as ImageView).load(item.thumb_url)

        (holder.getView(R.id.iv_right) as ImageView).visibility = if (!isShowDelete()) View.VISIBLE else View.GONE
        (holder.getView(R.id.check_box) as CheckBox).visibility = if (!isShowDelete()) View.GONE else View.VISIBLE
        (holder.getView(R.id.check_box) as CheckBox).isChecked = this.checkDelete(holder.layoutPosition)
        (holder.getView(R.id.check_box) as CheckBox).setOnCheckedChangeListener { button, b ->
            setDeleteStatus(holder.layoutPosition, b)
            // Yields true only when deleteMap is non-null, all of its values are true and it holds
            // one entry per adapter item. With 3 items and 3 true entries the result is true, but
            // 2 true entries out of 3 items, or any false entry, give false, and a null map gives
            // false.
            block.invoke(deleteMap?.let {
                it.values.all { it } && it.size == adapter.items.size
            } ?: false)
        }

        // In delete mode a tap flips the checkbox, which runs the checked-change listener above;
        // otherwise it logs the page source and opens the result screen for this item's id and
        // date.
        holder.itemView.setOnAvoidMultipleClickListener {
            if (isShowDelete()) {
                (holder.getView(R.id.check_box) as CheckBox).apply {
                    isChecked = !this.isChecked
                }
            } else {
                SensorsAnalyzeFoodHistory.savePageFrom()
                CommonRouter.toAnalyzeFoodResultActivity(item.id, item.date)
            }
        }

    }

}
