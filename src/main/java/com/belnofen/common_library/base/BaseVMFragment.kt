/*
 * Base fragment that inflates the layout a subclass names, gets a view model scoped to the host
 * activity or to itself, and runs that view model's activity blocks against the host on the main
 * thread. onViewCreated sets mVm and subscribes before initData, so subclasses may use mVm in
 * initData. Coroutine jobs held in coroutineSupport are cancelled in onDestroy.
 */
package com.belnofen.common_library.base

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.http.util.HttpErrorConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.veldatia.core.app.BaseFragment

/**
 * MVVM
 */
abstract class BaseVMFragment<VM : BHVM> : BaseFragment() {
    lateinit var mVm: VM
        protected set

    val coroutineSupport: CoroutineSupport = CoroutineSupport()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mVm is first set here, so reading it earlier throws
        // UninitializedPropertyAccessException.
        mVm = initViewModel(providerVM())
        mVm.activityBlock
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Blocks are dropped when the host is not an AppCompatActivity.
                    if (activity is AppCompatActivity) {
                        it?.block?.invoke((activity as AppCompatActivity))
                    }
                }, HttpErrorConsumer())
                .addToOwner(this)
        initData(savedInstanceState)
    }

    abstract fun providerVM(): Class<VM>

    protected abstract fun initData(savedInstanceState: Bundle?)


    private fun initViewModel(clazz: Class<VM>): VM {
        // With the default true, fragments in one activity asking for the same class share one
        // instance.
        if (bindActivity()) {
            return ViewModelProviders.of(activity).get(clazz)
        }
        return ViewModelProviders.of(this).get(clazz)
    }

    open fun bindActivity() = true

    override fun onDestroy() {
        // Jobs are cancelled before super.onDestroy runs.
        coroutineSupport.cancelAllJob()
        super.onDestroy()
    }

}
