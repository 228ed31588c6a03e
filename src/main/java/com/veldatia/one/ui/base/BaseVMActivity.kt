/*
 * In onCreate, sets the content view through the overridable initContentView, obtains the
 * subclass's view model class from ViewModelProviders, makes this activity its lifecycle owner,
 * and runs every non-null block posted to activityBlock with this activity as receiver. initData
 * runs last, so subclasses can use mVm there.
 */
package com.veldatia.one.ui.base

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.annotation.LayoutRes
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.jetpack.viewmodel.BHVM

abstract class BaseVMActivity<VM : BHVM> : BaseActivity() {

    @LayoutRes
    abstract fun getLayoutRes(): Int

    protected lateinit var mVm: VM

    abstract fun providerVM(): Class<VM>

    protected abstract fun initData(savedInstanceState: Bundle?)

    open fun initContentView(@LayoutRes layoutRes: Int) {
        setContentView(layoutRes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before mVm exists, so an override must not touch the view model.
        initContentView(getLayoutRes())
        mVm = initViewModel(providerVM())
        val owner = this
        mVm.setLifecycleOwner(owner)
        mVm.activityBlock.observe(
            owner, Observer {
                it?.block?.invoke(this)
            }
        )
        initData(savedInstanceState)
    }

    private fun initViewModel(clazz: Class<VM>): VM {
        return ViewModelProviders.of(this).get(clazz)
    }

}
