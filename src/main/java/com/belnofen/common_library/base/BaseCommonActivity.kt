/*
 * Builds an activity around one ViewModel. onCreate runs a pre-hook, sets the content view and
 * fetches the ViewModel. It then subscribes to the ViewModel's activityBlock stream on the main
 * thread, so the ViewModel can run actions against this activity, such as starting another screen
 * or finishing. Last, it calls initData, initView and loadData in that order. Subclasses supply
 * the layout, the ViewModel class and those three steps.
 */
package com.belnofen.common_library.base

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.annotation.LayoutRes
import com.veldatia.core.http.util.HttpErrorConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.jetpack.viewmodel.LifecycleEvent
import io.reactivex.functions.Consumer
import com.veldatia.core.app.BaseActivity

/**
 *@Package:        com.belnofen.common_library.base
 *@ClassName:      BaseCommonActivity
 *@Description:    通用base
 */
abstract class BaseCommonActivity<VM : BHVM> : BaseActivity() {
    /** 数据模块的基类  */
    lateinit var mVm: VM
        /**
         * Only subclasses can replace the ViewModel. It is assigned inside onCreate, so reading it
         * earlier throws.
         */
        protected set

    /** 内容视图 */
    abstract @LayoutRes
    fun getLayoutRes(): Int

    /** 这里添加ViewModel的类型  */
    abstract fun providerVM(): Class<VM>

    open fun onCreatePre() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so a subclass hook can act before the base activity's own
        // creation logic.
        onCreatePre()
        super.onCreate(savedInstanceState)
        //可以在子类初始化contentView，例如使用dataBinding绑定视图的方式
        initContentView(getLayoutRes())
        //viewModel初始化
        mVm = initViewModel(providerVM())
        //统一处理ViewModel中涉及到activity的业务(startActivity,finish)
        mVm.activityBlock.observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Null events and events with a null block are skipped. Otherwise the block
                // receives this activity.
                it?.run {
                    block?.invoke(this@BaseCommonActivity)
                }
            }, HttpErrorConsumer())
            .addTo(this)

        // These three steps run after mVm is assigned and subscribed, so subclasses may use the
        // ViewModel in any of them.
        initData(savedInstanceState)
        initView()
        loadData()
    }

    /** 默认初始化contentView的方法 */
    open fun initContentView(layoutRes: Int) {
        setContentView(layoutRes)
    }

    private fun initViewModel(clazz: Class<VM>): VM {
        // Scoped to this activity, so the same instance comes back after a configuration change.
        return ViewModelProviders.of(this).get(clazz)
    }

    protected abstract fun initData(savedInstanceState: Bundle?)

    abstract fun initView()

    /** 如果请求网络数据 */
    abstract fun loadData()


}
