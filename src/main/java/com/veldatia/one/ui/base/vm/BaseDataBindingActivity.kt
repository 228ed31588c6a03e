/*
 * Replaces BaseVMActivity's plain setContentView with DataBindingUtil.setContentView and keeps the
 * generated binding, which is set before the view model and initData are created.
 */
package com.veldatia.one.ui.base.vm

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import androidx.annotation.LayoutRes
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.veldatia.one.ui.base.BaseVMActivity

abstract class BaseDataBindingActivity<VM : BHVM, VB : ViewDataBinding>(
    @LayoutRes var layoutResID: Int
) : BaseVMActivity<VM>() {

    protected lateinit var dataBinding : VB

    override fun initContentView(@LayoutRes layoutRes: Int) {
        dataBinding = DataBindingUtil.setContentView(this, layoutRes)
    }

}
