/*
 * Renders a DietPlanRecipesFood row through data binding. The holder wraps the generated
 * ItemDietPlanFoodBinding, and each bind sets both the row's data and the DietPlanVM given to the
 * constructor, so every row shares that one view model.
 */
package com.veldatia.one.ui.adapter.binder

import android.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.one.R
import com.veldatia.one.databinding.ItemDietPlanFoodBinding
import com.veldatia.one.ui.viewmodel.DietPlanVM
import com.veldatia.one.utils.databinding.BindingHolder
import com.belnofen.common_library.model.other.DietPlanRecipesFood
import me.drakeet.multitype.ItemViewBinder

class DietPlanFoodViewBinder(private val vm: DietPlanVM) : ItemViewBinder<DietPlanRecipesFood, BindingHolder<ItemDietPlanFoodBinding>>() {

    override fun onBindViewHolder(holder: BindingHolder<ItemDietPlanFoodBinding>, item: DietPlanRecipesFood) {
        holder.binding.vm = vm
        holder.binding.data = item
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<ItemDietPlanFoodBinding> {
        // Inflating through DataBindingUtil gives the holder the generated binding rather than a
        // bare view.
        return BindingHolder(DataBindingUtil.inflate<ItemDietPlanFoodBinding>(inflater, R.layout.item_diet_plan_food, parent, false))
    }
}
