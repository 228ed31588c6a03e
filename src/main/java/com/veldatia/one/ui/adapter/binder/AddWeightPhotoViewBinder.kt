/*
 * Renders each weight record as a row in a multitype list and lets the user pick one record, with
 * the choice held in the view model's selectData. Tapping a row moves that selection and redraws
 * the old and new rows, so that each re-bind sets the icon's selected state from the field.
 * Tapping the photo passes the record to lookImageClick.
 */
package com.veldatia.one.ui.adapter.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.databinding.ItemAddWeightPhotoBinding
import com.veldatia.one.ui.viewmodel.AddWeightPhotoVM
import com.veldatia.one.utils.databinding.BindingHolder
import com.belnofen.common_library.model.account.UserWeightRecord
import com.belnofen.common_library.utils.WeightUnitManager
import me.drakeet.multitype.ItemViewBinder

class AddWeightPhotoViewBinder(val vm: AddWeightPhotoVM) :
      ItemViewBinder<UserWeightRecord, BindingHolder<out ItemAddWeightPhotoBinding>>() {

      override fun onCreateViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
      ): BindingHolder<ItemAddWeightPhotoBinding> {
            val item = ItemAddWeightPhotoBinding.inflate(inflater, parent, false)
            return BindingHolder(item)
      }

      override fun onBindViewHolder(
            holder: BindingHolder<out ItemAddWeightPhotoBinding>,
            item: UserWeightRecord,
      ) {
            holder.binding.data = item
            holder.binding.root.setOnAvoidMultipleClickListener {
                  // This only acts when a selection already exists and differs from this record,
                  // so a tap here never sets the first selection while selectData is null.
                  vm.selectData?.takeIf { select -> select != item }?.let {
                        // The old index is read before selectData is overwritten, and indexOf
                        // finds the first record equal to it.
                        val lastIndex = adapter.items.indexOf(vm.selectData)
                        val currentIndex = adapter.items.indexOf(item)
                        vm.selectData = item
                        adapter.notifyItemChanged(lastIndex)
                        adapter.notifyItemChanged(currentIndex)
                  }
            }
            holder.binding.iv.setOnAvoidMultipleClickListener {
                  vm.lookImageClick(item)
            }
            // This is set on every bind, so a recycled holder does not keep the checked state of
            // another record.
            holder.binding.ivIcon.isSelected = vm.selectData == item
            holder.binding.tvWeight.text = "${WeightUnitManager.getWeight(
                  holder.itemView.context, item.weight
            )}${WeightUnitManager.weightUnit(holder.itemView.context)}"
      }
}
