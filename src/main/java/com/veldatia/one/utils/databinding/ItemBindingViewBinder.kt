/*
 * Base for MultiType item binders that inflate layoutId with DataBindingUtil and wrap the binding
 * in BindingHolderV2, leaving subclasses to bind data.
 */
package com.veldatia.one.utils.databinding

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import me.drakeet.multitype.ItemViewBinder

abstract class ItemBindingViewBinder<T, VB : ViewDataBinding>(@LayoutRes val layoutId: Int) :
    ItemViewBinder<T, BindingHolderV2<out VB>>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolderV2<VB> {
        // attachToParent is false because RecyclerView adds the item view itself.
        val binding = DataBindingUtil.inflate<VB>(inflater, layoutId, parent, false)
        return BindingHolderV2(binding)
    }
}
