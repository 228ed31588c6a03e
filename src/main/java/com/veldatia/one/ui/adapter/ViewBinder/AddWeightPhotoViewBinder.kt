/*
 * Binds each UserWeightRecord to a selectable photo row, with the selection held in the shared
 * AddWeightPhotoVM as selectData. Tapping a row moves the selection and refreshes both the old and
 * the new row. Tapping the image goes to lookImageClick, and the weight text is converted and
 * given its unit by WeightUnitManager.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.app.tools.weight.utils.WeightUnitManager
import com.veldatia.one.databinding.ItemAddWeightPhotoBinding
import com.belnofen.common_library.model.account.UserWeightRecord
import com.veldatia.one.ui.viewmodel.AddWeightPhotoVM
import com.veldatia.one.utils.databinding.BindingHolder

import me.drakeet.multitype.ItemViewBinder

class AddWeightPhotoViewBinder(
        val vm: AddWeightPhotoVM
) : ItemViewBinder<UserWeightRecord, BindingHolder<out ItemAddWeightPhotoBinding>>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<ItemAddWeightPhotoBinding> {
        return BindingHolder(ItemAddWeightPhotoBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: BindingHolder<out ItemAddWeightPhotoBinding>, item: UserWeightRecord) {
        with(holder.binding) {
            data = item
        }
        with(holder.binding.root) {
            setOnAvoidMultipleClickListener {
                // A row can only take over an existing selection. When nothing is selected yet, or
                // this row is already selected, the tap does nothing.
                if (vm.selectData == null || vm.selectData == item) {
                    return@setOnAvoidMultipleClickListener
                }
                // The old position is looked up before selectData is replaced, so it still points
                // at the previously selected row.
                val oldSelectPoi = adapter.items.indexOf(vm.selectData)
                val poi = adapter.items.indexOf(item)
                vm.selectData = item
                adapter.notifyItemChanged(oldSelectPoi)
                adapter.notifyItemChanged(poi)
            }
        }
        with(holder.binding.iv) {
            setOnAvoidMultipleClickListener {
                vm.lookImageClick(item)
            }
        }
        // Selection state is reapplied on every bind, so the two notifyItemChanged calls above are
        // what move the icon between rows.
        holder.binding.ivIcon.isSelected = vm.selectData == item
        holder.binding.tvWeight.text =
                WeightUnitManager.getWeight(holder.itemView.context, item.weight).toString() +
                        WeightUnitManager.weightUnit(holder.itemView.context)
    }

}
