/*
 * Builds a fragment around one ViewModel. onCreateView inflates getLayoutRes. Once the view
 * exists, the fragment fetches a ViewModel scoped to the hosting activity and subscribes to its
 * activityBlock stream on the main thread. It then calls initData, initView and loadData in that
 * order. A CoroutineSupport instance lives with the fragment, and its jobs are cancelled in
 * onDestroy.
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
import com.belnofen.common_library.jetpack.viewmodel.LifecycleEvent
import io.reactivex.functions.Consumer
import com.veldatia.core.app.BaseFragment

/**
 *@Package:        com.belnofen.common_library.base
 *@ClassName:      BaseCommonVMFragment
 *@Description:    通用vm
 */
abstract class BaseCommonVMFragment<VM : BHVM> : BaseFragment() {
    /** 数据模块的基类  */
    protected lateinit var mVm: VM
    /** 协程 */
    val coroutineSupport = CoroutineSupport()

    /** 内容视图 */
    abstract @LayoutRes
    fun getLayoutRes(): Int

    /** 这里添加ViewModel的类型  */
    abstract fun providerVM(): Class<VM>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mVm = initViewModel(providerVM())
        // This runs on every onViewCreated, so each recreated view makes a new subscription.
        mVm.activityBlock.observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                //统一处理ViewModel中涉及到activity的业务(startActivity,finish)
                if (activity is AppCompatActivity) {
                    it?.run {
                        // The block runs only when the host is an AppCompatActivity. For any other
                        // host the event is dropped.
                        block?.invoke(activity as AppCompatActivity)
                    }
                }
            }, HttpErrorConsumer())
            .addToOwner(this)

        initData(savedInstanceState)
        initView()
        loadData()
    }

    private fun initViewModel(clazz: Class<VM>): VM {
        // Scoped to the host activity, so every fragment of that activity asking for the same
        // class shares one instance. That instance outlives this fragment.
        return ViewModelProviders.of(activity).get(clazz)
    }

    protected abstract fun initView()

    protected abstract fun initData(savedInstanceState: Bundle?)

    protected abstract fun loadData()

    override fun onDestroy() {
        // Jobs are cancelled before the framework teardown, so no job keeps running past
        // destruction.
        coroutineSupport.cancelAllJob()
        super.onDestroy()
    }
}
