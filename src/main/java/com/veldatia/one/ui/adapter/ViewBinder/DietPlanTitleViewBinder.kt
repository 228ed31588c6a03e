/*
 * Turns a DietPlanRecipesTitle into a list row for a MultiTypeAdapter. onCreateViewHolder inflates
 * item_diet_plan_title through data binding, and onBindViewHolder hands the item to the layout's
 * data variable.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup

import com.veldatia.one.R
import com.veldatia.one.databinding.ItemDietPlanTitleBinding
import com.belnofen.common_library.model.other.DietPlanRecipesTitle
import com.veldatia.one.utils.databinding.BindingHolder

import me.drakeet.multitype.ItemViewBinder

class DietPlanTitleViewBinder : ItemViewBinder<DietPlanRecipesTitle, BindingHolder<out ItemDietPlanTitleBinding>>() {

    override fun onBindViewHolder(holder: BindingHolder<out ItemDietPlanTitleBinding>, item: DietPlanRecipesTitle) {
        // No executePendingBindings follows, so the new data reaches the views when the binding
        // next runs its pending work, not within this call.
        holder.binding.data = item
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<ItemDietPlanTitleBinding> {
        val binding = DataBindingUtil.inflate<ItemDietPlanTitleBinding>(inflater, R.layout.item_diet_plan_title, parent, false)
        return BindingHolder(binding)
    }
}
