/*
 * Binds one food entry of a diet plan through data binding. The shared DietPlanVM and the row's
 * DietPlanRecipesFood are handed to the generated binding, so the layout's expressions do the
 * work.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.one.R
import com.veldatia.one.databinding.ItemDietPlanFoodBinding
import com.belnofen.common_library.model.other.DietPlanRecipesFood
import com.veldatia.one.ui.viewmodel.DietPlanVM
import com.veldatia.one.utils.databinding.BindingHolder
import me.drakeet.multitype.ItemViewBinder

class DietPlanFoodViewBinder(private val vm: DietPlanVM) : ItemViewBinder<DietPlanRecipesFood, BindingHolder<ItemDietPlanFoodBinding>>() {
    override fun onBindViewHolder(holder: BindingHolder<ItemDietPlanFoodBinding>, item: DietPlanRecipesFood) {
        // Both variables are set on every bind because holders are reused; the layout can call
        // into vm with data as context.
        holder.binding.vm = vm
        holder.binding.data = item
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<ItemDietPlanFoodBinding> {
        // Uses DataBindingUtil with the explicit layout id rather than the generated static
        // inflate.
        val binding = DataBindingUtil.inflate<ItemDietPlanFoodBinding>(inflater, R.layout.item_diet_plan_food, parent, false)
        return BindingHolder(binding)
    }
}
