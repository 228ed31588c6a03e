/*
 * Binds milk powder comparison items into list rows, showing a rounded image, six info fields, the
 * name and a checkbox whose state comes from item.selected. A tap runs check, which may change
 * item.selected and then reports the row position, food id and new state through the checked
 * lambda. A long press opens a confirmation dialog, and only its positive button passes the food
 * id to the delete lambda. The selection limit depends on selectCount, which this class only
 * reads, so the owner must assign it.
 */
package com.veldatia.one.app.tools.baby.ui.viewbinder

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.loadRoundedCorners
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.MilkComparisonsData
import me.drakeet.multitype.ItemViewBinder

class MilkPowderVB(var checked: (Int, foodId: String?, checkStatus: Boolean) -> Unit,
                   var delete: ((foodId: String?) -> Unit)) : ItemViewBinder<MilkComparisonsData, SimpleRcvViewHolder>() {

    /**
     * Before a new selection is allowed, this is compared against 10; nothing in this class
     * changes it.
     */
    var selectCount: Int = 0

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {

        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_milk_powder_compare, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MilkComparisonsData) {
        val check = holder.getView<CheckBox>(R.id.cb_check)

        holder.getView<ImageView>(R.id.iv_product).loadRoundedCorners(item.mid_photo_url,
                placeholder = R.drawable.img_store_placeholder,
                radius = 0,
                topLeftRadius = 12,
                topRightRadius = 12)

        setMilkPowderInfo(item.brand, holder.getView(R.id.tv_brand))
        setMilkPowderInfo(item.milk_powder_type, holder.getView(R.id.tv_category))
        setMilkPowderInfo(item.source_address, holder.getView(R.id.tv_source))
        setMilkPowderInfo(item.production_place, holder.getView(R.id.tv_origin))
        setMilkPowderInfo(item.spec, holder.getView(R.id.tv_specification))
        setMilkPowderInfo(item.applicable_age, holder.getView(R.id.tv_age))

        holder.getView<TextView>(R.id.tv_name).setNoEmptyTextV2(item.show_name)


        // Holders are reused, so the box is set on every bind; any value other than 1 shows as
        // unchecked.
        check.isChecked = item.selected == 1

        holder.itemView.setOnAvoidMultipleClickListener {

            // The box state is read at tap time, and adapterPosition is taken then too, so it
            // follows moves in the list.
            check(check.isChecked, item, holder.adapterPosition)
        }

        holder.itemView.setOnLongClickListener {

            delete(it.context, item.food_id)
            // Returning true consumes the long press, so the row's click listener does not also
            // run.
            true
        }

    }

    /**
     * Cancelling does nothing, and the delete property runs only from the positive button.
     */
    private fun delete(context: Context, foodId: String?) {

        AlertDialog.Builder(context)
                .setMessage("确定要删除吗？")
                .setPositiveButton("确定") { di, i ->

                    delete.invoke(foodId)

                }
                .setNegativeButton("不了", null).show()
    }


    /**
     * Deselecting always succeeds, but selecting is refused once selectCount reaches 10. For
     * example, with selectCount at 10, a tap on an unchecked row shows a toast, leaves
     * item.selected at 0 and skips the callback. The checkbox view is not toggled here and changes
     * only when the row is bound again.
     */
    private fun check(checkStatus: Boolean, item: MilkComparisonsData, position: Int) {

        if (checkStatus) {
            item.selected = 0
        } else {
            if (selectCount >= 10) {
                BHToastUtil.show("每次最多对比10种奶粉")
                return
            } else {
                item.selected = 1
            }
        }
        // The inverted flag is the state after the tap.
        checked.invoke(position, item.food_id, !checkStatus)


    }

    /**
     * A null or empty value shows "-", so blank fields stay visibly filled.
     */
    private fun setMilkPowderInfo(info: String?, tv: TextView) {

        if (TextUtils.isEmpty(info)) {
            tv.text = "-"

        }else {
            tv.text = info
        }


    }

}
