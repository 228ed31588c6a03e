/*
 * Works like the diet plan title binder, but for a DietPlanRecipesTotalCalorie shown with the
 * item_diet_plan_total_calorie layout.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup

import com.veldatia.one.R
import com.veldatia.one.databinding.ItemDietPlanTotalCalorieBinding
import com.belnofen.common_library.model.other.DietPlanRecipesTotalCalorie
import com.veldatia.one.utils.databinding.BindingHolder

import me.drakeet.multitype.ItemViewBinder

class DietPlanTotalCalorieViewBinder : ItemViewBinder<DietPlanRecipesTotalCalorie, BindingHolder<out ItemDietPlanTotalCalorieBinding>>() {

    override fun onBindViewHolder(holder: BindingHolder<out ItemDietPlanTotalCalorieBinding>, item: DietPlanRecipesTotalCalorie) {
        holder.binding.data = item
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<ItemDietPlanTotalCalorieBinding> {
        // attachToParent is false because RecyclerView adds the row itself, and a view already
        // attached to the parent would make that fail.
        val binding = DataBindingUtil.inflate<ItemDietPlanTotalCalorieBinding>(inflater, R.layout.item_diet_plan_total_calorie, parent, false)
        return BindingHolder(binding)
    }
}
