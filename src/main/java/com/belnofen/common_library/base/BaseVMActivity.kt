/*
 * Base activity built around a BHVM view model. onCreate sets the layout and obtains the view
 * model scoped to this activity. It then subscribes to the view model's activityBlock stream on
 * the main thread, running each emitted block against this activity, and the subscription is tied
 * to the page through addTo(this). observeData and initData are called last, in that order, so
 * both can use mVm.
 */
package com.belnofen.common_library.base

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.view.View
import com.veldatia.core.http.util.HttpErrorConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.veldatia.core.app.BaseActivity

/**
 * @description :基于ViewModel的 Activity基类
 * 泛型：VM 一个实现了BHVM 的ViewModule
 */
abstract class BaseVMActivity<VM : BHVM> : BaseActivity() {

    lateinit var mVm: VM
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //优先初始化
        initContentView(getLayoutRes())
        mVm = initViewModel(providerVM())
        mVm.activityBlock
            .observeOn(AndroidSchedulers.mainThread())//切换到主线程
            .subscribe ({
                // Safe calls skip a null emission or a null block.
                it?.block?.invoke(this@BaseVMActivity)
            }, HttpErrorConsumer()).addTo(this)//放倒当前页面的 生命周期进行管理
        //数据监听
        observeData()
        //数据处理
        initData(savedInstanceState)
    }

    open fun initContentView(layoutRes: Int) {
        // setContentView runs only when a layout id or a layout view is provided; with both
        // defaults, 0 and null, no content view is set here.
        if(getLayoutRes() !=0 || getLayoutView() != null ){
            setContentView(layoutRes)
        }
    }

    private fun initViewModel(clazz: Class<VM>): VM {
        // ViewModelProviders returns the same instance for this activity across configuration
        // changes.
        return ViewModelProviders.of(this).get(clazz)
    }

    /**
     * 初始化数据
     */
    protected abstract fun initData(savedInstanceState: Bundle?)

    open fun observeData(){

    }

    /**
     * 提供ViewModel类型
     */
    abstract fun providerVM(): Class<VM>
    /**
     * 布局资源 id
     */
    @LayoutRes
    open fun getLayoutRes(): Int = 0

    override fun getLayoutView(): View? {
        return null
    }
}
