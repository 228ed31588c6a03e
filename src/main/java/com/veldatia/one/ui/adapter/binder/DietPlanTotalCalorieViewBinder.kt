/*
 * Shows the DietPlanRecipesTotalCalorie row of the list through data binding. onCreateViewHolder
 * inflates the total-calorie layout into its generated binding held by a BindingHolder.
 * onBindViewHolder then hands the item to that binding, so the layout's expressions draw the
 * values.
 */
package com.veldatia.one.ui.adapter.binder

import android.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.one.R
import com.veldatia.one.databinding.ItemDietPlanTotalCalorieBinding
import com.veldatia.one.utils.databinding.BindingHolder
import com.belnofen.common_library.model.other.DietPlanRecipesTotalCalorie
import me.drakeet.multitype.ItemViewBinder

class DietPlanTotalCalorieViewBinder : ItemViewBinder<DietPlanRecipesTotalCalorie, BindingHolder<ItemDietPlanTotalCalorieBinding>>() {
    override fun onBindViewHolder(holder: BindingHolder<ItemDietPlanTotalCalorieBinding>, item: DietPlanRecipesTotalCalorie) {
        // Setting data on each bind replaces any item left over from an earlier use of this
        // recycled holder.
        holder.binding.data = item
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<ItemDietPlanTotalCalorieBinding> {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val binding = DataBindingUtil.inflate<ItemDietPlanTotalCalorieBinding>(inflater, R.layout.item_diet_plan_total_calorie, parent, false)
        return BindingHolder(binding)
    }
}
