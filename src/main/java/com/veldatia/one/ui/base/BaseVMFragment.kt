/*
 * Inflates getLayoutRes without attaching it to the container. In onViewCreated it fetches the
 * view model, makes this fragment its lifecycle owner, observes activityBlock, and finally calls
 * initData, so mVm is ready there.
 */
package com.veldatia.one.ui.base

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.jetpack.viewmodel.BHVM

abstract class BaseVMFragment<VM : BHVM> : BaseFragment() {

    @LayoutRes
    abstract fun getLayoutRes(): Int

    protected lateinit var mVm: VM

    abstract fun providerVM(): Class<VM>

    protected abstract fun initData(savedInstanceState: Bundle?)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mVm = initViewModel(providerVM())
        val owner = this
        mVm.setLifecycleOwner(owner)
        mVm.activityBlock.observe(
            owner,
            Observer {
                val hostActivity = activity
                // Blocks need an AppCompatActivity receiver; if the fragment is detached or hosted
                // by another activity type, the block is dropped.
                if (hostActivity !is AppCompatActivity) return@Observer
                it?.block?.invoke(hostActivity)
            }
        )
        initData(savedInstanceState)
    }

    private fun initViewModel(clazz: Class<VM>): VM {
        // Scoped to the host activity rather than the fragment, so the activity and its fragments
        // asking for the same class share one instance.
        return ViewModelProviders.of(activity).get(clazz)
    }

}
