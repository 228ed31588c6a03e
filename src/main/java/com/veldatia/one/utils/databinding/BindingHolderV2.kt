package com.veldatia.one.utils.databinding

import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView

/**
 * Same holder shape as BindingHolder; ItemBindingViewBinder creates these.
 */
class BindingHolderV2<VB : ViewDataBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)
