/*
 * Shows one line of diet plan service information, where the item is a plain String handed to the
 * data-bound layout.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.one.databinding.ItemDietPlanServiceInfoBinding
import com.veldatia.one.utils.databinding.BindingHolder
import me.drakeet.multitype.ItemViewBinder

class DietPlanServiceInfoViewBinder : ItemViewBinder<String, BindingHolder<ItemDietPlanServiceInfoBinding>>() {
    override fun onBindViewHolder(holder: BindingHolder<ItemDietPlanServiceInfoBinding>, item: String) {
        // Only the text is bound, and no view model is involved.
        holder.binding.data = item
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<ItemDietPlanServiceInfoBinding> {
        val binding = ItemDietPlanServiceInfoBinding.inflate(inflater, parent, false)
        return BindingHolder(binding)
    }
}
