package com.belnofen.common_library.base

import android.databinding.ViewDataBinding
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder

/**
 *@Package:        com.belnofen.common_library.base
 *@ClassName:      BaseDataBindViewHolder
 */
class BaseDataBindViewHolder(var dataBinding: ViewDataBinding) :
    SimpleRcvViewHolder(dataBinding.root)
