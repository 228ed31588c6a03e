/*
 * Renders DietPlanRecipesTitle items in a multitype list through data binding. Creation inflates
 * the title layout into its generated binding and wraps it in a BindingHolder. Each bind assigns
 * the item to the binding's data variable, so the layout reads its fields from there.
 */
package com.veldatia.one.ui.adapter.binder

import android.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.one.R
import com.veldatia.one.databinding.ItemDietPlanTitleBinding
import com.veldatia.one.utils.databinding.BindingHolder
import com.belnofen.common_library.model.other.DietPlanRecipesTitle
import me.drakeet.multitype.ItemViewBinder

class DietPlanTitleViewBinder : ItemViewBinder<DietPlanRecipesTitle, BindingHolder<ItemDietPlanTitleBinding>>() {
    override fun onBindViewHolder(holder: BindingHolder<ItemDietPlanTitleBinding>, item: DietPlanRecipesTitle) {
        // Assigning the item on every bind is what refreshes a recycled holder with the new row's
        // values.
        holder.binding.data = item
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<ItemDietPlanTitleBinding> {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val binding = DataBindingUtil.inflate<ItemDietPlanTitleBinding>(inflater, R.layout.item_diet_plan_title, parent, false)
        return BindingHolder(binding)
    }
}
