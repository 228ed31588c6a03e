/*
 * Binds SKU items through the generated ItemDietPlanRecommendServiceBinding. Each bind gives the
 * row its SKU together with the DietPlanVM supplied at construction, so all rows share one view
 * model.
 */
package com.veldatia.one.ui.adapter.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.one.databinding.ItemDietPlanRecommendServiceBinding
import com.veldatia.one.ui.viewmodel.DietPlanVM
import com.veldatia.one.utils.databinding.BindingHolder
import com.belnofen.common_library.model.other.SKU
import me.drakeet.multitype.ItemViewBinder

class DietPlanRecommendViewBinder(private val vm: DietPlanVM) : ItemViewBinder<SKU, BindingHolder<com.veldatia.one.databinding.ItemDietPlanRecommendServiceBinding>>() {

    override fun onBindViewHolder(holder: BindingHolder<com.veldatia.one.databinding.ItemDietPlanRecommendServiceBinding>, item: SKU) {
        holder.binding.vm = vm
        holder.binding.data = item
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<com.veldatia.one.databinding.ItemDietPlanRecommendServiceBinding> {
        // The binding class's own inflate yields the same kind of binding that
        // DataBindingUtil.inflate produces in the food binder.
        return BindingHolder(ItemDietPlanRecommendServiceBinding.inflate(inflater, parent, false))
    }
}
