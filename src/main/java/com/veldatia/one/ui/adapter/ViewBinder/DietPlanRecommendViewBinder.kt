/*
 * Binds a recommended service SKU row in the diet plan list through data binding. The shared
 * DietPlanVM and the SKU are passed into the layout.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.one.databinding.ItemDietPlanRecommendServiceBinding
import com.belnofen.common_library.model.other.SKU
import com.veldatia.one.ui.viewmodel.DietPlanVM
import com.veldatia.one.utils.databinding.BindingHolder
import me.drakeet.multitype.ItemViewBinder

class DietPlanRecommendViewBinder(private val vm: DietPlanVM) : ItemViewBinder<SKU, BindingHolder<ItemDietPlanRecommendServiceBinding>>() {
    override fun onBindViewHolder(holder: BindingHolder<ItemDietPlanRecommendServiceBinding>, item: SKU) {
        // Each bind overwrites both variables, since a recycled holder still carries the previous
        // row's SKU.
        holder.binding.vm = vm
        holder.binding.data = item
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<ItemDietPlanRecommendServiceBinding> {
        val binding = ItemDietPlanRecommendServiceBinding.inflate(inflater, parent, false)
        return BindingHolder(binding)
    }
}
