package com.veldatia.one.utils.databinding

import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView

/**
 * Wraps a data binding in a holder whose item view is the binding's root.
 */
class BindingHolder<T : ViewDataBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root)
