/*
 * Binds the already inflated fragment view with DataBindingUtil.bind so subclasses get a binding
 * alongside the view model.
 */
package com.veldatia.one.ui.base.vm

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.veldatia.one.ui.base.BaseVMFragment

abstract class BaseDataBindingFragment<VM : BHVM, VB : ViewDataBinding>(
    @LayoutRes var layoutResID: Int
) : BaseVMFragment<VM>() {

    /**
     * Nullable, unlike the activity's lateinit binding, because onViewCreated may receive a null
     * view and binding is then skipped.
     */
    protected var dataBinding: VB? = null

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // Bound before super runs initData, so dataBinding is ready there; a null view leaves it
        // null.
        initBinding(view)

        super.onViewCreated(view, savedInstanceState)
    }

    private fun initBinding(view: View?) {
        if (view == null) return
        dataBinding = DataBindingUtil.bind(view)
    }

}
