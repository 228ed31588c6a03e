/*
 * Shows plain String items through the generated ItemDietPlanServiceInfoBinding. Unlike the other
 * diet plan binders it takes no view model, so the layout receives only the text.
 */
package com.veldatia.one.ui.adapter.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.one.databinding.ItemDietPlanServiceInfoBinding
import com.veldatia.one.utils.databinding.BindingHolder
import me.drakeet.multitype.ItemViewBinder

class DietPlanServiceInfoViewBinder : ItemViewBinder<String, BindingHolder<com.veldatia.one.databinding.ItemDietPlanServiceInfoBinding>>() {

    override fun onBindViewHolder(holder: BindingHolder<com.veldatia.one.databinding.ItemDietPlanServiceInfoBinding>, item: String) {
        // This is set on every bind because a recycled holder still holds the previous row's
        // string.
        holder.binding.data = item
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<com.veldatia.one.databinding.ItemDietPlanServiceInfoBinding> {
        return BindingHolder(ItemDietPlanServiceInfoBinding.inflate(inflater, parent, false))
    }
}
