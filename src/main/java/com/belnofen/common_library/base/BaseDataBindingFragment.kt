/*
 * Adds data binding to the view-model fragment base by binding the fragment's root view as soon as
 * it is created.
 */
package com.belnofen.common_library.base

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.view.View

import com.belnofen.common_library.jetpack.viewmodel.BHVM

abstract class BaseDataBindingFragment<VM : BHVM, VB : ViewDataBinding> : BaseVMFragment<VM>() {

    protected var dataBinding: VB? = null

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // Binding runs before the base onViewCreated, so code that the base call triggers can
        // already use dataBinding.
        initBinding(view)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * 初始化 Binding
     */
    private fun initBinding(view: View?) {
        // A null view leaves dataBinding unchanged.
        view?.let {
            dataBinding = DataBindingUtil.bind(it)
            dataBinding?.setLifecycleOwner(this)
        }
    }
}
