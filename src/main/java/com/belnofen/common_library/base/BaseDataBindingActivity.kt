/*
 * Adds data binding to the view-model activity base by binding part of the layout once the base
 * sets the content view.
 */
package com.belnofen.common_library.base

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding

import com.belnofen.common_library.jetpack.viewmodel.BHVM

abstract class BaseDataBindingActivity<VM : BHVM, VB : ViewDataBinding> : BaseVMActivity<VM>() {

    var dataBinding: VB? = null
        protected set

    override fun initContentView(layoutRes: Int) {
        super.initContentView(layoutRes)
        // Binds the second child (index 1) of rootLayout, so it runs only after the base call has
        // built rootLayout.
        dataBinding = DataBindingUtil.bind(rootLayout.getChildAt(1))
        dataBinding?.setLifecycleOwner(this)
    }
}
